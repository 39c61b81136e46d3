package com.lansarel.mediaplayer;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.distribute.Distribute;
import com.lansarel.devtools.ScreenshotReporter;
import com.selvaria.leialoftanalyticslibrary.LeiaLogger;

import java.util.List;

import timber.log.Timber;

/**
 * The application: holds the app context and the browse list handed to the player, and starts
 * what runs for the whole process.
 */
public class MainApp extends Application {

    // The browse list the player opens on; ContentFragment sets it, MainActivity reads and clears it.
    public static List<Uri> mUriList;

    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        Timber.plant(new Timber.DebugTree());
        // App Center (analytics, crashes, update checks) talks to the server its setting names.
        AppCenter.setLogUrl(getString(R.string.app_center_log_url));
        Distribute.setApiUrl(getString(R.string.app_center_log_url));
        Distribute.setInstallUrl(getString(R.string.app_center_log_url));
        LeiaLogger.init(this, getString(R.string.analytics_service_url), getString(R.string.analytics_auth_url));
        new ScreenshotReporter(this).start();
    }
}
