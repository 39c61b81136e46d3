/*
 * Drives the beta opt-in and opt-out screens under Robolectric and checks the stored beta flag
 * through SharedPreferenceUtil after each button, along with the toast text each change shows. The
 * steps run in order in one test: opting in first sets the flag that the opt-out screen's two
 * buttons then keep or clear.
 */
package com.lansarel.browser.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.lansarel.mediaplayer.R;
import com.lansarel.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Opting in and out of the beta stores the flag and says so. */
@RunWith(RobolectricTestRunner.class)
public class BetaOptActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void optInThenOptOut() {
        BetaOptInActivity optIn = Robolectric.setupActivity(BetaOptInActivity.class);
        optIn.findViewById(R.id.opt_in_button).performClick();
        // The flag is read back from the application context, which is the same store the activity
        // wrote to.
        assertTrue(SharedPreferenceUtil.getBetaOptIn(mApp));
        assertEquals(mApp.getString(R.string.thank_you_for_beta), toastText());
        assertTrue(optIn.isFinishing());

        BetaOptOutActivity optOut = Robolectric.setupActivity(BetaOptOutActivity.class);
        optOut.findViewById(R.id.okay_button).performClick();
        assertTrue(SharedPreferenceUtil.getBetaOptIn(mApp));
        // A second opt-out screen is built for the opt-out button, so each button is pressed on a
        // screen that was just set up.
        optOut = Robolectric.setupActivity(BetaOptOutActivity.class);
        optOut.findViewById(R.id.opt_out_button).performClick();
        assertFalse(SharedPreferenceUtil.getBetaOptIn(mApp));
        assertEquals(mApp.getString(R.string.opted_out_of_beta), toastText());
    }

    private static String toastText() {
        // The text comes from the toast's custom view by the antialias_toast_text id, so the toast
        // must carry that view. getLatestToast gives only the most recent toast, so call this
        // right after the action.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.antialias_toast_text);
        return text.getText().toString();
    }
}
