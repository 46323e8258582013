/*
 * Runs the wish pages end to end against the in-memory backend stub. Each test seeds wishes and
 * coins through BackendStub, and the first also publishes the wish type list as remote config. The
 * first test pages through a type list, then opens a wish and saves, buys, shares and redeems it,
 * and finally checks the saved-wishes page. The second test searches wishes and checks the keyword
 * history. Two helpers wait for a tab's RecyclerView to exist and find a view by its shown text.
 */
package com.raldelin.fun.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.LaunchActivity;
import com.raldelin.fun.R;
import com.raldelin.fun.wish.dialog.WishDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WishTest extends AppTestCase {

    @Test
    public void wishesByTypePageOpenSaveBuyAndRedeem() throws Exception {
        long uid = signIn("ann");
        // 40 coins against a cost of 30 allows exactly one redeem: it leaves 10, which is too few
        // for a second.
        BackendStub.setCoins(uid, 40);
        // 25 deals of one type: the first load is expected to show 20, and scrolling to the end
        // loads the remaining 5.
        for (int i = 1; i <= 25; i++) {
            BackendStub.addWish(1, "Deal " + i, 30, 10.0);
        }
        int gadget = BackendStub.addWish(2, "Gadget", 30, 20.0);
        // The tabs come from this config list, and their titles are the texts clicked in the
        // indicator below.
        publishRemoteConfig("{\"wish_type_list\":[{\"type\":1,\"title\":\"Deals\"},{\"type\":2,\"title\":\"Gadgets\"}]}");
        next(start(LaunchActivity.class, new Intent()).get());

        WishMainActivity main = start(WishMainActivity.class, new Intent()).get();
        RecyclerView deals = list(main, 0);
        waitFor(() -> deals.getAdapter().getItemCount() == 20);
        // A large scroll reaches the end of the list, which is expected to request the next page.
        deals.scrollBy(0, 100000);
        waitFor(() -> deals.getAdapter().getItemCount() == 25);
        // If no indicator child shows the title, withText returns null and the click throws.
        withText(main.findViewById(R.id.act_wish_main_indicator), "Gadgets").performClick();
        RecyclerView gadgets = list(main, 1);
        waitFor(() -> gadgets.getAdapter().getItemCount() == 1);
        gadgets.findViewHolderForAdapterPosition(0).itemView.performClick();
        WishDisplayActivity display = (WishDisplayActivity) next(main);
        assertEquals("Gadget", ((TextView) display.findViewById(R.id.act_wish_display_name_tv)).getText().toString());

        display.findViewById(R.id.act_wish_display_save_iv).performClick();
        waitFor(() -> "Saved successful".equals(ShadowToast.getTextOfLatestToast()));
        display.findViewById(R.id.act_wish_display_buy_tv).performClick();
        waitFor(() -> true);
        Intent buy = shadowOf(display).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        // The buy link is expected to be the wish's shop link with the user's own share code as
        // sub_aff_id; only the key of sub_id1 is checked, not its value.
        assertTrue(buy.getDataString(), buy.getDataString().startsWith(BackendStub.baseUrl() + "shop/" + gadget
                + "?sub_aff_id=" + OAuthStatic.user.getOwnShareCode() + "&sub_id1="));

        // The share dialog is looked up by its DF tag, and its ll_more entry starts an intent that
        // wraps the share intent in EXTRA_INTENT, as a chooser does.
        display.findViewById(R.id.act_wish_display_share_iv).performClick();
        waitFor(() -> true);
        ((DialogFragment) display.getSupportFragmentManager().findFragmentByTag("DF")).getView().findViewById(R.id.ll_more).performClick();
        waitFor(() -> true);
        Intent share = shadowOf(display).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text should end with the wish page link built from the wish id and the user's
        // share code.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("wish.html?p=" + gadget + "&c=" + OAuthStatic.user.getOwnShareCode()));

        display.findViewById(R.id.act_wish_display_php_cost_coin_layout).performClick();
        waitFor(() -> true);
        DialogFragment redeem = (DialogFragment) display.getSupportFragmentManager().findFragmentByTag("DF");
        assertTrue(redeem instanceof WishDialogFragment);
        TextView code = redeem.getView().findViewById(R.id.dialog_wish_voucher_code);
        View confirm = redeem.getView().findViewById(R.id.dialog_wish_voucher_right_tv);
        confirm.performClick();
        assertFalse(confirm.isEnabled()); // no second redeem while the first is asked
        waitFor(() -> code.getVisibility() == View.VISIBLE);
        assertTrue(confirm.isEnabled());
        // addWish in the stub sets couponId to the wish id plus one, so a wish id of 27, for
        // example, would give a code starting with C28-.
        assertTrue(code.getText().toString().startsWith("C" + (gadget + 1) + "-"));
        // 40 − 30 = 10 coins are left after the single redeem.
        assertEquals(10, BackendStub.coins(uid));
        // Too few coins left for a second voucher: the dialog gives the server's reason.
        redeem.getView().findViewById(R.id.dialog_wish_voucher_right_tv).performClick();
        waitFor(() -> true);
        // The redeem dialog is opened again and looked up again by tag instead of reusing the
        // earlier view.
        display.findViewById(R.id.act_wish_display_php_cost_coin_layout).performClick();
        waitFor(() -> true);
        View again = ((DialogFragment) display.getSupportFragmentManager().findFragmentByTag("DF")).getView();
        again.findViewById(R.id.dialog_wish_voucher_right_tv).performClick();
        TextView message = again.findViewById(R.id.dialog_wish_voucher_content);
        // With 10 coins against a cost of 30, the server's refusal text is expected in the
        // dialog's content view.
        waitFor(() -> "not enough coins".equals(message.getText().toString()));

        // The saved wishes: the banner's entry opens the single "My Wish" page.
        main.findViewById(R.id.act_wish_main_setting_iv).performClick();
        // The saved-wishes page is another WishMainActivity, told apart here only by its title.
        WishMainActivity saved = (WishMainActivity) next(main);
        assertEquals("My Wish", ((TextView) saved.findViewById(R.id.act_wish_main_title_tv)).getText().toString());
        RecyclerView mine = list(saved, 0);
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals("Gadget", ((TextView) mine.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_wish_main_name_tv)).getText().toString());
    }

    @Test
    public void searchFindsWishesAndKeepsTheKeywordInTheHistory() {
        signIn("ann");
        BackendStub.addWish(1, "Red Lamp", 30, 10.0);
        BackendStub.addWish(1, "Chair", 30, 10.0);
        // Only two names contain lamp, in different case and of different types, so a count of 2
        // shows that the search ignores both case and type.
        BackendStub.addWish(2, "Blue lamp", 30, 10.0);
        WishMainActivity main = start(WishMainActivity.class, new Intent()).get();
        main.findViewById(R.id.act_wish_main_search_iv).performClick();
        SearchWishActivity search = (SearchWishActivity) next(main);
        RecyclerView results = search.findViewById(R.id.rv_youtubeVideos);
        ViewGroup history = search.findViewById(R.id.flow_layout);
        // History starts empty, and each searched keyword is expected to become a child of this
        // flow layout.
        assertEquals(0, history.getChildCount());

        search.edSearch.setText("lamp");
        search.edSearch.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        // Clearing the box empties the results and shows the empty layout, while the keyword stays
        // as a history entry.
        search.findViewById(R.id.im_del).performClick();
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_main_empty).getVisibility());
        assertEquals("lamp", ((TextView) history.getChildAt(0)).getText().toString());

        // Tapping a history entry is expected to fill the box with its keyword and run the search
        // again.
        history.getChildAt(0).performClick();
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        assertEquals("lamp", search.edSearch.getText().toString());

        search.edSearch.setText("sofa");
        search.edSearch.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A keyword with no match is expected to show the view_empty placeholder and leave the
        // list empty.
        waitFor(() -> search.findViewById(R.id.view_empty).isShown());
        assertEquals(0, results.getAdapter().getItemCount());
    }

    /**
     * Waits until the fragment for the given tab index has a view, which is null until it is
     * created, then returns that tab's list.
     */
    private static RecyclerView list(WishMainActivity main, int page) {
        waitFor(() -> main.fragments.get(page).getView() != null);
        return main.fragments.get(page).getView().findViewById(R.id.act_wish_main_rv);
    }

    /**
     * Searches depth first for the first TextView whose text equals text, checking a view before
     * its children, and returns null when none matches.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
