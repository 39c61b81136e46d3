/*
 * Builds a small tree of real files in a temporary folder under the device storage path and points
 * Robolectric's external storage at it. It then drives the browser's Folder section through taps,
 * long presses, dialogs and spinner picks, checking both the screen and the files on disk. Each
 * test opens the section from the drawer and finds rows by scrolling the RecyclerView until a
 * bound holder shows the wanted title. idle() is the shared clock: it runs the main looper in 50
 * ms steps and draws every window so animations advance. Disk changes that may land later are
 * awaited by polling, and tearDown deletes the tree and clears the player list a tap may leave in
 * MainApp.
 */
package com.lansarel.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManagerGlobal;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lansarel.browser.h4vgallery.adapter.H4VGridRecyclerAdapter;
import com.lansarel.browser.h4vgallery.adapter.H4VListRecyclerAdapter;
import com.lansarel.browser.model.SharedViewModel;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Stream;

import timber.log.Timber;

/** The Folder section with real files on external storage, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderBrowserTest {

    /**
     * This is the temporary storage root, created fresh in setUp and deleted in tearDown for each
     * test.
     */
    private File mRoot;
    /**
     * The controller is kept so a test can recreate the same activity.
     */
    private ActivityController<FileBrowserActivity> mController;

    @Before
    public void setUp() throws ReflectiveOperationException, IOException {
        // Resets the static click time to zero, so a click in this test cannot be held back by one
        // from the previous test.
        Field lastClick = ClickSynchronizer.class.getDeclaredField("lastClickedTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        // The browser lets only device storage paths be selected (BrowserFileTypeUtil), so the
        // storage root is a fresh folder there.
        File device = new File("/storage/emulated/0");
        // mkdirs returns false when the folder already exists, so isDirectory accepts one left by
        // an earlier run.
        assertTrue(device.mkdirs() || device.isDirectory());
        // The uniquely named temporary folder starting with btests keeps each test's files apart
        // from the others'.
        mRoot = Files.createTempDirectory(device.toPath(), "btests").toFile();
        // External storage now reports this folder, so it is the root the Folder section lists.
        ShadowEnvironment.setExternalStorageDirectory(mRoot.toPath());
        File trip = new File(mRoot, "Trip");
        assertTrue(trip.mkdirs() || trip.isDirectory());
        // The tree has a.jpg at the root and Trip holding b.jpg and c.mp4, each file three bytes
        // long.
        write(new File(mRoot, "a.jpg"));
        write(new File(trip, "b.jpg"));
        write(new File(trip, "c.mp4"));
    }

    @After
    public void tearDown() throws IOException {
        // mUriList is static and outlives the test, so it is cleared for the next one.
        MainApp.mUriList = null; // a tap on a file leaves the folder's list for the player
        try (Stream<Path> paths = Files.walk(mRoot.toPath())) {
            // Reverse order puts children before their parents, so each folder is already empty
            // when delete reaches it; delete's boolean result is not checked.
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    private static void write(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
    }

    // Lets posted work run while every window draws frames as the screen would: the drawer and
    // the panel (MotionLayouts) move on only as frames are drawn.
    public static void idle() {
        // Each call gives 400 ms of looper time (8 × 50 ms) and at least 160 ms of real time (8 ×
        // 20 ms).
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
                View root = WindowManagerGlobal.getInstance().getRootView(name);
                // Math.max(1, ...) stops createBitmap from failing on a window that has not yet
                // been laid out and has a zero width or height.
                root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()),
                        Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
            }
            LockSupport.parkNanos(20_000_000L); // MotionLayout steps by the wall clock
        }
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private Activity openFolderSection() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent starts the activity as the system would; the other overload takes
        // any intent, such as a pick request.
        return openFolderSection(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private Activity openFolderSection(Intent intent) {
        // Storage is granted before the build so the activity has access from its start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mController = Robolectric.buildActivity(FileBrowserActivity.class, intent).setup();
        Activity activity = mController.get();
        idle();
        // Opens the drawer, picks Folder and closes the drawer, leaving the storage root's listing
        // on screen.
        click(activity, R.id.filebrowser_toolbar_drawer_display);
        click(activity, R.id.folder);
        click(activity, R.id.drawerexit);
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView view = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("FileBrowserContentFragment").requireView().findViewById(R.id.photos_recyclerview);
        idle();
        return view;
    }

    // Scrolls the row holding that name into view.
    private static View item(RecyclerView view, String name) {
        // Rows are bound only near the visible area, so each position is scrolled to and idled
        // before its holder is looked up. A null holder or another title moves on to the next
        // position.
        for (int i = 0; i < view.getAdapter().getItemCount(); i++) {
            view.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(i);
            TextView title = holder == null ? null : holder.itemView.findViewById(R.id.filebrowser_item_title);
            if (title != null && name.contentEquals(title.getText())) {
                return holder.itemView;
            }
        }
        // This is reached only after every position has been checked without a row of that title.
        throw new AssertionError(name + " is not listed");
    }

    // The rows' titles, in the listed order.
    private static List<String> names(RecyclerView view) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getItemCount(); i++) {
            view.scrollToPosition(i);
            idle();
            // Unlike item(), a holder that is still unbound here throws, so every position must be
            // bound once it has been scrolled to.
            names.add(((TextView) view.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.filebrowser_item_title)).getText().toString());
        }
        return names;
    }

    // The rows answer touches (a tap, or a press held past the long-press timeout), not clicks:
    // the window takes them at the row's middle, where the screen shows it.
    public static void touch(View row, long holdMillis) throws InterruptedException {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // For example, a 300 × 200 row at window position (0, 400) is touched at (150, 500).
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        // Both events go to the root view so the window's normal dispatch finds the row; their
        // down and event times are both zero.
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Tests pass zero for a tap, and the long-press timeout plus 100 ms for a long press.
        Thread.sleep(holdMillis);
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.filebrowser_toolbar_title)).getText().toString();
    }

    @Test
    public void listsEntersAndLeavesFoldersInGridAndList() throws InterruptedException {
        Activity activity = openFolderSection();
        RecyclerView view = list(activity);
        // A fresh Folder section uses the grid adapter; the tile-mode button switches it to the
        // list adapter.
        assertTrue(view.getAdapter() instanceof H4VGridRecyclerAdapter);
        item(view, "a.jpg");

        // A tap on a folder enters it, and the toolbar title becomes that folder's name.
        touch(item(view, "Trip"), 0);
        assertEquals("Trip", title(activity));
        view = list(activity);
        item(view, "b.jpg");
        item(view, "c.mp4");

        click(activity, R.id.filebrowser_tile_mode_button);
        view = list(activity);
        assertTrue(view.getAdapter() instanceof H4VListRecyclerAdapter);
        // A row tells the file's kind, date, size and resolution.
        String info = ((TextView) item(view, "c.mp4").findViewById(R.id.filebrowser_item_size)).getText().toString();
        // The three bytes written in setUp show as 3 B, and the row starts with the Video kind;
        // the info string is the failure message.
        assertTrue(info, info.startsWith("Video · ") && info.contains(" · 3 B"));

        // Back from Trip returns to the storage root, titled Internal Storage.
        activity.onBackPressed();
        idle();
        assertEquals("Internal Storage", title(activity));
        item(list(activity), "Trip");
    }

    private static Dialog typeInDialog(String text) {
        // Types into the latest dialog's text field and presses its positive button, then returns
        // the dialog so a test can see whether it stayed open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_edittext)).setText(text);
        dialog.findViewById(R.id.positivebutton).performClick();
        idle();
        return dialog;
    }

    @Test
    public void newFolderFromThePanel() {
        Activity activity = openFolderSection();

        click(activity, R.id.filebrowser_overflow_button);
        click(activity, R.id.new_folder);
        typeInDialog("Holidays");
        // The new folder is checked both on disk and in the list.
        assertTrue(new File(mRoot, "Holidays").isDirectory());
        item(list(activity), "Holidays");
    }

    @Test
    public void renameOfTheSelectedFile() throws InterruptedException {
        Activity activity = openFolderSection();
        // The long press selects a.jpg, so rename acts on it.
        touch(item(list(activity), "a.jpg"), ViewConfiguration.getLongPressTimeout() + 100);
        click(activity, R.id.filebrowser_overflow_button);
        click(activity, R.id.rename);
        // A blank name is refused with a toast and the dialog stays open, so it is still the
        // latest dialog for the next typing.
        Dialog dialog = typeInDialog(" ");
        assertEquals("File name is blank", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Typing into the same open dialog renames a.jpg to z.jpg.
        typeInDialog("z.jpg");
        assertTrue(new File(mRoot, "z.jpg").exists());
        assertTrue(!new File(mRoot, "a.jpg").exists());
        item(list(activity), "z.jpg");
    }

    @Test
    public void anotherAppsPickGetsTheTappedFile() throws InterruptedException {
        // An explicit intent to FileBrowserActivity with GET_CONTENT for images stands for another
        // app's pick request.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .setClass(RuntimeEnvironment.getApplication(), FileBrowserActivity.class);
        Activity activity = openFolderSection(pick);

        touch(item(list(activity), "a.jpg"), 0);
        // In pick mode a tap finishes the activity with RESULT_OK and returns the file's file Uri
        // in the url extra.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Uri.fromFile(new File(mRoot, "a.jpg")),
                shadowOf(activity).getResultIntent().getParcelableExtra("url"));
    }

    private static void waitFor(File file, long length) throws InterruptedException {
        // Polls up to 100 times, about 210 ms each (50 ms sleep plus idle's 160 ms), so roughly 21
        // s at most; the assertion then reports the length seen.
        for (int i = 0; i < 100 && !(file.exists() && file.length() == length); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(length, file.length());
    }

    private static Fragment browser(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("FileBrowserContentFragment");
    }

    // In the open move dialog: goes into Trip and moves there.
    private static void moveIntoTrip(Activity activity) throws InterruptedException {
        // The move dialog is a child fragment of the browser fragment, and its folder list uses
        // the same photos_recyclerview id.
        View moveDialog = browser(activity).getChildFragmentManager().findFragmentByTag("CustomFilesDialog").requireView();
        RecyclerView folders = moveDialog.findViewById(R.id.photos_recyclerview);
        // Tapping Trip enters it inside the dialog, and OK moves the selection into the folder
        // shown.
        touch(item(folders, "Trip"), 0);
        moveDialog.findViewById(R.id.filebrowser_bottom_toolbar_ok).performClick();
        idle();
    }

    private static Dialog duplicateQuestion(Activity activity) {
        // requireDialog throws when the fragment has no dialog, so this is only called once the
        // move has found a clash.
        return ((DialogFragment) browser(activity).getChildFragmentManager().findFragmentByTag("DuplicateItemDialogTag"))
                .requireDialog();
    }

    // Moves a b.jpg of 4 bytes from the root into Trip, which has a b.jpg of 3 bytes, up to the
    // duplicate question.
    private Activity askToMoveDuplicateIntoTrip() throws IOException, InterruptedException {
        // The root's b.jpg is 4 bytes and Trip's is 3, so the length later tells which copy
        // survived.
        try (FileOutputStream out = new FileOutputStream(new File(mRoot, "b.jpg"))) {
            out.write(new byte[] {1, 2, 3, 4});
        }
        Activity activity = openFolderSection();
        touch(item(list(activity), "b.jpg"), ViewConfiguration.getLongPressTimeout() + 100);
        click(activity, R.id.filebrowser_overflow_button);
        click(activity, R.id.move);
        moveIntoTrip(activity);
        return activity;
    }

    private Activity moveDuplicateIntoTrip(int answer) throws IOException, InterruptedException {
        Activity activity = askToMoveDuplicateIntoTrip();
        // answer is the id of the question's button to press, such as replace_item or keep_both.
        duplicateQuestion(activity).findViewById(answer).performClick();
        idle();
        return activity;
    }

    @Test
    public void moveOntoAnExistingNameReplaces() throws IOException, InterruptedException {
        Activity activity = moveDuplicateIntoTrip(R.id.replace_item);
        // With replace, Trip/b.jpg becomes the moved 4-byte file, the root copy is gone and Trip
        // still holds two entries.
        waitFor(new File(mRoot, "Trip/b.jpg"), 4);
        assertTrue(!new File(mRoot, "b.jpg").exists());
        assertEquals(2, new File(mRoot, "Trip").list().length);
    }

    @Test
    public void moveOntoAnExistingNameKeepsBoth() throws IOException, InterruptedException {
        Activity activity = moveDuplicateIntoTrip(R.id.keep_both);
        // Waits until the root's b.jpg has been moved away, with the same 100-try limit as
        // waitFor.
        for (int i = 0; i < 100 && new File(mRoot, "b.jpg").exists(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(!new File(mRoot, "b.jpg").exists());
        // With keep both, Trip gains a third entry while its own b.jpg keeps its 3 bytes.
        assertEquals(3, new File(mRoot, "Trip").list().length);
        assertEquals(3, new File(mRoot, "Trip/b.jpg").length());
    }

    /** The duplicate question and the move dialog come back when the screen is recreated under them. */
    @Test
    public void moveDialogsOutliveARecreatedScreen() throws IOException, InterruptedException {
        askToMoveDuplicateIntoTrip();
        // Recreation builds a new activity instance; the question must then be found through the
        // new instance's fragments.
        mController.recreate();
        Activity activity = mController.get();
        idle();
        Dialog question = duplicateQuestion(activity);
        assertEquals("b.jpg is already in this folder (1 of 1 items).",
                ((TextView) question.findViewById(R.id.dialog_message)).getText().toString());
        question.findViewById(R.id.stop_operation).performClick();
        idle();
        // Stopping leaves the root's 4-byte b.jpg where it was.
        assertEquals(4, new File(mRoot, "b.jpg").length());

        // In the second round the screen is recreated while the move dialog itself is open, and
        // the move is finished on the new instance.
        touch(item(list(activity), "a.jpg"), ViewConfiguration.getLongPressTimeout() + 100);
        click(activity, R.id.filebrowser_overflow_button);
        click(activity, R.id.move);
        mController.recreate();
        activity = mController.get();
        idle();
        moveIntoTrip(activity);
        waitFor(new File(mRoot, "Trip/a.jpg"), 3);
    }

    // A spinner pick as the user makes it: the touch marks it as the user's, then the choice.
    static void pick(Activity activity, int spinner, int position) {
        Spinner view = activity.findViewById(spinner);
        // The point (5, 5) lies inside the spinner, near its top-left corner.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.setSelection(position);
        idle();
    }

    @Test
    public void sortSpinnersReorderTheFiles() throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(mRoot, "b.jpg"))) {
            // The root now holds b.jpg at 5 bytes, a.jpg at 3 and c.jpg at 1, and Album is a new
            // empty folder beside Trip.
            out.write(new byte[5]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(mRoot, "c.jpg"))) {
            out.write(new byte[1]);
        }
        assertTrue(new File(mRoot, "Album").mkdir());
        Activity activity = openFolderSection();
        click(activity, R.id.filebrowser_overflow_button);

        // Folders stay ahead of the files; by size they go by name.
        pick(activity, R.id.orderby_spinner, 3); // File size, descending as set
        // Descending by size gives b.jpg (5 B), a.jpg (3 B), c.jpg (1 B), with the folders ahead
        // in reverse name order.
        assertEquals(Arrays.asList("Trip", "Album", "b.jpg", "a.jpg", "c.jpg"), names(list(activity)));
        pick(activity, R.id.sortby_spinner, 0); // Ascending
        // Ascending reverses both groups: Album before Trip, then the files at 1, 3 and 5 bytes.
        assertEquals(Arrays.asList("Album", "Trip", "c.jpg", "a.jpg", "b.jpg"), names(list(activity)));
        pick(activity, R.id.orderby_spinner, 2); // File name
        // By name, still ascending, the files go a, b, c.
        assertEquals(Arrays.asList("Album", "Trip", "a.jpg", "b.jpg", "c.jpg"), names(list(activity)));
    }

    // A JPEG of that size: one flat colour, or noise (which takes far more bytes per pixel).
    private static void jpeg(File file, int size, boolean noisy) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The fixed seed makes the noise, and so the file size, the same on every run.
        Random random = new Random(1);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Setting the top byte to 0xff keeps each random 24-bit pixel opaque; the flat
                // case uses one fixed colour.
                bitmap.setPixel(x, y, noisy ? 0xff000000 | random.nextInt(0x1000000) : 0xff3366cc);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    @Test
    public void sortByResolutionGoesByPixelCount() throws IOException {
        jpeg(new File(mRoot, "a.jpg"), 200, true);
        jpeg(new File(mRoot, "d.jpg"), 1000, false);
        // This is the premise of the test: the 1000 × 1000 flat image is smaller on disk than the
        // 200 × 200 noisy one, so size order and pixel order disagree.
        assertTrue(new File(mRoot, "d.jpg").length() < new File(mRoot, "a.jpg").length());
        Activity activity = openFolderSection();
        click(activity, R.id.filebrowser_overflow_button);

        pick(activity, R.id.orderby_spinner, 4); // Resolution, descending as set
        // Descending by resolution puts d.jpg (1,000,000 pixels) before a.jpg (40,000), with the
        // folder ahead; Trip's files are not in the root list.
        assertEquals(Arrays.asList("Trip", "d.jpg", "a.jpg"), names(list(activity)));
        pick(activity, R.id.sortby_spinner, 0); // Ascending
        assertEquals(Arrays.asList("Trip", "a.jpg", "d.jpg"), names(list(activity)));
    }

    private static String selected(Activity activity) {
        return ((TextView) activity.findViewById(R.id.selectedsize)).getText().toString();
    }

    @Test
    public void longPressSelectsAndThePanelSelectsAllInvertsAndCancels() throws InterruptedException {
        Activity activity = openFolderSection();
        // The activity-scoped SharedViewModel holds the selection state that the test reads
        // directly.
        SharedViewModel model = new ViewModelProvider((FragmentActivity) activity).get(SharedViewModel.class);
        touch(item(list(activity), "a.jpg"), ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals("1 selected", selected(activity));

        click(activity, R.id.filebrowser_select_media_overflow_button);
        click(activity, R.id.invert_selection);
        // Inverting a selection of only a.jpg leaves just the other root row, Trip, as the whole
        // selected list.
        assertEquals(Arrays.asList(Uri.fromFile(new File(mRoot, "Trip"))), model.getSelectedMediaList().getValue());
        assertEquals("1 selected", selected(activity));

        click(activity, R.id.filebrowser_select_media_overflow_button);
        click(activity, R.id.select_all);
        // Select all picks both root rows, a.jpg and Trip.
        assertEquals("2 selected", selected(activity));
        click(activity, R.id.filebrowser_select_media_overflow_button);
        click(activity, R.id.select_none);
        assertEquals("0 selected", selected(activity));
        // Selecting none also turns select mode off.
        assertTrue(!model.getSelectOptionEnabled().getValue());

        touch(item(list(activity), "a.jpg"), ViewConfiguration.getLongPressTimeout() + 100);
        click(activity, R.id.filebrowser_toolbar_select_media_exit);
        // The exit button empties the selected list.
        assertTrue(model.getSelectedMediaList().getValue().isEmpty());
        touch(item(list(activity), "a.jpg"), ViewConfiguration.getLongPressTimeout() + 100);
        // Back in select mode leaves select mode without finishing the activity.
        activity.onBackPressed();
        idle();
        assertTrue(!model.getSelectOptionEnabled().getValue());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void shareSendsTheSelectedFilesAndRefusesAFolder() throws InterruptedException, IOException {
        Activity activity = openFolderSection();
        // The test enters Trip first, so the selection and the share act on its two files.
        touch(item(list(activity), "Trip"), 0);
        touch(item(list(activity), "c.mp4"), ViewConfiguration.getLongPressTimeout() + 100);
        // a tap where the selection bar shows its share button
        touch(activity.findViewById(R.id.filebrowser_select_media_share), 0);

        Intent one = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, one.getAction());
        assertEquals("video/*", one.getType());
        assertEquals("c.mp4", ((Uri) one.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        click(activity, R.id.filebrowser_select_media_overflow_button);
        click(activity, R.id.select_all);
        // With both files selected, share sends them as one SEND_MULTIPLE inside a chooser.
        click(activity, R.id.filebrowser_select_media_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<String> names = new ArrayList<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            // Each stream is a content Uri of the app's provider authority, not a file Uri.
            assertEquals("com.lansarel.redmediaplayer.provider", uri.getAuthority());
            // The provider answers for the file itself.
            try (Cursor file = activity.getContentResolver().query(uri, null, null, null, null)) {
                file.moveToFirst();
                assertEquals(3, file.getLong(file.getColumnIndexOrThrow(OpenableColumns.SIZE)));
                names.add(file.getString(file.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            }
        }
        // The names are sorted because the order of the streams is not asserted.
        names.sort(null);
        assertEquals(Arrays.asList("b.jpg", "c.mp4"), names);

        click(activity, R.id.filebrowser_toolbar_select_media_exit);
        // The exit clears the selection and back leaves Trip, so the root's Trip folder can be
        // long-pressed.
        activity.onBackPressed();
        idle();
        touch(item(list(activity), "Trip"), ViewConfiguration.getLongPressTimeout() + 100);
        click(activity, R.id.filebrowser_select_media_share);
        // With only a folder selected, share starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesTheFileAndTheRow() throws InterruptedException {
        Activity activity = openFolderSection();
        touch(item(list(activity), "a.jpg"), ViewConfiguration.getLongPressTimeout() + 100);
        click(activity, R.id.filebrowser_select_media_delete);
        // Confirms the delete in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.positivebutton).performClick();
        File file = new File(mRoot, "a.jpg");
        // Polls until the file is gone and the list is down to one row; each list() call also
        // idles.
        for (int i = 0; i < 100 && (file.exists() || list(activity).getAdapter().getItemCount() > 1); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(!file.exists());
        assertEquals(Arrays.asList("Trip"), names(list(activity)));
    }

    @Test
    public void tapOnAFileOpensThePlayerAtItWithTheFolder() throws InterruptedException {
        Activity activity = openFolderSection();
        touch(item(list(activity), "Trip"), 0);
        List<String> rows = names(list(activity));
        // A CopyOnWriteArrayList lets the tree add log lines while this thread streams over the
        // list.
        List<String> tracked = new CopyOnWriteArrayList<>();
        // The tree records every log line as tag plus message and is planted only around the tap.
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                tracked.add(tag + " " + message);
            }
        };
        Timber.plant(tree);
        touch(item(list(activity), "c.mp4"), 0);
        // The open is tracked with the media's kind and file type.
        for (int i = 0; i < 100 && tracked.stream().noneMatch(m -> m.startsWith("track: thumbnail_open {media=video_2d_mp4}")); i++) {
            Thread.sleep(50);
        }
        Timber.uproot(tree);
        assertTrue(tracked.toString(), tracked.stream().anyMatch(m -> m.startsWith("track: thumbnail_open {media=video_2d_mp4}")));

        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals(Uri.fromFile(new File(mRoot, "Trip/c.mp4")), player.getData());
        // The position extra is c.mp4's index in the listed order; -1 means the extra is missing.
        assertEquals(rows.indexOf("c.mp4"), player.getIntExtra("com.lansarel.filelist.position", -1));
        List<Uri> expected = new ArrayList<>();
        for (String name : rows) {
            expected.add(Uri.fromFile(new File(mRoot, "Trip/" + name)));
        }
        // The app-wide list holds every row of Trip in listing order, which is why tearDown clears
        // it.
        assertEquals(expected, MainApp.mUriList);
    }
}
