/*
 * Lets the user create or edit a shipping address. A three-level picker dialog fills in province,
 * city and area, and text fields supply the street address, name and phone. The add button
 * validates everything and sends it to the address endpoint. Picks made inside the dialog go to
 * the cache fields and reach province, city and area only when confirmed, so closing the dialog
 * leaves the committed choice unchanged. Region lists are fetched one level at a time and kept in
 * map, keyed by parent id with the top level under string_id. Reopening the dialog or revisiting a
 * level reuses them. A successful save broadcasts update_address and closes the screen.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.adapter.ProvinceAdapter;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.base.BaseActivity;
import com.galvadex.penguincontinent.modle.BaseMode;
import com.galvadex.penguincontinent.modle.ProvinceDataMode;
import com.galvadex.penguincontinent.modle.ProvinceMode;
import com.galvadex.penguincontinent.modle.ShippingAddressMode;
import com.galvadex.penguincontinent.net.LoadingTypeRequest;
import com.galvadex.penguincontinent.util.DialogUtil;
import com.galvadex.penguincontinent.util.PhoneUtils;
import com.galvadex.penguincontinent.view.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAddressActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.curline_title)
    View curlineTitle;

    @BindView(R.id.tv_address_province)
    TextView tvProvince;
    @BindView(R.id.tv_address_city)
    TextView tvCity;
    @BindView(R.id.tv_address_area)
    TextView tvArea;
    @BindView(R.id.ll_city)
    LinearLayout llCity;
    @BindView(R.id.curline_city)
    View curlineCity;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.curline_address)
    View curlineAddress;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.curline_name)
    View curlineName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.curline_phone)
    View curlinePhone;
    @BindView(R.id.btn_add)
    Button btnAdd;
    /**
     * Committed region picks. btn_add sends only area.id, but all three must be non-null before it
     * sends anything.
     */
    public ProvinceMode province;
    public ProvinceMode city;
    public ProvinceMode area;
    /**
     * Sent as is_first with every save. initView replaces it with the intent extra and falls back
     * to "0" when that is absent or empty.
     */
    public String is_first="0";
    public String address;
    public String name;
    public String phone;
    public ShippingAddressMode editMode;//非空表示编辑模式
    /**
     * Picks made inside the open dialog. A pick at one level clears the levels below it, and only
     * the dialog's confirm button copies them to province, city and area.
     */
    public ProvinceMode cacheArea;
    public ProvinceMode cacheCity;
    public ProvinceMode cacheProvince;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initView() {
        is_first = getIntent().getStringExtra("is_first");
        if(TextUtils.isEmpty(is_first)){
            is_first = "0";
        }
        // In edit mode the region fields are rebuilt from the saved location with just name and
        // id. That is enough for btn_add's checks and area.id to work without reopening the
        // picker. The cache fields stay null, so the picker still starts from the province level.
        editMode = getIntent().getParcelableExtra("mode");
        if (editMode != null) {
            //初始化省市区
            tvProvince.setText(editMode.location.province_name);
            province=new ProvinceMode();
            province.name=editMode.location.province_name;
            province.id=editMode.location.province_id;
            tvCity.setText(editMode.location.city_name);
            city=new ProvinceMode();
            city.name=editMode.location.city_name;
            city.id=editMode.location.city_id;
            tvArea.setText(editMode.location.area_name);
            area=new ProvinceMode();
            area.name=editMode.location.area_name;
            area.id=editMode.location.area_id;
            etAddress.setText(editMode.address);
            etName.setText(editMode.name);
            etPhone.setText(editMode.phone);
            tvTitle.setText(getString(R.string.edit_address));
        } else {
            tvTitle.setText(getString(R.string.add_address));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    /**
     * The checks run in screen order and stop at the first failure, each with its own toast, so
     * only one message shows per tap.
     */
    @OnClick(R.id.btn_add)
    void btn_add() {
        if (province == null) {
            ToastUtils.showShort(R.string.toast_setprovince);
            return;
        }
        if (city == null) {
            ToastUtils.showShort(R.string.toast_setcity);
            return;
        }
        if (area == null) {
            ToastUtils.showShort(R.string.toast_setarea);
            return;
        }
        // Each text field is trimmed, so input made only of spaces counts as empty.
        address = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShort(R.string.toast_detail_address);
            return;
        }
        name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(R.string.toast_setname);
            return;
        }
        phone = etPhone.getText().toString().trim();
        // Unlike the name and address checks, the phone must pass PhoneUtils.isPhoneNumber rather
        // than just being non-empty.
        if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtils.showShort(R.string.toast_setphone);
            return;
        }
        // Only the area id is sent for the location; the province and city ids are not part of the
        // request.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("phone", phone);
        params.put("area_id", area.id);
        params.put("address", address);
        params.put("is_first",is_first);
        // Add and edit use the same URL: a new address is sent with POST, and an existing one with
        // PUT plus its address_id.
        if (editMode == null) {
            //添加收货地址
            OkGo.<BaseMode>post(ApiUrls.USER_ADDRESS_LIST_URL).
                    tag(this).params(params).execute(new LoadingTypeRequest<BaseMode>(AddAddressActivity.this, BaseMode.class) {
                @Override
                public void onSuccess(Response<BaseMode> response) {
                    // A code of 0 means success: it sends the update_address broadcast before
                    // finishing. Any other code shows the server's message and keeps the form open
                    // for another try.
                    if (response.body().code == 0) {
                        ToastUtils.showShort(R.string.add_address_success);
                        Intent intent = new Intent("update_address");
                        AddAddressActivity.this.sendBroadcast(intent);
                        AddAddressActivity.this.finish();
                    } else {
                        ToastUtils.showShort(response.body().message);
                    }
                }

                // Error reporting is left to LoadingTypeRequest.
                @Override
                public void onError(Response<BaseMode> response) {
                    super.onError(response);
                }
            });
        } else {
            //编辑收货地址
            params.put("address_id", editMode.id);
            OkGo.<BaseMode>put(ApiUrls.USER_ADDRESS_LIST_URL).
                    tag(this).params(params).execute(new LoadingTypeRequest<BaseMode>(AddAddressActivity.this, BaseMode.class) {
                @Override
                public void onSuccess(Response<BaseMode> response) {
                    if (response.body().code == 0) {
                        ToastUtils.showShort(R.string.update_address_success);
                        Intent intent = new Intent("update_address");
                        AddAddressActivity.this.sendBroadcast(intent);
                        AddAddressActivity.this.finish();
                    } else {
                        ToastUtils.showShort(response.body().message);
                    }

                }

                @Override
                public void onError(Response<BaseMode> response) {
                    super.onError(response);
                }
            });
        }
    }

    @OnClick(R.id.ll_city)
    void ll_city() {
        showAddressDialog();
    }

    /**
     * Goes past 2 to 3 once an area is tapped. Every title update guards titleViews with type < 3,
     * and setLine(3) hides all the underlines.
     */
    int type = 0;//当前所处位置，0:省 1:市 2:区
    /**
     * Map key for the province list, which has no parent id. It must not collide with any region
     * id.
     */
    public String string_id = "province";
    /**
     * Child lists keyed by parent region id, plus the top level under string_id. It lives as long
     * as the activity, so each list is fetched once and reused by later dialogs. An empty response
     * is never stored, so that list is fetched again next time.
     */
    HashMap<String, List<ProvinceMode>> map = new HashMap<>();

    /**
     * Builds a fresh dialog on each call but shares type, the cache fields and map with earlier
     * dialogs. items is the adapter's own list, so every level change clears and refills it in
     * place and then notifies the adapter. The first province list comes from map when it is
     * there, or from loadProvince otherwise.
     */
    public void showAddressDialog() {
        // Starts at the province level every time, even if an earlier dialog was closed midway.
        type = 0;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_address, null, false);
        final Dialog dialog = DialogUtil.createMenuDialogWithAnimation(this, view);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // The index in these lists equals the level in type: 0 province, 1 city, 2 area.
        final List<TextView> titleViews = new ArrayList<>();
        final List<TextView> lineViews = new ArrayList<>();
        final TextView tv_certain = (TextView) view.findViewById(R.id.tv_certain);
        TextView tv_province = (TextView) view.findViewById(R.id.tv_province);
        TextView v_province = (TextView) view.findViewById(R.id.v_province);
        TextView tv_city = (TextView) view.findViewById(R.id.tv_city);
        TextView v_city = (TextView) view.findViewById(R.id.v_city);
        TextView tv_area = (TextView) view.findViewById(R.id.tv_area);
        TextView v_area = (TextView) view.findViewById(R.id.v_area);
        titleViews.add(tv_province);
        titleViews.add(tv_city);
        titleViews.add(tv_area);
        lineViews.add(v_province);
        lineViews.add(v_city);
        lineViews.add(v_area);
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recycler);
        final List<ProvinceMode> items = new ArrayList<>();
        final ProvinceAdapter adapter = new ProvinceAdapter(this, items);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);
        recycler.addOnItemTouchListener(new RecyclerItemClickListener(this) {
            @Override
            protected void onItemClick(View vItem, int position) {
                // Records the tapped item at the current level and clears the picks below it, as the
                // tabs do. At the area level it also triggers confirm, which dismisses the dialog
                // once all three picks are set.
                switch (type) {
                    case 0:
                        //省
                        cacheProvince = items.get(position);
                        cacheCity = null;
                        cacheArea = null;
                        titleViews.get(type).setText(cacheProvince.name);
                        break;
                    case 1:
                        //市
                        cacheCity = items.get(position);
                        cacheArea = null;
                        titleViews.get(type).setText(cacheCity.name);
                        break;
                    case 2:
                        //区
                        cacheArea = items.get(position);
                        titleViews.get(type).setText(cacheArea.name);
                        // Confirm reads the cache fields, so cacheArea is set before the click.
                        // The method then carries on with type at 3.
                        tv_certain.performClick();
                        break;
                    default:
                        break;
                }
                // Advancing first means the lookup below gets the children of the tapped item for
                // the new level. For example, tapping a province moves type from 0 to 1 and loads
                // that province's cities.
                type++;
                // Read before items is cleared, because position indexes the list as it was when
                // tapped.
                List<ProvinceMode> modes = map.get(items.get(position).id);
                if (modes != null && modes.size() > 0) {
                    items.clear();
                    items.addAll(modes);
                    // The underline and the next tab's title are updated here only in the cached
                    // branch; otherwise loadCity or loadArea does it when the response arrives.
                    adapter.notifyDataSetChanged();
                    setLine(type, lineViews);
                    if (type < 3) {
                        titleViews.get(type).setText(getString(R.string.select));
                    }
                } else {
                    // The switch uses the already advanced type: 1 loads cities for the tapped
                    // province, and 2 loads areas for the tapped city.
                    switch (type) {
                        case 0:
                            loadProvince(items, adapter, titleViews);
                            break;
                        case 1:
                            loadCity(items, adapter, titleViews, lineViews, items.get(position).id);
                            break;
                        case 2:
                            loadArea(items, adapter, titleViews, lineViews, items.get(position).id);
                            break;
                        default:

                            break;
                    }
                }

            }
        });
        // Returns to the province level and wipes all three picks and the lower tab titles.
        tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
                List<ProvinceMode> modes = map.get(string_id);
                if (modes != null && modes.size() > 0) {
                    items.clear();
                    items.addAll(modes);
                    adapter.notifyDataSetChanged();
                } else {
                    loadProvince(items, adapter, titleViews);
                }
                setLine(0, lineViews);
                titleViews.get(0).setText(getString(R.string.select));
                titleViews.get(1).setText("");
                titleViews.get(2).setText("");
                //清空缓存
                cacheProvince = null;
                cacheCity = null;
                cacheArea = null;
            }
        });
        // Reads cacheProvince.id, so with no province picked it asks for one first. It clears the
        // city and area picks.
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cacheProvince == null) {
                    ToastUtils.showShort(R.string.toast_setprovince);
                    return;
                }
                // Unlike the cached case, the uncached path leaves the underline to loadCity,
                // which sets it when its response arrives.
                type = 1;
                List<ProvinceMode> modes = map.get(cacheProvince.id);
                if (modes != null && modes.size() > 0) {
                    items.clear();
                    items.addAll(modes);
                    adapter.notifyDataSetChanged();
                    setLine(1, lineViews);
                } else {
                    loadCity(items, adapter, titleViews, lineViews, cacheProvince.id);
                }
                titleViews.get(1).setText(getString(R.string.select));
                titleViews.get(2).setText("");
                //清空缓存
                cacheCity = null;
                cacheArea = null;
            }
        });
        // Only this button commits the picks: it copies the cache fields to province, city and
        // area and shows them on the form.
        tv_certain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cacheProvince == null) {
                    ToastUtils.showShort(R.string.toast_setprovince);
                    return;
                }
                if (cacheCity == null) {
                    ToastUtils.showShort(R.string.toast_setcity);
                    return;
                }
                if (cacheArea == null) {
                    ToastUtils.showShort(R.string.toast_setarea);
                    return;
                }
                province = cacheProvince;
                city = cacheCity;
                area = cacheArea;
                tvProvince.setText(province.name);
                tvCity.setText(city.name);
                tvArea.setText(area.name);
                dialog.dismiss();
            }
        });
        List<ProvinceMode> modes = map.get(string_id);
        if (modes != null && modes.size() > 0) {
            items.clear();
            items.addAll(modes);
            adapter.notifyDataSetChanged();
        } else {
            loadProvince(items, adapter, titleViews);
        }

    }

    /**
     * Shows the underline at selectPosition and hides the rest as INVISIBLE, so the tabs keep
     * their layout space. A value of 3 or more hides all of them.
     */
    public void setLine(int selectPosition, List<TextView> lineViews) {
        for (int i = 0; i < lineViews.size(); i++) {
            if (i == selectPosition) {
                lineViews.get(i).setVisibility(View.VISIBLE);
            } else {
                lineViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Stores the top-level list under string_id and appends it to items without clearing, then
     * sets the tab at the current level to "select". An empty or null data list changes nothing,
     * so the picker stays empty.
     */
    public void loadProvince(final List<ProvinceMode> items, final ProvinceAdapter adapter, final List<TextView> titleViews) {
        OkGo.<ProvinceDataMode>get(ApiUrls.ADDRESS_URL).tag(this).execute(new LoadingTypeRequest<ProvinceDataMode>(AddAddressActivity.this, ProvinceDataMode.class) {
            @Override
            public void onSuccess(Response<ProvinceDataMode> response) {
                List<ProvinceMode> datas = response.body().data;
                if (datas != null && datas.size() > 0) {
                    map.put(string_id, datas);
                    items.addAll(datas);
                    adapter.notifyDataSetChanged();
                    if (type < 3)
                        titleViews.get(type).setText(getString(R.string.select));
                }
            }

            @Override
            public void onError(Response<ProvinceDataMode> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Fetches the cities of parentId, caches them under that id and replaces the list. The
     * underline and title use type as it is when the response arrives, which the caller has
     * already advanced to 1.
     */
    public void loadCity(final List<ProvinceMode> items, final ProvinceAdapter adapter, final List<TextView> titleViews, final List<TextView> lineViews, final String parentId) {
        OkGo.<ProvinceDataMode>get(ApiUrls.ADDRESS_URL).params("province_id", parentId).tag(this).execute(new LoadingTypeRequest<ProvinceDataMode>(AddAddressActivity.this, ProvinceDataMode.class) {
            @Override
            public void onSuccess(Response<ProvinceDataMode> response) {
                List<ProvinceMode> datas = response.body().data;
                if (datas != null && datas.size() > 0) {
                    map.put(parentId, datas);
                    items.clear();
                    items.addAll(datas);
                    adapter.notifyDataSetChanged();
                    setLine(type, lineViews);
                    if (type < 3)
                        titleViews.get(type).setText(getString(R.string.select));
                }
            }

            @Override
            public void onError(Response<ProvinceDataMode> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Works like loadCity but queries by city_id and fills the area level.
     */
    public void loadArea(final List<ProvinceMode> items, final ProvinceAdapter adapter, final List<TextView> titleViews, final List<TextView> lineViews, final String parentId) {
        OkGo.<ProvinceDataMode>get(ApiUrls.ADDRESS_URL).params("city_id", parentId).tag(this).execute(new LoadingTypeRequest<ProvinceDataMode>(AddAddressActivity.this, ProvinceDataMode.class) {
            @Override
            public void onSuccess(Response<ProvinceDataMode> response) {
                List<ProvinceMode> datas = response.body().data;
                if (datas != null && datas.size() > 0) {
                    map.put(parentId, datas);
                    items.clear();
                    items.addAll(datas);
                    adapter.notifyDataSetChanged();
                    setLine(type, lineViews);
                    if (type < 3)
                        titleViews.get(type).setText(getString(R.string.select));
                }
            }

            @Override
            public void onError(Response<ProvinceDataMode> response) {
                super.onError(response);
            }
        });
    }

}
