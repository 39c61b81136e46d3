package com.lansarel.util;

import android.app.Activity;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.distribute.Distribute;
import com.microsoft.appcenter.distribute.InstallerUtils;

import java.lang.reflect.Field;

import timber.log.Timber;

/**
 * Check for updates to the app and prompt user if update exists
 */
public class UpdateUtil {
    /**
     * Default constructor made private to enforce static usage.
     */
    private UpdateUtil() {
    }


    /**
     * Starts App Center with the Distribute service so that updates are checked.
     *
     * @param activity activity whose application is used to start App Center
     */
    public static void checkForUpdatesIfAppropriate(Activity activity) {
        SharedPreferenceUtil.getBetaOptIn(activity);

        // Runs before AppCenter.start, so the flag is already false when Distribute starts and a
        // store-installed build still checks for updates.
        overrideAppcenterStoreCheck();

        Timber.i("Checking for update");
        AppCenter.start(activity.getApplication(), "<APP_CENTER_SECRET>", Distribute.class);
    }

    /**
     * Replace with reflection a private member of the appcenter SDK so it does not treat the app as installed from a store.
     */
    private static void overrideAppcenterStoreCheck() {
        // A renamed or removed field in the SDK surfaces here as a RuntimeException at start-up
        // instead of being ignored.
        try {
            // Get private member
            Field sInstalledFromAppStoreMember = InstallerUtils.class.getDeclaredField("sInstalledFromAppStore");
            sInstalledFromAppStoreMember.setAccessible(true);

            // Set private member
            sInstalledFromAppStoreMember.set(null, false);
            sInstalledFromAppStoreMember.setAccessible(false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }
}
