package com.lansarel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import com.lansarel.linkserver.LinkServer;
import com.lansarel.linkserver.LinkTestSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * Starts the program under Robolectric as Android would: the manifest's Application, then the
 * launcher activity from a MAIN/LAUNCHER intent. Media files from the folder named by
 * -Dmedia=... are first copied onto the device's storage (DCIM/Camera, or -Dplace=...).
 * Writes what the screen shows to -Dout=... (default target/start): browser.png/.txt after the
 * start, drawer.png/.txt with the drawer opened, camera_roll.png/.txt after choosing Camera Roll in it and closing it,
 * options.png/.txt with the options panel opened; with -Dlink, link.png/.txt: the Link section with
 * the local Link and sign-in stand-in (stubs/com/lansarel/linkserver) running.
 *
 * Run: mvn -o -B test -Dtest=StartProgram -Dmedia=/path/to/folder [-Dplace=DCIM/Camera] [-Dout=dir] [-Dlink]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File out = new File(System.getProperty("out", "target/start"));
        out.mkdirs();

        // The device's storage is where the app's code expects it (Camera Roll reads
        // /storage/emulated/0/DCIM/Camera); -Dstorage=... names another folder.
        File storage = new File(System.getProperty("storage", "/storage/emulated/0"));
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        copyMedia(app, System.getProperty("media"), System.getProperty("place", "DCIM/Camera"));

        // The user grants the storage permission the browser asks for.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // -Dlink: the local Link and sign-in stand-in runs, and the active network offers internet
        // (Robolectric's default network does not).
        if (System.getProperty("link") != null) {
            LinkTestSetup.trustSignInServer(LinkServer.start());
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        }

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        Activity activity = controller.get();
        settle(activity);
        writeScreen(activity, new File(out, "browser"));

        // Open the drawer with the toolbar button, as the user would.
        View drawerButton = find(activity, "filebrowser_toolbar_drawer_display");
        if (drawerButton != null && drawerButton.isShown()) {
            drawerButton.performClick();
            settle(activity);
            writeScreen(activity, new File(out, "drawer"));
            // Camera Roll from the drawer: the camera folder's media.
            View cameraRoll = find(activity, "camera_roll");
            if (cameraRoll != null) {
                cameraRoll.performClick();
                settle(activity);
                // The drawer stays open over the grid; the user closes it with its ✕.
                find(activity, "drawerexit").performClick();
                settle(activity);
                writeScreen(activity, new File(out, "camera_roll"));
            }
            if (System.getProperty("link") != null) {
                drawerButton.performClick();
                settle(activity);
                find(activity, "leialink").performClick();
                settle(activity);
                // The system runs the sign-in library's screen that Link starts and hands its result back.
                ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
                if (started != null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> screenClass =
                            (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
                    Activity screen = Robolectric.buildActivity(screenClass, started.intent).setup().get();
                    for (int i = 0; i < 10 && !screen.isFinishing(); i++) {
                        settle(screen);
                    }
                    shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(),
                            shadowOf(screen).getResultIntent());
                    settle(activity);
                }
                find(activity, "drawerexit").performClick();
                settle(activity);
                writeScreen(activity, new File(out, "link"));
            }
        }

        // Open the options panel with the toolbar's overflow button.
        View overflow = find(activity, "filebrowser_overflow_button");
        if (overflow != null && overflow.isShown()) {
            overflow.performClick();
            settle(activity);
            writeScreen(activity, new File(out, "options"));
        }
        System.out.println("StartProgram: screens written to " + out.getAbsolutePath());
    }

    private static void copyMedia(Application app, String folder, String place) throws IOException {
        if (folder == null || folder.isEmpty()) {
            return;
        }
        File[] files = new File(folder).listFiles(File::isFile);
        if (files == null) {
            throw new IOException("No such folder: " + folder);
        }
        File target = new File(Environment.getExternalStorageDirectory(), place);
        target.mkdirs();
        for (File file : files) {
            File copy = new File(target, file.getName());
            Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(copy)));
            System.out.println("StartProgram: copied " + file + " -> " + copy);
        }
    }

    /**
     * Lets posted work and coroutines on the main thread run, and draws frames for a while: the
     * drawer and options panel (MotionLayout) move on as frames are drawn.
     */
    private static void settle(Activity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(new Canvas(frame));
            Thread.sleep(30);
        }
    }

    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return id == 0 ? null : activity.findViewById(id);
    }

    private static void writeScreen(Activity activity, File base) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        int height = root.getHeight() > 0 ? root.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(base.getPath() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter text = new PrintWriter(base.getPath() + ".txt", "UTF-8")) {
            writeTexts(root, text, 0);
        }
    }

    /** The visible views' texts (and image buttons' descriptions), one a line, indented by depth. */
    private static void writeTexts(View view, PrintWriter text, int depth) {
        if (!view.isShown() || !onScreen(view)) {
            return;
        }
        CharSequence shown = null;
        if (view instanceof TextView) {
            shown = ((TextView) view).getText();
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            shown = "[" + view.getContentDescription() + "]";
        }
        if (shown != null && shown.toString().trim().length() > 0) {
            String id = view.getId() > 0 ? safeName(view) + " " : "";
            text.println("  ".repeat(depth) + id + shown.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                writeTexts(group.getChildAt(i), text, depth + 1);
            }
        }
    }

    private static boolean onScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int width = view.getRootView().getWidth();
        return location[0] < width && location[0] + view.getWidth() > 0 && view.getAlpha() > 0f;
    }

    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId()) + ":";
        } catch (RuntimeException e) {
            return "";
        }
    }
}
