/*
 * Drives ImageShareActivity under Robolectric using a generated 400x150 JPEG that is blue on the
 * left half and yellow on the right, passed in as a file Uri. One test selects each of the four
 * tabs in turn, taps a share target, sends, and checks the ACTION_SEND intent's package and MIME
 * type and the bytes of the file it shares. The other test installs no packages and checks that
 * the app-not-found dialog's button starts a market Uri. The @Before reflection runs before any
 * FileProvider lookup in a test, and choose() polls because the tap only takes effect once a
 * background rendition is ready.
 */
package com.lansarel.mediaplayer.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.lansarel.mediaplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** A side-by-side 3D photo shared in each format to an app; a missing app offers its store page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageShareActivityTest {

    /**
     * Holds the generated photo; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * install() uses this context's package manager and read() uses its cache dir.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void forgetEarlierTestsFileProviderRoots() throws Exception {
        // FileProvider keeps its roots in a static map; each test has a new cache folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so it needs setAccessible before reading; get(null) works because the
        // field is static.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void sharesEachFormatToTheChosenApp() throws Exception {
        // Both packages are registered with the shadow package manager before the activity opens,
        // so it can resolve them.
        install("com.android.vending");
        install("com.Slack");
        ImageShareActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.tab_share);
        // The expected MIME type for each tab index: tabs 0 and 1 share as JPEG, tab 2 as MP4 and
        // tab 3 as GIF.
        String[] types = {"image/jpeg", "image/jpeg", "video/mp4", "image/gif"};
        for (int tab = 0; tab < 4; tab++) {
            tabs.getTabAt(tab).select();
            // choose() blocks until this tab's rendition is ready and the tap has shown the
            // confirmation view.
            choose(activity, R.id.btn_share_slack);
            activity.findViewById(R.id.view_share_send).performClick();
            // getNextStartedActivity removes the oldest unread intent, so each pass reads the
            // intent its own send produced.
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("com.Slack", sent.getPackage());
            assertEquals(types[tab], sent.getType());
            // The stream extra is a content Uri, and read() checks its authority before mapping it
            // onto the cache dir.
            byte[] bytes = read(sent.getParcelableExtra(Intent.EXTRA_STREAM));
            if (tab == 1) {
                // Side by side: both 200x150 views next to each other.
                assertEquals(400, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
            } else if (tab == 2) {
                // An MP4 starts with a 4-byte box size, and its type "ftyp" occupies bytes 4 to 7.
                assertEquals("ftyp", new String(bytes, 4, 4));
            } else if (tab == 3) {
                assertEquals("GIF89a", new String(bytes, 0, 6));
            } else {
                // Tab 0 is only checked to decode as an image, with no size check.
                assertNotNull(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            }
            // The edit view is clicked after every send, before the next tab is selected.
            activity.findViewById(R.id.view_share_edit).performClick();
        }
    }

    @Test
    public void missingCompanionAppOffersItsStorePage() throws Exception {
        // Nothing is installed in this test, so the companion package is absent from the package
        // manager.
        ImageShareActivity activity = open();
        choose(activity, R.id.btn_share_leiapix);
        // choose() has returned because a fragment with this tag exists, so the cast and
        // getDialog() have a shown dialog to work on.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ImageShareActivity.APP_NOT_FOUND_DIALOG_TAG);
        Button getApp = dialog.getDialog().findViewById(R.id.leiapix_missing_lansarel_button);
        getApp.performClick();
        // The store intent is read from the application's shadow, not the activity's.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.selvaria.holopix"), store.getData());
    }

    private ImageShareActivity open() throws Exception {
        // Each call creates this name anew in the test's own temporary folder, so open() runs once
        // per test.
        File photo = mFolder.newFile("pier_2x1.jpg");
        // Width 400 holds two 200x150 views side by side, which is where the 400-pixel check on
        // tab 1 comes from.
        Bitmap sbs = Bitmap.createBitmap(400, 150, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sbs);
        canvas.drawColor(Color.BLUE);
        // Clipping to x 200..400 limits the second fill to the right half, so the two views differ
        // in colour.
        canvas.clipRect(200, 0, 400, 150);
        canvas.drawColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            sbs.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Intent intent = new Intent(mContext, ImageShareActivity.class).setData(Uri.fromFile(photo));
        ActivityController<ImageShareActivity> controller =
                Robolectric.buildActivity(ImageShareActivity.class, intent).setup();
        return controller.get();
    }

    /** Taps a target once the current rendition is made (in the background) and the tap takes effect. */
    private static void choose(ImageShareActivity activity, int button) throws Exception {
        // At most 1200 tries with a 50 ms sleep each, about a minute; if neither exit is ever seen
        // the loop ends quietly and a later assertion fails.
        for (int i = 0; i < 1200; i++) {
            // Idling the paused main looper runs the tasks posted to it, including results handed
            // over from background work.
            shadowOf(Looper.getMainLooper()).idle();
            // The click is repeated on every try, because a tap made before the rendition is ready
            // has no visible effect.
            activity.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The loop ends on success (confirmation shown) or on the not-found dialog, so the
            // same helper serves both tests.
            if (activity.findViewById(R.id.view_share_confirmation).getVisibility() == View.VISIBLE
                    || activity.getSupportFragmentManager()
                    .findFragmentByTag(ImageShareActivity.APP_NOT_FOUND_DIALOG_TAG) != null) {
                return;
            }
            // A real sleep gives background threads time to progress between idles.
            Thread.sleep(50);
        }
    }

    private void install(String packageName) {
        // Only packageName is set; that is all the activity's lookup in these tests depends on.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(mContext.getPackageManager()).installPackage(info);
    }

    /** The shared file behind a FileProvider Uri (content://provider/cache/NAME). */
    private byte[] read(Uri uri) throws Exception {
        // The Uri must come from the activity's own provider authority.
        assertEquals(ImageShareActivity.SHARE_AUTHORITY, uri.getAuthority());
        // The first path segment must be the "cache" root name.
        assertEquals("cache", uri.getPathSegments().get(0));
        // Only the last segment is used to find the file, so the shared file must sit directly in
        // the cache dir.
        try (InputStream in = new FileInputStream(new File(mContext.getCacheDir(), uri.getLastPathSegment()))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        }
    }
}
