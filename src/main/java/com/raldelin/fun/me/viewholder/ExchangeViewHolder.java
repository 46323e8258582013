/*
 * Renders one redeemable item: an image chosen by item type, its price in coins, name,
 * description, spot and daily total. It also has a redeem button that opens a FeelingLuckyDialog.
 * setModel does all the binding in one pass and rebuilds the dialog and click handler each time,
 * so a recycled row acts on its latest item.
 */
package com.raldelin.fun.me.viewholder;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelin.basicres.models.RedeemList;
import com.raldelin.fun.R;
import com.raldelin.fun.dialog.FeelingLuckyDialog;

public class ExchangeViewHolder extends BaseViewHolder {
    private Unbinder unbinder;
    private RedeemList.ItemListBean model;
    private RedeemList.KvListBean mKvListBean;
    /**
     * Static map from item type to its drawable, shared by all rows; SparseIntArray.get returns 0
     * for a type not listed here, for example type 3.
     */
    private static SparseIntArray array = new SparseIntArray();

    private FeelingLuckyDialog feelingLuckyWaringDialog;

    static {
        array.append(1, R.drawable.shoplist_img_1);
        array.append(2, R.drawable.shoplist_img_2);
        array.append(5, R.drawable.shoplist_img_5);
        array.append(21, R.drawable.shoplist_img_21);
        array.append(22, R.drawable.shoplist_img_22);
        array.append(23, R.drawable.shoplist_img_23);
        array.append(24, R.drawable.shoplist_img_24);
        array.append(25, R.drawable.shoplist_img_25);
    }

    ImageView picIv;
    TextView coinsTv;
    TextView nameTv;
    TextView desTv;
    TextView spotTv;
    TextView totalTv;
    TextView redeemTv;

    public ExchangeViewHolder(View itemView) {
        super(itemView);
        unbinder = ButterKnife.bind(this, itemView);
    }

    public void setModel(RedeemList.ItemListBean model) {
        this.model = model;
        // A fresh dialog per bind keeps it tied to this row's current model.
        feelingLuckyWaringDialog = new FeelingLuckyDialog(itemView.getContext());
        Glide
                .with(itemView.getContext())
                .load(array.get(model.getType()))
                .override(100, 100)
                .placeholder(R.drawable.person)
                .dontAnimate()
                .into(picIv);
        setCoin();
        nameTv.setText(model.getName());
        desTv.setText(model.getDescription());
        spotTv.setText("Spot: " + model.getGlh());
        totalTv.setText("Daily Total：" + model.getAmount());

        redeemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 5 opens the dialog in mode 2 and every other type in mode 1; the model is
                // handed over before show.
                if (model.getType() != 5) {
                    // 弹出dialog
                    feelingLuckyWaringDialog.setDialogType(1);
                    feelingLuckyWaringDialog.updateType(model);
                    feelingLuckyWaringDialog.show();
                } else {
                    feelingLuckyWaringDialog.setDialogType(2);
                    feelingLuckyWaringDialog.updateType(model);
                    feelingLuckyWaringDialog.show();
                }
            }
        });
    }

    private void setCoin() {
//        判断coins是否有小数
        if (model.getSale() == (int) model.getSale()) {
            // 表示无小数
            coinsTv.setText((int) model.getSale() + " coin");
        } else {
            // 表示有小数
            coinsTv.setText(model.getSale() + " coin");
        }
    }
}
