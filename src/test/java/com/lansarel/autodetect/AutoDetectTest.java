/*
 * Drives the 3D auto-detection flow under Robolectric with native graphics: a generated
 * side-by-side bitmap and bundled sample photos are fed to the confirmation screen, to
 * RenameImageStrategy directly, and to the player activity. Preferences set through
 * SharedPreferenceUtil decide whether detection proposes a layout, renames at once, or does
 * nothing. Each test works in a fresh temporary folder and waits for asynchronous work by idling
 * the main looper and sleeping in bounded loops, then checks the results, the started activities
 * and which files exist.
 */
package com.lansarel.autodetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lansarel.autodetect.dialogs.AutoDetectDialogFragment;
import com.lansarel.browser.model.MediaViewOptionModel;
import com.lansarel.mediaplayer.MainActivity;
import com.lansarel.mediaplayer.MainApp;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.mediaplayerlibrary.AutoDetectionCallback;
import com.lansarel.mediaplayer.mediaplayerlibrary.ViewHolderConfigCallback;
import com.lansarel.util.SharedPreferenceUtil;
import com.welterex.androidsdk.photoformat.ImageLayoutType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A side-by-side photo is proposed as 3D (unless detection is off) and, once confirmed, renamed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoDetectTest {

    /**
     * A new empty folder per test, so names the tests expect, such as pier_2x1.jpg, are never
     * taken by an earlier test.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void confirmingTheProposalRenamesTheFile() throws Exception {
        File photo = mFolder.newFile("pier.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            sideBySide().compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The layout is passed as its enum name, the same form the third test reads back from the
        // player's proposal intent.
        Intent intent = new Intent(mContext, AutoDetectConfirmationActivity.class)
                .putExtra("AUTO_DETECT_URI", Uri.fromFile(photo))
                .putExtra("AUTO_DETECT_CONTENT_TYPE", true)
                .putExtra("AUTO_DETECT_IMAGE_LAYOUT", ImageLayoutType.TWO_BY_ONE.toString());
        AutoDetectConfirmationActivity activity =
                Robolectric.buildActivity(AutoDetectConfirmationActivity.class, intent).setup().get();

        activity.findViewById(R.id.fix_image_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found only after the main looper has run the fragment transaction that the
        // click posted.
        AutoDetectDialogFragment dialog = (AutoDetectDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AutoDetectDialogFragment.TAG);
        dialog.requireView().findViewById(R.id.update_filename_btn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Polls for up to 200 rounds of 20 ms (about 4 s), stopping as soon as the activity
        // finishes; the sleep lets work on other threads progress between idles.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Uri renamed = shadow.getResultIntent().getParcelableExtra("AUTO_DETECT_URI");
        // The expected name puts the layout suffix before the extension, so pier.jpg becomes
        // pier_2x1.jpg in the same folder.
        assertEquals(new File(mFolder.getRoot(), "pier_2x1.jpg"), new File(renamed.getPath()));
        assertTrue(new File(renamed.getPath()).exists());
    }

    /** Proposes a detected layout only while detection is on, and renames at once when auto-rename is on. */
    @Test
    public void proposesOnlyWhileDetectionIsOnAndAutoRenameSkipsTheProposal() throws Exception {
        // The callbacks only record what the strategy asks for, so each step can be checked by
        // list contents.
        List<ImageLayoutType> proposals = new ArrayList<>();
        List<Uri> renamed = new ArrayList<>();
        RenameStrategy strategy = new RenameImageStrategy(mContext, new AutoDetectionCallback() {
            @Override
            public void renameFile(Uri uri, Uri newUri, int position) {
                renamed.add(newUri);
            }

            @Override
            public boolean fromExternalApp() {
                return false;
            }

            @Override
            public void startAutoDetectConfirmation(ImageLayoutType layout, boolean isImage, Uri uri) {
                proposals.add(layout);
            }
        }, new ViewHolderConfigCallback() {
            @Override
            public void setBitmapSize(Bitmap bitmap) {
            }

            @Override
            public Boolean isIphonePhoto() {
                return false;
            }

            @Override
            public int getPositionInAdapter() {
                return 0;
            }
        });
        // pier.jpg does not exist yet; the two detection-only steps below work on the bitmap
        // alone, and the file is created before the rename step.
        strategy.setMediaUri(Uri.fromFile(new File(mFolder.getRoot(), "pier.jpg")));
        strategy.onSelected();
        // With auto-rename off, a detection yields a proposal rather than a rename.
        SharedPreferenceUtil.setAutoRenameFileTypeDetectionImage(mContext, false);

        SharedPreferenceUtil.setFileTypeDetectionImage(mContext, false);
        // Detection off: an obvious side-by-side picture gets no proposal.
        strategy.runLayoutDetectionOptionally(sideBySide());
        assertTrue(proposals.isEmpty());

        SharedPreferenceUtil.setFileTypeDetectionImage(mContext, true);
        strategy.runLayoutDetectionOptionally(sideBySide());
        // Detection on: exactly one proposal, for the full-width side-by-side layout.
        assertEquals(List.of(ImageLayoutType.TWO_BY_ONE), proposals);

        mFolder.newFile("pier.jpg");
        // With auto-rename on, the strategy renames instead of proposing, which the proposal count
        // still being 1 at the end confirms.
        SharedPreferenceUtil.setAutoRenameFileTypeDetectionImage(mContext, true);
        strategy.runLayoutDetectionOptionally(sideBySide());
        // Waits up to about 4 s for renameFile, idling the main looper each round.
        for (int i = 0; i < 200 && renamed.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(List.of(Uri.fromFile(new File(mFolder.getRoot(), "pier_2x1.jpg"))), renamed);
        assertEquals(1, proposals.size());
    }

    /** Opened in the player, an untagged side-by-side photo is proposed as 3D; plain photos are not. */
    @Test
    public void playerProposesUntaggedSideBySideButNotPlainPhotos() throws Exception {
        // garden_2x1.jpg is copied as garden.jpg, so its name carries no layout tag; only this
        // photo is expected to be proposed.
        List<Uri> photos = List.of(sample("beach.jpg", "beach.jpg"), sample("sunset.jpg", "sunset.jpg"),
                sample("garden_2x1.jpg", "garden.jpg"));
        // Storage permission is granted up front, as a user would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        for (int position = 0; position < 3; position++) {
            // Opened from the app's own browser.
            MainApp.mUriList = photos;
            Intent intent = new Intent(mContext, MainActivity.class)
                    .setAction(Intent.ACTION_VIEW)
                    .setData(photos.get(position))
                    .putExtra(MainActivity.FILE_LIST_START_POSITION, position)
                    .putExtra(MainActivity.MEDIA_VIEW_OPTION_MODEL, new MediaViewOptionModel())
                    .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.lansarel.redmediaplayer"));
            ActivityController<MainActivity> player = Robolectric.buildActivity(MainActivity.class, intent).setup();
            // ViewPager2 keeps its pages in an inner RecyclerView at child 0, which is what
            // shown() inspects.
            RecyclerView pages = (RecyclerView) ((ViewPager2) player.get().findViewById(R.id.player_view_pager)).getChildAt(0);
            // Detection runs on the loaded picture before it is shown.
            for (int i = 0; i < 250 && !shown(pages, position); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(shown(pages, position));
            // One more idle runs anything posted after the picture appeared, such as starting the
            // proposal.
            shadowOf(Looper.getMainLooper()).idle();
            // Takes the next recorded start, or null when the player started none.
            Intent proposal = shadowOf(player.get()).getNextStartedActivity();
            // Positions 0 and 1 are the plain photos; position 2 is the untagged side-by-side one.
            if (position < 2) {
                assertNull(proposal);
            } else {
                assertEquals(AutoDetectConfirmationActivity.class.getName(), proposal.getComponent().getClassName());
                assertEquals(ImageLayoutType.TWO_BY_ONE.toString(), proposal.getStringExtra("AUTO_DETECT_IMAGE_LAYOUT"));
            }
            // Tears the player down so each loop round starts a fresh activity from its own
            // intent.
            player.pause().stop().destroy();
        }
    }

    /** With auto-rename on, a rename that cannot be made leaves the photo where it is. */
    @Test
    public void autoRenameThatFailsLeavesThePhoto() throws Exception {
        // The tagged name is taken, and the free name found for it lies outside the folder.
        mFolder.newFolder("Trip_2x1");
        // Side-by-side content under the untagged name pier.jpg, in a folder whose own name ends
        // in _2x1.
        Uri photo = sample("garden_2x1.jpg", "Trip_2x1/pier.jpg");
        // A different photo fills the name the rename would pick first.
        sample("beach.jpg", "Trip_2x1/pier_2x1.jpg");
        SharedPreferenceUtil.setAutoRenameFileTypeDetectionImage(mContext, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The player's file list holds only this photo, opened at position 0.
        MainApp.mUriList = List.of(photo);
        Intent intent = new Intent(mContext, MainActivity.class)
                .setAction(Intent.ACTION_VIEW)
                .setData(photo)
                .putExtra(MainActivity.FILE_LIST_START_POSITION, 0)
                .putExtra(MainActivity.MEDIA_VIEW_OPTION_MODEL, new MediaViewOptionModel())
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.lansarel.redmediaplayer"));
        ActivityController<MainActivity> player = Robolectric.buildActivity(MainActivity.class, intent).setup();
        RecyclerView pages = (RecyclerView) ((ViewPager2) player.get().findViewById(R.id.player_view_pager)).getChildAt(0);
        for (int i = 0; i < 250 && !shown(pages, 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shown(pages, 0));
        // The rename is tried off the main thread.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Both files must still be where they were: the photo was not moved and the occupant was
        // not overwritten.
        assertTrue(new File(photo.getPath()).exists());
        assertTrue(new File(mFolder.getRoot(), "Trip_2x1/pier_2x1.jpg").exists());
        player.pause().stop().destroy();
    }

    /**
     * True once the page at that adapter position exists and its 2D image view has a drawable; a
     * page not yet laid out gives false.
     */
    private static boolean shown(RecyclerView pages, int position) {
        RecyclerView.ViewHolder page = pages.findViewHolderForAdapterPosition(position);
        ImageView image = page == null ? null : page.itemView.findViewById(R.id.player_adapter_2d_imageview);
        return image != null && image.getDrawable() != null;
    }

    /**
     * Copies a bundled resource from /samples to a path relative to the temp folder; the parent
     * folder must exist, and Files.copy throws if the target already does.
     */
    private Uri sample(String name, String copy) throws Exception {
        File file = new File(mFolder.getRoot(), copy);
        try (InputStream in = getClass().getResourceAsStream("/samples/" + name)) {
            Files.copy(in, file.toPath());
        }
        return Uri.fromFile(file);
    }

    /** The same picture twice, side by side at full width. */
    private static Bitmap sideBySide() {
        // 440 by 200, so each half is 220 pixels wide.
        Bitmap bitmap = Bitmap.createBitmap(440, 200, Bitmap.Config.ARGB_8888);
        // x covers the left half only; each colour is written at x and at x + 220, so both halves
        // are identical.
        for (int x = 0; x < 220; x++) {
            for (int y = 0; y < 200; y++) {
                // Stripes fading downwards: the left and right halves match, the top and bottom don't.
                int fade = 255 - y;
                // Stripes are 20 px wide and alternate: x = 25 gives 25 / 20 = 1, odd, so the
                // bluish colour; at y = 0 fade is 255 and blue is 170, and at y = 199 fade is 56.
                int color = (x / 20) % 2 == 0 ? Color.rgb(fade, fade * 4 / 5, 40) : Color.rgb(20, 40, fade * 2 / 3);
                bitmap.setPixel(x, y, color);
                bitmap.setPixel(x + 220, y, color);
            }
        }
        return bitmap;
    }
}
