/*
 * Tests OpenPictureDFragment, the full-size picture dialog, opened from search results and from a
 * post's detail. The tests reach those screens through the helpers of SearchTest and
 * CommentActivityTest. They wait for the dialog's loading view rl_dl to go before checking
 * anything. The first test also saves the picture with the storage permission granted, then checks
 * the file in the public DCIM folder and the media scanner broadcast for it.
 */
package com.raldelin.fun.main;

import static com.raldelin.fun.main.SearchTest.openSearch;
import static com.raldelin.fun.main.SearchTest.row;
import static com.raldelin.fun.main.SearchTest.shown;
import static com.raldelin.fun.main.SearchTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldelin.backend.BackendStub;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.comment.CommentActivity;
import com.raldelin.fun.comment.CommentActivityTest;
import com.raldelin.fun.dialog.OpenPictureDFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

public class ImageZoomTest extends AppTestCase {

    @Test
    public void aTappedPictureOpensLargeAndIsSavedToTheGallery() throws Exception {
        long ann = signIn("ann");
        // A type 3 (picture) post and a type 2 (animated) one, both found by the search "cats".
        BackendStub.addPost(ann, 3, "cats picture", "");
        BackendStub.addPost(ann, 2, "cats gif", "");
        SearchActivity search = openSearch("cats");
        RecyclerView list = search.findViewById(R.id.rv_youtubeVideos);
        waitFor(() -> titles(list).size() == 2);

        // An animated picture loads through the server's image endpoint.
        row(list, "cats gif").findViewById(R.id.yImgView).performClick();
        View gif = shown(search, OpenPictureDFragment.class);
        waitFor(() -> gif.findViewById(R.id.rl_dl).getVisibility() == View.GONE);
        ((DialogFragment) search.getSupportFragmentManager().findFragmentByTag("DF")).dismiss();

        row(list, "cats picture").findViewById(R.id.yImgView).performClick();
        View zoom = shown(search, OpenPictureDFragment.class);
        View save = zoom.findViewById(R.id.im_save_pic_iv);
        // Save shows from the start; the loading view goes when the picture has loaded.
        waitFor(() -> zoom.findViewById(R.id.rl_dl).getVisibility() == View.GONE);
        // Granted just before the tap, so the save can go ahead without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        save.performClick();
        // The save button hides once the save is done, so the folder is read only after that.
        waitFor(() -> save.getVisibility() == View.GONE);

        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        // Exactly one file is expected, named mixfun_ followed by digits and .jpg, and it must not
        // be empty.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("mixfun_\\d+\\.jpg"));
        assertTrue(Files.size(saved[0].toPath()) > 0);
        // The app must also broadcast ACTION_MEDIA_SCANNER_SCAN_FILE for the saved file's exact
        // path.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && saved[0].getPath().equals(i.getData().getPath())));
    }

    @Test
    public void anAnimatedPostsDetailShowsItsPictureAndZoomsIt() {
        long ann = signIn("ann");
        // Opens the detail of a freshly added type 2 (animated) post.
        CommentActivity detail = CommentActivityTest.openDetail(BackendStub.addPost(ann, 2, "cats gif", ""));
        ViewGroup picture = detail.findViewById(R.id.yImgViewCom);
        // The loading overlay goes once the picture has loaded; on a failure it stays with its icon.
        waitFor(() -> picture.getChildAt(1).getVisibility() == View.GONE);
        picture.performClick();
        View zoom = shown(detail, OpenPictureDFragment.class);
        waitFor(() -> zoom.findViewById(R.id.rl_dl).getVisibility() == View.GONE);
        // In this dialog the save button is still visible once the picture has loaded.
        assertEquals(View.VISIBLE, zoom.findViewById(R.id.im_save_pic_iv).getVisibility());
    }
}
