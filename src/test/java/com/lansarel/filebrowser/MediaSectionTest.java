/*
 * Robolectric tests drive the file browser activity through its drawer into the folder, Media and
 * Camera Roll sections, then check which files each grid lists and in what order. The files are
 * small JPEGs and stub videos written to the emulated storage. setUp clears process-wide static
 * state (the click guard's last click time and the media database and repository singletons) and
 * makes a fresh temporary folder the external storage root, so each test starts from an empty
 * collection. tearDown destroys any player the test started, clears the shared URI list and
 * deletes everything the test made. The grid helpers read names straight from the adapter and keep
 * only names starting with "m_", so media already on the device cannot change the order being
 * checked. Indexing and grid queries run in the background, so every check polls in a loop that
 * sleeps and drains the main looper.
 */
package com.lansarel.filebrowser;

import static com.lansarel.filebrowser.FolderBrowserTest.click;
import static com.lansarel.filebrowser.FolderBrowserTest.idle;
import static com.lansarel.filebrowser.FolderBrowserTest.pick;
import static com.lansarel.filebrowser.FolderBrowserTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lansarel.browser.adapter.ContentGalleryAdapter;
import com.lansarel.browser.data.database.MediaRoomDatabase;
import com.lansarel.browser.data.dataobject.GalleryObject;
import com.lansarel.browser.data.dataobject.MediaObject;
import com.lansarel.browser.data.repository.Repository;
import com.lansarel.mediaplayer.MainActivity;
import com.lansarel.mediaplayer.MainApp;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.ClickSynchronizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/** The Media collection and Camera Roll grids with their filters and sorts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaSectionTest {

    /**
     * Camera Roll lists this fixed folder on the emulated device, not anything under mRoot, so
     * files written here are removed only through mCreated.
     */
    private static final File CAMERA = new File("/storage/emulated/0/DCIM/Camera");
    /**
     * The per-test folder that serves as external storage; tearDown walks it and deletes it whole.
     */
    private File mRoot;
    /**
     * Every file jpeg writes and every folder mkdirs makes, in creation order; tearDown deletes
     * them last-made first so a folder's contents go before the folder itself.
     */
    private final List<File> mCreated = new ArrayList<>();
    /**
     * Set only by the test that starts the player, so tearDown knows there is an activity to shut
     * down.
     */
    private ActivityController<MainActivity> mPlayer;

    @Before
    public void setUp() throws ReflectiveOperationException, IOException {
        // The click guard keeps its last click time in a static field that outlives a test's
        // application; zeroing it starts each test as if no click had come before.
        Field lastClick = ClickSynchronizer.class.getDeclaredField("lastClickedTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        // A fresh media database for each test.
        Field db = MediaRoomDatabase.class.getDeclaredField("sInstance");
        db.setAccessible(true);
        db.set(null, null);
        // Cleared alongside the database so neither one carries over the previous test's instance.
        Repository.Companion.setSInstance(null);
        File device = new File("/storage/emulated/0");
        // mkdirs returns false when the folder already exists, hence the isDirectory alternative.
        assertTrue(device.mkdirs() || device.isDirectory());
        // A new, uniquely named folder under the device root, so the folder section shows only
        // this test's files there.
        mRoot = Files.createTempDirectory(device.toPath(), "mtests").toFile();
        ShadowEnvironment.setExternalStorageDirectory(mRoot.toPath());
    }

    @After
    public void tearDown() throws IOException {
        if (mPlayer != null) {
            // The player goes through pause, stop and destroy before the next test; idle then runs
            // whatever those callbacks posted.
            mPlayer.pause().stop().destroy();
            idle();
        }
        MainApp.mUriList = null; // a tap on a thumbnail leaves the grid's list for the player
        try (Stream<Path> paths = Files.walk(mRoot.toPath())) {
            // Reverse order puts each path after all paths inside it, since a path sorts before
            // its own children; File.delete removes a folder only when it is already empty.
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        // Last made first, so folders made by mkdirs are already empty by the time they are
        // deleted.
        for (int i = mCreated.size() - 1; i >= 0; i--) {
            mCreated.get(i).delete();
        }
    }

    /**
     * Writes a square JPEG whose side is width pixels, creating the folder first when needed, and
     * records the file for tearDown; width 64 is what later shows as "64 x 64".
     */
    private File jpeg(File dir, String name, int width) throws IOException, InterruptedException {
        if (!dir.isDirectory()) {
            mkdirs(dir);
        }
        File file = new File(dir, name);
        // The grids sort by creation time, which the file system keeps in coarse clock ticks: files
        // made one right after another would tie and come in either order (and a file an interrupted
        // run left keeps its old one).
        file.delete();
        Thread.sleep(20);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        mCreated.add(file);
        return file;
    }

    /**
     * Walks up until it reaches an existing parent, then makes each missing folder on the way back
     * down, recording each one so tearDown removes it after its contents.
     */
    private void mkdirs(File dir) {
        if (!dir.getParentFile().isDirectory()) {
            mkdirs(dir.getParentFile());
        }
        // mkdir returns false when the folder could not be made, which fails the test at once.
        assertTrue(dir.mkdir());
        mCreated.add(dir);
    }

    /**
     * Launches the file browser from the launcher intent with storage write permission granted,
     * then opens the drawer, picks the section item with the given view id and closes the drawer.
     */
    private static Activity open(int section) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so its start-up already sees the permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(FileBrowserActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        idle();
        click(activity, R.id.filebrowser_toolbar_drawer_display);
        click(activity, section);
        click(activity, R.id.drawerexit);
        return activity;
    }

    /**
     * Every section's fragment uses the same RecyclerView id, so the fragment tag alone decides
     * which grid is returned; idle lets pending layout and adapter updates land first.
     */
    private static RecyclerView list(Activity activity, String tag) {
        RecyclerView view = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(tag).requireView().findViewById(R.id.photos_recyclerview);
        idle();
        return view;
    }

    // The file names the grid shows, in order (only the files this test made).
    private static List<String> grid(Activity activity, String tag) {
        List<String> names = new ArrayList<>();
        // The adapter's entries are cast to MediaObject; the name is the last path segment of the
        // URI, e.g. m_b.jpg.
        for (GalleryObject object : ((ContentGalleryAdapter) list(activity, tag).getAdapter()).getAllGalleryObject()) {
            String name = ((MediaObject) object).getUri().getLastPathSegment();
            // Only names with the m_ prefix count, so media the emulated device already holds
            // cannot shift the order being asserted.
            if (name.startsWith("m_")) {
                names.add(name);
            }
        }
        return names;
    }

    // Indexing and the grid's query run in the background: wait until the grid shows these.
    private static void waitForGrid(Activity activity, String tag, String... names) throws InterruptedException {
        List<String> expected = Arrays.asList(names);
        // Polls up to 100 times at 50 ms intervals, about 5 s, and then asserts once more so a
        // timeout reports the expected list against the actual one; with no names it waits for an
        // empty grid.
        for (int i = 0; i < 100 && !expected.equals(grid(activity, tag)); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(expected, grid(activity, tag));
    }

    // A press held past the long-press timeout selects the row.
    private static void select(View row) throws InterruptedException {
        // The hold time is 100 ms past the platform's long-press timeout, so the press clearly
        // counts as long.
        touch(row, ViewConfiguration.getLongPressTimeout() + 100);
    }

    /**
     * Searches only the rows the RecyclerView has currently laid out, matching the title text; a
     * row scrolled out of view counts as not listed.
     */
    private static View folderRow(Activity activity, String name) {
        RecyclerView view = list(activity, "FileBrowserContentFragment");
        for (int i = 0; i < view.getChildCount(); i++) {
            TextView title = view.getChildAt(i).findViewById(R.id.filebrowser_item_title);
            if (title != null && name.contentEquals(title.getText())) {
                return view.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private static View thumbnail(Activity activity, String tag, String name) {
        RecyclerView view = list(activity, tag);
        // The index among the m_ names alone is used as the adapter position, which holds while
        // the grid lists only files this test made.
        return view.findViewHolderForAdapterPosition(grid(activity, tag).indexOf(name)).itemView;
    }

    @Test
    public void addedFilesShowInMediaAndRemovedOnesLeaveIt() throws IOException, InterruptedException {
        File a = jpeg(mRoot, "m_a.jpg", 8); // the grid shows the newest first
        File b = jpeg(mRoot, "m_b.jpg", 8);
        // Starts in the folder section, which shows mRoot as the storage root.
        Activity activity = open(R.id.folder);
        select(folderRow(activity, "m_a.jpg"));
        select(folderRow(activity, "m_b.jpg"));
        click(activity, R.id.filebrowser_overflow_button);
        View add = activity.findViewById(R.id.add_to_media);
        // Polls for the add-to-media entry in the overflow to become enabled, about 2.5 s at most,
        // before clicking it.
        for (int i = 0; i < 50 && !add.isEnabled(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(add.isEnabled());
        click(activity, R.id.add_to_media);

        click(activity, R.id.filebrowser_toolbar_drawer_display);
        click(activity, R.id.media);
        // m_b.jpg was written after m_a.jpg, so newest first lists b before a.
        waitForGrid(activity, "MediaContentFragment", "m_b.jpg", "m_a.jpg");

        select(thumbnail(activity, "MediaContentFragment", "m_a.jpg"));
        click(activity, R.id.filebrowser_overflow_button);
        click(activity, R.id.remove_selection_from_media);
        // The positive button confirms the removal dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.positivebutton).performClick();
        waitForGrid(activity, "MediaContentFragment", "m_b.jpg");
        // Removal only takes the photo out of the Media collection; the file itself stays on
        // storage.
        assertTrue(a.exists());

        // Removing the last one empties the grid.
        select(thumbnail(activity, "MediaContentFragment", "m_b.jpg"));
        click(activity, R.id.filebrowser_overflow_button);
        click(activity, R.id.remove_selection_from_media);
        ShadowDialog.getLatestDialog().findViewById(R.id.positivebutton).performClick();
        // With no names given, this waits for a grid with no m_ files left.
        waitForGrid(activity, "MediaContentFragment");
        assertTrue(b.exists());
    }

    // Camera files, oldest first: m_a.jpg (64 px), m_b.jpg (8 px), m_c.mp4 and the 3D m_d_2x1.mp4.
    private void cameraFiles() throws IOException, InterruptedException {
        // The JPEGs are written by jpeg; the two videos are created in the loop below. The list
        // index doubles as the age order.
        List<File> files = Arrays.asList(jpeg(CAMERA, "m_a.jpg", 64), jpeg(CAMERA, "m_b.jpg", 8),
                new File(CAMERA, "m_c.mp4"), new File(CAMERA, "m_d_2x1.mp4"));
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // Only the video entries, indexes 2 and 3, are written here; they get the same delete
            // and 20 ms pause jpeg uses to give each file its own creation tick.
            if (i >= 2) {
                file.delete();
                Thread.sleep(20);
                // Three bytes are enough for the grid to list the file under its name.
                Files.write(file.toPath(), new byte[] {1, 2, 3});
                mCreated.add(file);
            }
            // Modified times are set to 4, 3, 2 and 1 minutes ago for indexes 0 to 3, e.g. 60 000
            // × (4 − 2) ms for m_c.mp4; a false return from setLastModified fails the test.
            assertTrue(file.setLastModified(System.currentTimeMillis() - 60_000 * (4 - i)));
        }
    }

    @Test
    public void cameraRollListsTheCameraFolder() throws IOException, InterruptedException {
        cameraFiles();
        // A photo under mRoot rather than the camera folder, which Camera Roll must leave out.
        jpeg(mRoot, "m_elsewhere.jpg", 8);
        Activity activity = open(R.id.camera_roll);
        // Newest first: the 3D video, the plain video, then the two photos.
        waitForGrid(activity, "CameraRollContentFragment", "m_d_2x1.mp4", "m_c.mp4", "m_b.jpg", "m_a.jpg");
    }

    @Test
    public void tapOnAPhotoOpensThePlayerAtItWithItsInfo() throws IOException, InterruptedException {
        jpeg(CAMERA, "m_a.jpg", 64);
        String tag = "CameraRollContentFragment";
        Activity activity = open(R.id.camera_roll);
        // Waits only until the photo appears (about 5 s at most), without asserting the whole
        // list.
        for (int i = 0; i < 100 && !grid(activity, tag).contains("m_a.jpg"); i++) {
            Thread.sleep(50);
            idle();
        }
        // A zero hold time gives a short tap, which opens the photo instead of selecting it.
        touch(thumbnail(activity, tag, "m_a.jpg"), 0);
        // The tap starts the player asynchronously; peek leaves the intent in place for
        // getNextStartedActivity to take afterwards.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(CAMERA, "m_a.jpg")), intent.getData());

        // The system starts the player from that intent; its info button opens the file's details.
        mPlayer = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Activity player = mPlayer.get();
        TextView info = player.findViewById(R.id.media_bottom_info);
        // The details text fills in asynchronously; 64 x 64 is the side jpeg was given for this
        // photo.
        for (int i = 0; i < 100 && !info.getText().toString().contains("64 x 64"); i++) {
            Thread.sleep(50);
            idle();
        }
        touch(player.findViewById(R.id.player_more_info), 0);
        TextView name = player.findViewById(R.id.media_path);
        // Both views must be visible on screen, which shows the details panel actually opened.
        assertTrue(name.getGlobalVisibleRect(new Rect()) && info.getGlobalVisibleRect(new Rect()));
        assertEquals("m_a.jpg", name.getText().toString());
        String[] details = info.getText().toString().split(" · "); // date, size, resolution, type
        // With four parts, subList(2, 4) gives the resolution and the type.
        assertEquals(Arrays.asList("64 x 64", "JPG"), Arrays.asList(details).subList(2, details.length));
        // The size part, such as "1.2 kB", is matched only by pattern because the JPEG's byte
        // count depends on the encoder; the full text becomes the failure message.
        assertTrue(info.getText().toString(), details[1].trim().matches("[0-9.]+ [kM]?B"));
    }

    /**
     * Clicks the tab at that index in the TabLayout with the given id, then drains the looper so
     * the filter takes effect; the tests here use indexes 1 and 2.
     */
    private static void tab(Activity activity, int tabs, int position) {
        ((TabLayout) activity.findViewById(tabs)).getTabAt(position).view.performClick();
        idle();
    }

    @Test
    public void panelTabsNarrowAndSortsReorderTheGrid() throws IOException, InterruptedException {
        cameraFiles();
        String tag = "CameraRollContentFragment";
        Activity activity = open(R.id.camera_roll);
        waitForGrid(activity, tag, "m_d_2x1.mp4", "m_c.mp4", "m_b.jpg", "m_a.jpg");
        // Opens the overflow panel that holds the format and type tabs and the sort spinners.
        click(activity, R.id.filebrowser_overflow_button);

        tab(activity, R.id.tab_leia_format, 1); // 3D
        // Only the file with the _2x1 name is treated as 3D.
        waitForGrid(activity, tag, "m_d_2x1.mp4");
        tab(activity, R.id.tab_leia_format, 2); // 2D
        waitForGrid(activity, tag, "m_c.mp4", "m_b.jpg", "m_a.jpg");
        tab(activity, R.id.tab_media_type, 1); // Videos
        waitForGrid(activity, tag, "m_c.mp4");
        tab(activity, R.id.tab_media_type, 2); // Images
        // The filters combine: 2D together with Images leaves the two photos.
        waitForGrid(activity, tag, "m_b.jpg", "m_a.jpg");

        pick(activity, R.id.sortby_spinner, 0); // Ascending
        // The order key is still the default, and ascending puts the older m_a.jpg first.
        waitForGrid(activity, tag, "m_a.jpg", "m_b.jpg");
        pick(activity, R.id.orderby_spinner, 3); // File size
        // Sorted by size ascending, the 8 px m_b.jpg comes before the 64 px m_a.jpg.
        waitForGrid(activity, tag, "m_b.jpg", "m_a.jpg");
    }
}
