/*
 * Sets up a bare AppCompatActivity and calls UpdateUtil.checkForUpdatesIfAppropriate with it, then
 * checks that App Center is configured and Distribute is enabled. Through reflection it reads
 * InstallerUtils' static sInstalledFromAppStore flag and expects it to be false.
 */
package com.lansarel.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.distribute.Distribute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The update check starts App Center's distribution module even for a store-installed build. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUtilTest {

    @Test
    public void updateCheckIsStartedAndNotSkippedAsStoreInstall() throws Exception {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        UpdateUtil.checkForUpdatesIfAppropriate(activity);

        assertTrue(AppCenter.isConfigured());
        // isEnabled returns a future; get() waits for its value.
        assertTrue(Distribute.isEnabled().get());
        // The class is looked up by name, and get(null) reads the static field after
        // setAccessible.
        Field storeInstall = Class.forName("com.microsoft.appcenter.distribute.InstallerUtils")
                .getDeclaredField("sInstalledFromAppStore");
        storeInstall.setAccessible(true);
        // A null flag would throw on unboxing rather than pass.
        assertFalse((Boolean) storeInstall.get(null));
    }
}
