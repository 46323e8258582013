/*
 * Checks the user hub screen. The coin total, upload and following counts and the name all come
 * from the backend, and the upload counter opens the upload screen, which lists only the user's
 * own posts.
 */
package com.raldelin.fun.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.models.PageDynamic;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;

import org.junit.Test;

public class UserCenterTest extends AppTestCase {

    @Test
    public void hubShowsTheWalletAndOpensMyUploads() {
        long ann = signIn("ann");
        long bob = BackendStub.addUser("bob", "secret", "Bob");
        // Every figure asserted below is seeded here: 42 coins, one own post, one post by the
        // other user, and one follow.
        BackendStub.setCoins(ann, 42);
        BackendStub.addPost(ann, 1, "my clip", "#cats");
        BackendStub.addPost(bob, 1, "bob's clip", "#cats");
        Api.instance().followUser(bob).blockingFirst();

        UserCenterActivity hub = start(UserCenterActivity.class, new Intent()).get();
        TextView coins = hub.findViewById(R.id.tv_totalCoin);
        waitFor(() -> "42".equals(coins.getText().toString()));
        // The other user's post must not count toward the upload figure of 1. These fields are
        // read after the coin total has arrived, without a wait of their own.
        assertEquals("1", ((TextView) hub.findViewById(R.id.tv_viewer_upload)).getText().toString());
        assertEquals("1", ((TextView) hub.findViewById(R.id.tv_viewer_follow)).getText().toString());
        assertEquals("ann", ((TextView) hub.findViewById(R.id.tv_userName)).getText().toString());

        hub.findViewById(R.id.ll_viewer_upload).performClick();
        Activity uploads = next(hub);
        assertTrue(uploads instanceof UploadActivity);
        ViewPager pages = uploads.findViewById(R.id.other_market_view_pager);
        // The pager must hold three pages before page 0's list exists. That list must show only
        // the own clip, not the other user's.
        waitFor(() -> pages.getChildCount() == 3);
        RecyclerView videos = pages.getChildAt(0).findViewById(R.id.rv_youtubeVideos);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) videos.getAdapter();
        waitFor(() -> adapter.getData().size() == 1);
        assertEquals("my clip", ((PageDynamic.RecordsBean) adapter.getData().get(0)).getTitle());
    }
}
