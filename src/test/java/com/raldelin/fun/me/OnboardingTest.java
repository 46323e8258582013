/*
 * Tests for the first-run setup screens, run against BackendStub. One test picks two of three tags
 * on the tag screen and checks three things: the picks reach OAuthStatic.user, a fresh login
 * returns them, and the main screen opens next. The other picks an avatar on the info screen and
 * waits for a file ending in Blur.jpg in the external image cache.
 */
package com.raldelin.fun.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.utils.FileUtils;
import com.raldelin.fun.widget.ItemUserTagBig;

import org.junit.Test;

import java.io.File;

public class OnboardingTest extends AppTestCase {

    @Test
    public void pickedTagsGoToTheProfileAndMainOpens() {
        signIn("ann");
        BackendStub.addTag("cats");
        BackendStub.addTag("travel");
        BackendStub.addTag("food");
        UserTagsInitializeActivity tags = start(UserTagsInitializeActivity.class, new Intent()).get();
        ViewGroup grid = tags.findViewById(R.id.act_user_tag_flowlayout);
        // The grid fills only once the three seeded tags arrive, so clicking before this wait
        // would find missing children.
        waitFor(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        // Tag texts are read from the views rather than assumed, because the order in the grid
        // comes from the backend. The middle chip is left unpicked as the negative case.
        String first = ((ItemUserTagBig) grid.getChildAt(0)).getText();
        String third = ((ItemUserTagBig) grid.getChildAt(2)).getText();
        tags.findViewById(R.id.act_user_tag_next_tv).performClick();
        waitFor(() -> tags.isFinishing());
        // Picked tags are joined in order, each prefixed with '#'. With texts cats at position 0
        // and food at position 2, this gives "#cats#food".
        assertEquals("#" + first + "#" + third, OAuthStatic.user.getTag());
        Activity main = next(tags);
        assertTrue(main instanceof MainActivity);
        // A fresh login reads the tags back from the backend, which shows they were saved and not
        // only set on the local user. The message argument prints the saved string on failure.
        String saved = Api.instance().login("ann", "secret", null).blockingFirst().getData().user.getTag();
        assertTrue(saved, saved.contains(first) && saved.contains(third) && !saved.contains(((ItemUserTagBig) grid.getChildAt(1)).getText()));
    }

    @Test
    public void anAvatarPickedAtSetupIsPreviewed() throws Exception {
        signIn("ann");
        UserInfoInitializeActivity setup = start(UserInfoInitializeActivity.class, new Intent()).get();
        EditProfileTest.pickAvatar(setup, R.id.act_user_info_initialize_avatar);
        File cache = FileUtils.getExternalImageCacheDir();
        // This passes only when exactly one file ending in Blur.jpg exists in the cache. A second
        // such file would keep the condition false.
        waitFor(() -> cache.list((dir, name) -> name.endsWith("Blur.jpg")).length == 1);
    }
}
