/*
 * Keeps the screenshot detector registered only while at least one activity is resumed, counting
 * resumed activities through lifecycle callbacks that start installs. When a screenshot arrives
 * and an activity is resumed, a dialog on that activity asks whether to file a bug. Answering yes
 * passes the activity and the screenshot file to FeedbackReporter. Nothing is detected until start
 * has been called.
 */
package com.lansarel.devtools;

import android.app.Activity;
import android.app.Application;

import androidx.appcompat.app.AlertDialog;

import com.landelia.shotwatch.ScreenshotData;
import com.landelia.shotwatch.ShotWatch;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.SimpleActivityLifecycleCallback;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import timber.log.Timber;

/**
 * Watches for screenshots and, whenever one is taken, offers to prepare and send a bug report.
 */
public class ScreenshotReporter implements ShotWatch.Listener {

    private final Application mApplication;
    private final ShotWatch mShotWatch;
    /**
     * Weak keys let an activity that is garbage-collected drop out of the set without an explicit
     * remove.
     */
    private final Set<Activity> mActiveActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public ScreenshotReporter(Application application) {
        mApplication = application;
        mShotWatch = new ShotWatch(application.getContentResolver(), this);
    }

    public void start() {
        mApplication.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallback() {
            @Override
            public void onActivityResumed(final Activity activity) {
                super.onActivityResumed(activity);
                mActiveActivities.add(activity);
                // Only the change from zero to one resumed activity registers the watcher, so
                // resuming a second activity does not register it again.
                if (mActiveActivities.size() == 1) { // A single activity is active (went from 0 to 1 on resume)
                    Timber.i("Starting screenshot detector.");
                    mShotWatch.register();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                mActiveActivities.remove(activity);
                if (mActiveActivities.size() == 0) { // No activities are active (went from 1 to 0 on pause)
                    Timber.i("Stopping screenshot detector.");
                    mShotWatch.unregister();
                }
            }
        });
    }

    @Override
    public void onScreenShotTaken(ScreenshotData screenshotData) {
        Timber.i("Screenshot detected %s", screenshotData.getPath());
        if (screenshotData.getPath().contains("2x2")) { // Don't report any 2x2 screenshot notifications
            return;
        }
        // With no resumed activity there is nothing to show the dialog on, so the screenshot is
        // ignored.
        if (mActiveActivities.size() == 0) {
            return;
        }
        // When several activities are resumed, the one that hosts the dialog depends on the set's
        // iteration order, not on which activity resumed last.
        final Activity activeActivity = mActiveActivities.iterator().next();
        final File screenshotFile = new File(screenshotData.getPath());
        new AlertDialog.Builder(activeActivity, R.style.FilebrowserAlertDialogTheme)
                .setTitle("Screenshot captured!")
                .setMessage("Would you like to report a bug?")
                .setPositiveButton(android.R.string.yes, (dialog, which) -> FeedbackReporter.reportFeedback(activeActivity, screenshotFile))
                .setNegativeButton(android.R.string.no, null).show();
    }
}
