package com.lansarel.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lansarel.mediaplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** F1: the settings screen's toggles show and store what SharedPreferenceUtil returns. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPreferencesTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Shows the settings screen's preferences. */
    public static class Screen extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);
        }
    }

    @Test
    public void togglingLoopVideosAndDetectionStoresThem() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.setTheme(R.style.AppPreferenceTheme);
        Screen screen = new Screen();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        RecyclerView list = screen.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(SharedPreferenceUtil.getVideoLoopOption(mApp));
        SwitchCompat loop = toggle(screen, R.string.settings_loop_videos);
        assertFalse(loop.isChecked());
        screen.findPreference(mApp.getString(R.string.settings_loop_videos)).performClick();
        assertTrue(loop.isChecked());
        assertTrue(SharedPreferenceUtil.getVideoLoopOption(mApp));

        assertTrue(SharedPreferenceUtil.isFileTypeDetectionEnabledForImage(mApp));
        assertTrue(toggle(screen, R.string.settings_auto_detect_image).isChecked());
        screen.findPreference(mApp.getString(R.string.settings_auto_detect_image)).performClick();
        assertFalse(SharedPreferenceUtil.isFileTypeDetectionEnabledForImage(mApp));
    }

    private SwitchCompat toggle(Screen screen, int keyRes) {
        RecyclerView list = screen.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            android.widget.TextView title = item.findViewById(android.R.id.title);
            if (title != null && title.getText().toString().equals(mApp.getString(keyRes))) {
                return item.findViewById(R.id.auto_fix_toggle_btn);
            }
        }
        throw new AssertionError("no item " + mApp.getString(keyRes));
    }
}
