/*
 * Lists languages by name and marks the row whose value equals selectedValue with a check icon.
 * setSelectedValue moves the mark by rebinding every row.
 */
package com.galvadex.penguincontinent.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.modle.LangModel;

import java.util.List;

public class LangAdapter extends BaseQuickAdapter<LangModel, BaseViewHolder> {
    private String selectedValue;

    public LangAdapter(int layoutResId, List<LangModel> data, String selectedValue) {
        super(layoutResId, data);
        this.selectedValue = selectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, LangModel item) {
        helper.setText(R.id.tv_lang, item.getName());
        // getValue must not be null; a null selectedValue matches no row, so nothing is checked.
        if (item.getValue().equals(selectedValue)) {
            helper.setImageResource(R.id.iv_choice, R.mipmap.choice);
        } else {
            // Setting the white colour resource blanks the icon, so a recycled row does not keep
            // an earlier check mark.
            helper.setImageResource(R.id.iv_choice, R.color.white);
        }
    }
}
