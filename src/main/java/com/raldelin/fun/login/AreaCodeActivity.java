/*
 * Shows the calling-code list from AreaCodeUtils in a RecyclerView, sorted by English name, and
 * returns the tapped entry to the caller. The view fields are filled by the generated binding
 * during ButterKnife.bind, so they must not be used before that call. A tap puts the entry's code
 * under "numberType" and its short name under "shortName", sets result code 1111 and closes the
 * screen; DevelopRegionActivity reads that result.
 */
package com.raldelin.fun.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.basicres.models.CountryCodeBean;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.utils.AreaCodeUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AreaCodeActivity extends MixFunBaseActivity {

    /**
     * Set by AreaCodeActivity_ViewBinding when ButterKnife.bind runs, and cleared by its unbind.
     */
    RecyclerView mRecyclerView;
    ImageButton btDescribeBack;

    ChooseCountriesAdapter chooseCountriesAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_code);
        unbinder = ButterKnife.bind(this);
        chooseCountriesAdapter = new ChooseCountriesAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<CountryCodeBean> areaCodeList =
            AreaCodeUtils.instance(this).getAreaCodeList();

        // Sorts the returned list in place, so it must be mutable; String.compareTo is
        // case-sensitive, so uppercase initials sort before lowercase ones.
        Collections.sort(areaCodeList, new Comparator<CountryCodeBean>() {
            @Override public int compare(CountryCodeBean t1, CountryCodeBean t2) {
                return t1.getEnName().compareTo(t2.getEnName());
            }
        });
        chooseCountriesAdapter.setNewData(areaCodeList);
        mRecyclerView.setAdapter(chooseCountriesAdapter);
        chooseCountriesAdapter.setOnItemClickListener(
            new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent();
                    // The position indexes the adapter's data, which is the sorted list, so it
                    // matches the row tapped.
                    intent.putExtra("numberType",
                        chooseCountriesAdapter.getData().get(position).getCode());
                    intent.putExtra("shortName",
                        chooseCountriesAdapter.getData().get(position).getShortName());
                    setResult(1111, intent);
                    finishActivity(AreaCodeActivity.this);
                }
            });
    }

    @Override protected void onBack() {
        finishActivity(this);
    }

    public void onViewClicked() {
        onBack();
    }
}
