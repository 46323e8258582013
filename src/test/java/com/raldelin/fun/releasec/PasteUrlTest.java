/*
 * Tests for the paste-a-link screen. The accepts helper fills the title and link fields, checks
 * that the button reads "Post" when enabled and "Next" otherwise, and returns whether it is
 * enabled. One test posts a titled image link and finds it among the user's posts in BackendStub.
 * The other walks through accepted and rejected pairs and the clear button.
 */
package com.raldelin.fun.releasec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelin.backend.BackendStub;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;

import org.junit.Test;

public class PasteUrlTest extends AppTestCase {

    /**
     * The button state is read straight after the fields change, with no wait, so validation must
     * run as the text is set.
     */
    private static boolean accepts(PasteUrlActivity paste, String title, String link) {
        ((EditText) paste.findViewById(R.id.et_paste_url_title)).setText(title);
        ((EditText) paste.findViewById(R.id.et_paste_url)).setText(link);
        TextView post = paste.findViewById(R.id.tv_paste_url_next);
        assertEquals(post.isEnabled() ? "Post" : "Next", post.getText().toString());
        return post.isEnabled();
    }

    @Test
    public void linkWithATitleIsPosted() {
        long uid = signIn("ann");
        PasteUrlActivity paste = start(PasteUrlActivity.class, new Intent()).get();
        // An upper-case .JPG ending is accepted.
        assertTrue(accepts(paste, "A cat", "https://pics.example/cat.JPG"));
        // The counter shows title length over the limit: "A cat" is 5 characters, giving "5/100".
        assertEquals("5/100", ((TextView) paste.findViewById(R.id.tv_count_hint)).getText().toString());
        paste.findViewById(R.id.tv_paste_url_next).performClick();
        waitFor(paste::isFinishing);

        // postsOf returns the stored posts as JSON text. The check looks for the title and url
        // fields and prints the whole text on failure.
        String posts = BackendStub.postsOf(uid);
        assertTrue(posts, posts.contains("\"title\":\"A cat\"") && posts.contains("\"url\":\"https://pics.example/cat.JPG\""));
    }

    @Test
    public void onlyImageAndYouTubeLinksWithATitleCanBePosted() {
        // There is no sign-in here, because only the form's validation is exercised.
        PasteUrlActivity paste = start(PasteUrlActivity.class, new Intent()).get();
        // Video page links, with or without extra query parameters, and short video links pass.
        // Three cases fail: a page link without an image ending, a string that is not a URL
        // despite its .png ending, and a blank title.
        assertTrue(accepts(paste, "Song", "https://www.youtube.com/watch?v=dQw4w9WgXcQ"));
        assertTrue(accepts(paste, "Song", "https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=42"));
        assertTrue(accepts(paste, "Song", "https://youtu.be/dQw4w9WgXcQ"));
        assertTrue(!accepts(paste, "Song", "https://pics.example/page.html"));
        assertTrue(!accepts(paste, "Song", "not a link.png"));
        assertTrue(!accepts(paste, "   ", "https://pics.example/cat.gif"));

        accepts(paste, "Song", "https://pics.example/cat.gif");
        // Clear empties the link field, and the button returns to disabled.
        paste.findViewById(R.id.tv_paste_url_clear).performClick();
        assertEquals("", ((EditText) paste.findViewById(R.id.et_paste_url)).getText().toString());
        assertTrue(!paste.findViewById(R.id.tv_paste_url_next).isEnabled());
    }
}
