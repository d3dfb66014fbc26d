/*
 * Binds each CountryModel in a BaseQuickAdapter list to a row, showing the country name and its
 * code with a leading plus sign.
 */
package com.galvadex.penguincontinent.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.modle.CountryModel;

public class CountryAdapter extends BaseQuickAdapter<CountryModel, BaseViewHolder> {

    public CountryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountryModel item) {
        // The layout must contain tv_name and tv_code; a code of 86 is shown as "+86".
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_code, "+" + item.getCode());
    }
}
