/*
 * Covers the coin shop screen against BackendStub in two cases: redeeming an item, and browsing a
 * category that has no download links. The first test seeds 100 coins and one item priced at 30
 * with a one-field form. It walks the confirm dialog through its warning, spending and form steps,
 * then reopens the screen to read the delivery list. The second test seeds two categories and
 * checks that the second category's download button starts nothing.
 */
package com.raldelin.fun.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelin.backend.BackendStub;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FeelingLuckyTest extends AppTestCase {

    @Test
    public void redeemingAnItemSpendsCoinsAndListsItsDeliveryDate() {
        long ann = signIn("ann");
        BackendStub.setCoins(ann, 100);
        // The last argument is the form definition, a JSON array with one field, so the redeem
        // form has exactly one row at position 0.
        BackendStub.addShopItem("Credit", 1, "Phone credit", 30, 5, "[{\"key\":\"phone\",\"value\":\"Phone number\"}]");
        FeelingLuckyActivity lucky = start(FeelingLuckyActivity.class, new Intent()).get();
        RecyclerView shop = lucky.findViewById(R.id.act_feeling_lucky_redeem_rv);
        waitFor(() -> shop.findViewHolderForAdapterPosition(0) != null);
        View row = shop.findViewHolderForAdapterPosition(0).itemView;
        // The price of 30 is shown with a "coin" suffix.
        assertEquals("30 coin", ((TextView) row.findViewById(R.id.item_exchange_coins)).getText().toString());

        row.findViewById(R.id.item_exchange_redeem).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens on its warning step: the warning icon shows while the redeem icon stays
        // hidden.
        assertTrue(dialog.findViewById(R.id.iv_warning_del).isShown() && !dialog.findViewById(R.id.iv_redeem_del).isShown());
        dialog.findViewById(R.id.btn_continue).performClick();
        // Continue spends the coins before the form appears, so at this point the balance has
        // dropped from 100 to 70.
        waitFor(() -> dialog.findViewById(R.id.ll_redeem).getVisibility() == View.VISIBLE);
        assertEquals(70, BackendStub.coins(ann));
        ListView form = dialog.findViewById(R.id.lv_redeem);
        // The first form row is built straight from the adapter instead of waiting for the
        // ListView to lay it out.
        EditText phone = (EditText) form.getAdapter().getView(0, null, form).findViewById(R.id.edit_redeem_tint);
        phone.setText("0812345");
        dialog.findViewById(R.id.btn_submit_info).performClick();
        waitFor(() -> !dialog.isShowing());

        FeelingLuckyActivity again = start(FeelingLuckyActivity.class, new Intent()).get();
        RecyclerView dates = again.findViewById(R.id.act_feeling_lucky_deliever_rv);
        // Both the count and the bound holder are awaited, because position 1 must be laid out
        // before its title can be read.
        waitFor(() -> dates.getAdapter().getItemCount() == 2 && dates.findViewHolderForAdapterPosition(1) != null);
        String delivery = ((TextView) dates.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_redeem_title)).getText().toString();
        assertTrue(delivery, delivery.endsWith("Phone credit"));
        // Tapping the delivery title collapses the list.
        again.findViewById(R.id.act_feeling_lucky_deliever_title).performClick();
        assertFalse(dates.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anAppCategoryWithoutDownloadLinksShowsItsButtonsThatOpenNothing() {
        signIn("ann");
        BackendStub.addShopItem("Credit", 1, "Phone credit", 30, 5, null);
        BackendStub.addShopItem("Apps", 5, "Game pass", 50, 5, null);
        FeelingLuckyActivity lucky = start(FeelingLuckyActivity.class, new Intent()).get();
        ViewGroup categories = lucky.findViewById(R.id.act_feeling_lucky_redeem_flow);
        // Two items in different categories produce two category buttons.
        waitFor(() -> categories.getChildCount() == 2);

        categories.getChildAt(1).performClick();
        View android = lucky.findViewById(R.id.act_feeling_lucky_exchange_tip_download_android);
        assertEquals(View.VISIBLE, android.getVisibility());
        android.performClick();
        // With null links the Android download button is still visible, yet tapping it starts no
        // activity.
        assertNull(shadowOf(lucky).getNextStartedActivity());
    }
}
