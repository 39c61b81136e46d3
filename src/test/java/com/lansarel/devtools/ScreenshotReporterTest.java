/*
 * Simulates a screenshot by adding an image row under Pictures/Screenshots to MediaStore, creating
 * the file at the path the row reports and notifying observers of that row. After the main looper
 * runs, the test expects an AlertDialog, presses its positive button and checks the next started
 * activity. That activity must be a send-multiple intent whose text reports the beta flag as false
 * and whose last attachment ends with the screenshot's file name.
 */
package com.lansarel.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** A new screenshot while the app is in front leads to the feedback e-mail draft with it attached. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotReporterTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void screenshotOffersFeedbackMailWithIt() throws Exception {
        // The activity must be in front, and it is the one whose started intents shadowOf reads
        // afterwards.
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "Screenshot_1.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Screenshots");
        Uri row = mApp.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File shot;
        // The DATA column gives the file path MediaStore assigned to the row; the file is then
        // created at that path so the row points at real content.
        try (Cursor c = mApp.getContentResolver().query(row, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            shot = new File(c.getString(0));
        }
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The change notification on this row sets off the reporting; idling the main looper lets
        // the observer and the dialog run before the assertion.
        mApp.getContentResolver().notifyChange(row, null);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        // The flag reads false because this fresh application never stored an opt-in.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Beta User: false"));
        ArrayList<Uri> attachments = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Only the last attachment is checked, so other attachments may come before it; the whole
        // list is the failure message.
        assertTrue(attachments.toString(), attachments.get(attachments.size() - 1).toString().endsWith(shot.getName()));
    }
}
