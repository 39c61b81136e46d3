/*
 * Checks the manual tagging dialog end to end: it is shown over a bare AppCompatActivity, its
 * buttons are clicked in the order 3D, side by side, full width, and the renamed URI comes back as
 * a fragment result. The test polls the main looper until that result arrives, then checks the new
 * name and that the file exists.
 */
package com.lansarel.autodetect.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lansarel.mediaplayer.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/** Tagging a photo as full-width side by side renames it with the layout's suffix. */
@RunWith(RobolectricTestRunner.class)
public class ManualTagDialogFragmentTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void taggingAsSideBySideRenamesTheFile() throws Exception {
        File photo = mFolder.newFile("pier.jpg");
        // A plain AppCompatActivity is enough as host, since only its fragment manager is used.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        AtomicReference<Uri> renamed = new AtomicReference<>();
        // The listener is tied to the activity's lifecycle, so it fires only while the activity is
        // at least started, which setup() ensures.
        activity.getSupportFragmentManager().setFragmentResultListener(
                ManualTagDialogFragment.MANUAL_TAG_REQUEST_KEY, activity,
                (key, result) -> renamed.set(result.getParcelable(ManualTagDialogFragment.FILE_RENAME_SUCCESS_KEY)));
        ManualTagDialogFragment dialog = ManualTagDialogFragment.Companion.newInstance(true, Uri.fromFile(photo), true);
        dialog.show(activity.getSupportFragmentManager(), ManualTagDialogFragment.TAG);
        shadowOf(Looper.getMainLooper()).idle();

        View view = dialog.requireView();
        view.findViewById(R.id.alert_dialog_btn_2).performClick(); // 3D
        view.findViewById(R.id.alert_dialog_btn_1).performClick(); // side by side
        view.findViewById(R.id.alert_dialog_btn_1).performClick(); // full width
        // Up to 200 rounds of 20 ms, since the result may be set by work that finishes after the
        // clicks return.
        for (int i = 0; i < 200 && renamed.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // pier.jpg tagged as full-width side by side is expected as pier_2x1.jpg in the same
        // folder.
        assertEquals(new File(mFolder.getRoot(), "pier_2x1.jpg"), new File(renamed.get().getPath()));
        assertTrue(new File(renamed.get().getPath()).exists());
        controller.pause().stop().destroy();
    }
}
