/*
 * Adapter that renders each CountryCodeBean as a row with its English name and calling code.
 */
package com.raldelin.fun.login;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelin.basicres.models.CountryCodeBean;
import com.raldelin.fun.R;

public class ChooseCountriesAdapter extends BaseQuickAdapter<CountryCodeBean, BaseViewHolder> {
    public ChooseCountriesAdapter() {
        super(R.layout.choose_countres_item_layout);
    }

    @Override protected void convert(BaseViewHolder helper, CountryCodeBean item) {
        helper.setText(R.id.tv_name, item.getEnName());
        // A code of 44 is shown as "+44".
        helper.setText(R.id.tv_number_type, "+" + item.getCode());
    }
}
