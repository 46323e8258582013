/*
 * Drives the camera screens in two tests. The first goes from the main post menu through
 * CameraActivity and EditMediaActivity to DescribeActivity, then checks the file saved to the
 * gallery and the post sent to the backend. The second holds the shutter past the recording limit
 * and checks that exactly one video editor opens. Camera, audio and storage permissions are
 * granted on the application shadow before any screen starts.
 */
package com.raldelin.fun.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.raldelin.backend.BackendStub;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.camera.widget.CircleButton;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.releasec.DescribeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class CameraTest extends AppTestCase {

    @Test
    public void shotFromTheCameraIsSavedAndPosted() {
        long uid = signIn("ann");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class, new Intent()).get();
        main.findViewById(R.id.act_main_frame_post).performClick();
        waitFor(() -> true);
        // The post menu is a DialogFragment added under the tag DF, and its camera row opens
        // CameraActivity.
        DialogFragment menu = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DF");
        menu.getView().findViewById(R.id.lin_camera).performClick();

        CameraActivity camera = (CameraActivity) next(main);
        camera.findViewById(R.id.btnTakePhotoOrRecord).performClick();
        waitFor(() -> true);
        EditMediaActivity edit = (EditMediaActivity) next(camera);
        // A tap on the shutter is expected to open the editor with filter type 1, while the timed
        // recording in the next test gives 2.
        assertEquals(1, edit.getIntent().getIntExtra(EditMediaActivity.FILTER_TYPE, 0));

        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        edit.findViewById(R.id.btnSave).performClick();
        waitFor(() -> edit.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file is expected in the DCIM Camera folder after a single save.
        assertEquals(1, gallery.listFiles().length);

        edit.findViewById(R.id.btnPost).performClick();
        waitFor(edit::isFinishing);
        DescribeActivity describe = (DescribeActivity) next(edit);
        ((EditText) describe.findViewById(R.id.et_describe_title)).setText("Sunset");
        describe.findViewById(R.id.tv_describe_next).performClick();
        waitFor(describe::isFinishing);
        String posts = BackendStub.postsOf(uid);
        // postsOf returns the stored posts as JSON text, which is also the failure message. The
        // post must carry the typed title, a .jpg file and an empty tag.
        assertTrue(posts, posts.contains("\"title\":\"Sunset\"") && posts.contains(".jpg") && posts.contains("\"tag\":\"\""));
    }

    @Test
    public void aRecordingEndedByTheTimeLimitOpensOneEditorAndTheLiftTakesNoPhoto() {
        signIn("ann");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraActivity camera = start(CameraActivity.class, new Intent()).get();
        View shutter = camera.findViewById(R.id.btnTakePhotoOrRecord);
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Advancing the clock 1000 ms past CircleButton.MAX_RECORD_MS makes the recording end on
        // its time limit while the button is still held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CircleButton.MAX_RECORD_MS + 1000));
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> true);
        Intent editor = shadowOf(camera).getNextStartedActivity();
        assertEquals(EditMediaActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, editor.getIntExtra(EditMediaActivity.FILTER_TYPE, 0));
        // The lift after the time limit must start nothing more, so the queue is empty once the
        // single editor intent has been taken.
        assertNull(shadowOf(camera).getNextStartedActivity());
    }
}
