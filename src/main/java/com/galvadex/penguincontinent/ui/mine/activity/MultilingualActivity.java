/*
 * Shows a language list parsed from an inline two-entry JSON array and lets the user switch the
 * app language. Tapping a row stores the chosen value and display name through SPUtils under
 * "lang" and "lang-name", marks the row in the adapter and writes the value to the global
 * AppConstants.LANGUAGE. finishSetLang then builds a Locale from that global, sets it as the JVM
 * default and on the Resources configuration, finishes activities through AppManager and starts
 * MainActivity. initView must call setLanguages before it creates the adapter.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvadex.penguincontinent.MainActivity;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.adapter.LangAdapter;
import com.galvadex.penguincontinent.app.AppConstants;
import com.galvadex.penguincontinent.base.BaseActivity;
import com.galvadex.penguincontinent.modle.LangModel;
import com.galvadex.penguincontinent.util.AppManager;
import com.galvadex.penguincontinent.util.BitmapSaver;
import com.galvadex.penguincontinent.util.JsonUtil;
import com.galvadex.penguincontinent.view.DividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MultilingualActivity extends BaseActivity {
    private LangAdapter multilingualAdapter;
    /**
     * setLanguages replaces this list with a new object. The click listener reads this field, and
     * the adapter holds whichever list it was given at construction.
     */
    private List<LangModel> multilingualList = new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multilingual;
    }

    @Override
    protected void initView() {
        setNormalTitle(getString(R.string.language_setting));
        // Must run before the adapter is built. Otherwise the adapter would keep the empty initial
        // ArrayList while the field points at the parsed list.
        setLanguages();
        // The current global language is passed as the third argument so the adapter starts with
        // that value.
        multilingualAdapter = new LangAdapter(R.layout.item_multilingual, multilingualList,
                AppConstants.LANGUAGE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration itemDecoration = new DividerDecoration(new
                ColorDrawable(getResources().getColor(R.color.color_EEF6FA)), 1);
        // Sets the divider thickness to 1dp converted to pixels, so it scales with screen density.
        itemDecoration.setDividerSize((int) BitmapSaver.dpToPx(this, 1.0F));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(multilingualAdapter);

        multilingualAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The position indexes multilingualList, which is the same list the adapter
                // displays.
                String value = multilingualList.get(position).getValue();
                LogUtils.d("value--------->" + value);

                SPUtils.getInstance().put("lang", multilingualList.get(position).getValue());
                SPUtils.getInstance().put("lang-name", multilingualList.get(position).getName());
                multilingualAdapter.setSelectedValue(value);
                // Must be assigned before finishSetLang, because that method reads
                // AppConstants.LANGUAGE to build the Locale.
                AppConstants.LANGUAGE = value;
                finishSetLang();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void setLanguages() {
        multilingualList = JsonUtil.fromJsonArray("[{\"name\":\"简体中文\",\"value\":\"zh\"},{\"name\":\"English\"," +
                "\"value\":\"en\"}]", LangModel.class);

    }

    private void finishSetLang() {
        // Built from a bare language code such as "en", so the locale has no country part.
        Locale locale = new Locale(AppConstants.LANGUAGE);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        Resources resources = getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        // MainActivity is started after the other activities are finished, so its views are
        // inflated with the resources updated above.
        AppManager.getInstance().finishAllActivity();
        startActivity(new Intent(this, MainActivity.class));
    }
}
