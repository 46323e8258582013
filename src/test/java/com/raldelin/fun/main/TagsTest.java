/*
 * Tests the tag screens reached from posts and profiles, and the editing of the signed-in user's
 * own tags. tapSpan finds the ClickableSpan whose covered text equals a given string and calls its
 * onClick. tagStatus reads a tag's follow state from the first page of its posts. The first test
 * opens a post's tag, checks its posts and follows it. The second opens a profile tag that lists
 * other users. The third removes, types, picks and taps tags in UserTagActivity and checks that
 * the profile is saved both in the app and on the backend.
 */
package com.raldelin.fun.main;

import static com.raldelin.fun.main.SearchTest.openSearch;
import static com.raldelin.fun.main.SearchTest.row;
import static com.raldelin.fun.main.SearchTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.models.CommonUserModel;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.comment.CommentActivity;
import com.raldelin.fun.me.EditProfileActivity;
import com.raldelin.fun.me.FollowUserActivity;
import com.raldelin.fun.releasec.Presenter.TagsListHttp;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TagsTest extends AppTestCase {

    /** Taps the link span showing the text, as a tap on that part of the text would. */
    static void tapSpan(TextView view, String text) {
        Spanned spanned = (Spanned) view.getText();
        // Only spans of type ClickableSpan over the whole text are searched.
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            // The covered text must match exactly, so "#cats" does not match inside "#cats#sofa".
            // The first match found is clicked.
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(text)) {
                span.onClick(view);
                return;
            }
        }
        throw new AssertionError("no link " + text + " in " + spanned);
    }

    static int tagStatus(String tag) {
        // The tag's first page of 20 posts is requested just to read the tag status field of the
        // response.
        return Api.instance().newGetTagVideos(1, 20, null, tag).blockingFirst().getData().getTagStatus();
    }

    @Test
    public void aTagOfAPostListsThePostsWithItAndCanBeFollowed() {
        signIn("ann");
        long bob = BackendStub.addUser("bob", "secret", "Bob");
        // Three posts carry #cats, one of them type 4. The #dogs post must not appear in the tag
        // list.
        BackendStub.addPost(bob, 3, "cats on a sofa", "#cats#sofa");
        BackendStub.addPost(bob, 3, "cats asleep", "#cats");
        BackendStub.addPost(bob, 3, "a dog", "#dogs");
        BackendStub.addPost(bob, 4, "cats talk", "#cats");
        // Searching "sofa" finds only the post tagged #cats#sofa, whose title then holds a link
        // for each tag.
        SearchActivity search = openSearch("sofa");
        RecyclerView found = search.findViewById(R.id.rv_youtubeVideos);
        waitFor(() -> titles(found).size() == 1);

        tapSpan(row(found, "cats on a sofa").findViewById(R.id.tv_videoTitle), "#cats");
        TagsActivity tags = (TagsActivity) next(search);
        assertEquals("#cats", ((TextView) tags.findViewById(R.id.tv_tags)).getText().toString());
        RecyclerView list = tags.findViewById(R.id.rv_youtubeVideos);
        waitFor(() -> titles(list).size() == 3);
        // The tag list puts the last-added post first, and it includes the type 4 post.
        assertEquals("[cats talk, cats asleep, cats on a sofa]", titles(list).toString());

        TextView follow = tags.findViewById(R.id.tag_follow);
        // The Follow button appears only after the tag status has loaded. After the click it is
        // hidden and the backend status reads 1.
        waitFor(() -> follow.getVisibility() == View.VISIBLE);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        waitFor(() -> follow.getVisibility() == View.GONE);
        assertEquals(1, tagStatus("#cats"));
        // Following also writes the tag into the cached user in OAuthStatic.
        assertEquals("#cats", OAuthStatic.user.getTag());

        row(list, "cats talk").findViewById(R.id.bt_comment).performClick();
        CommentActivity detail = (CommentActivity) next(tags);
        assertEquals("cats talk", ((TextView) detail.findViewById(R.id.tv_text_content)).getText().toString());
    }

    @Test
    public void aTagOfAProfileListsTheOtherUsersWithIt() {
        long ann = signIn("ann");
        // Ann, Bob and Cyd all have #cats and Dan has none, so the user list for #cats must hold
        // exactly two people, Bob and Cyd, leaving out Ann herself.
        BackendStub.setProfile(ann, "#cats", 0, 0);
        long bob = BackendStub.addUser("bob", "secret", "Bob");
        BackendStub.setProfile(bob, "#cats#sofa", 0, 0);
        long cyd = BackendStub.addUser("cyd", "secret", "Cyd");
        BackendStub.setProfile(cyd, "#cats", 0, 0);
        BackendStub.addUser("dan", "secret", "Dan");
        BackendStub.addPost(bob, 3, "my sofa", "");
        SearchActivity search = openSearch("sofa");
        RecyclerView found = search.findViewById(R.id.rv_youtubeVideos);
        waitFor(() -> titles(found).size() == 1);
        View avatar = row(found, "my sofa").findViewById(R.id.tv_com_user_icon);
        // The avatar gets its click listener after the row has been bound, so the test waits for
        // it before clicking.
        waitFor(avatar::hasOnClickListeners);
        avatar.performClick();
        FollowUserActivity profile = (FollowUserActivity) next(search);
        TextView tagLine = profile.findViewById(R.id.act_follow_user_user_tag_tv);
        // The profile's tag line fills in after loading, and only then can its span be tapped.
        waitFor(() -> tagLine.getText().toString().contains("#cats"));

        tapSpan(tagLine, "#cats");
        TagsForUserActivity users = (TagsForUserActivity) next(profile);
        RecyclerView list = users.findViewById(R.id.rv_youtubeVideos);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A tag of users, unlike a tag of posts, shows no follow button.
        assertEquals(View.GONE, users.findViewById(R.id.tag_follow).getVisibility());
        List<String> names = new ArrayList<>();
        // The adapter is typed with wildcards, so each item is cast to CommonUserModel to read its
        // nickname.
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) names.add(((CommonUserModel) o).getNickname());
        assertTrue(names.contains("Bob") && names.contains("Cyd"));
    }

    @Test
    public void ownTagsAreEditedAndSavedToTheProfile() {
        long ann = signIn("ann");
        // The profile starts with #cats#dogs, and birds and fish are added as tags on the backend.
        BackendStub.setProfile(ann, "#cats#dogs", 0, 0);
        BackendStub.addTag("birds");
        BackendStub.addTag("fish");
        switchTo("ann");
        MainActivity main = start(MainActivity.class, new Intent()).get();
        // Opens the signed-in tab. The avatar then leads to EditProfileActivity, and its tag entry
        // leads to UserTagActivity.
        main.findViewById(R.id.act_main_frame_login).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.civ_userAvatar).performClick();
        EditProfileActivity edit = (EditProfileActivity) next(main);
        edit.findViewById(R.id.mine_tag).performClick();
        UserTagActivity userTags = (UserTagActivity) next(edit);
        TextView shown = userTags.findViewById(R.id.tv_tags);
        assertEquals("#cats#dogs", shown.getText().toString());
        View chips = userTags.findViewById(R.id.select_tags_ll);
        // Chips are labelled with a trailing space, as in "#fish ". The wait also requires the
        // shared TagsListHttp list to hold four tags before anything is edited.
        waitFor(() -> findView(chips, TextView.class, t -> t.getText().toString().equals("#fish ")) != null
                && TagsListHttp.instance().tagsList.size() == 4);

        // Typed, then picked from the suggestions the typing filters, then a chip.
        userTags.findViewById(R.id.tv_tags_delete).performClick();
        // Because the delete button ran first, the text after adding "birds" is "#cats#birds",
        // showing the delete dropped the last tag, #dogs.
        shown.performClick();
        waitFor(() -> true);
        // Each tap on the tag text opens a fresh editor dialog under the fragment tag "DF".
        DialogFragment dialog = (DialogFragment) userTags.getSupportFragmentManager().findFragmentByTag("DF");
        ((EditText) dialog.getView().findViewById(R.id.et_tags)).setText("birds");
        // The typed "birds" is appended with a leading #.
        dialog.getView().findViewById(R.id.tv_next).performClick();
        assertEquals("#cats#birds", shown.getText().toString());
        shown.performClick();
        waitFor(() -> true);
        View picker = ((DialogFragment) userTags.getSupportFragmentManager().findFragmentByTag("DF")).getView();
        ((EditText) picker.findViewById(R.id.et_tags)).setText("do");
        RecyclerView suggestions = picker.findViewById(R.id.recyclerview_tags);
        // Typing "do" narrows the suggestions to a single entry, which the test waits to see bound
        // before tapping it.
        waitFor(() -> suggestions.getAdapter().getItemCount() == 1 && suggestions.findViewHolderForAdapterPosition(0) != null);
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking the suggestion appends #dogs.
        assertEquals("#cats#birds#dogs", shown.getText().toString());
        findView(chips, TextView.class, t -> t.getText().toString().equals("#fish ")).performClick();
        // A tapped chip appends its tag without the trailing space.
        assertEquals("#cats#birds#dogs#fish", shown.getText().toString());
        userTags.findViewById(R.id.act_user_tag_save_tv).performClick();
        // Saving and passing the result back to EditProfileActivity updates the cached profile,
        // and a fresh login returns the same four tags.
        returnResult(userTags, edit);

        waitFor(() -> "#cats#birds#dogs#fish".equals(OAuthStatic.user.getTag()));
        assertEquals("#cats#birds#dogs#fish", Api.instance().login("ann", "secret", null).blockingFirst().getData().user.getTag());
    }
}
