/*
 * Hosts the app's settings as a platform preference fragment and wires its entries on each resume.
 * Terms and privacy entries show a legal dialog, the licenses entry opens the licenses screen, and
 * the beta entry opens the opt-in or opt-out screen depending on the stored flag; the developer
 * entry is removed from its parent if present. onResume also runs an update check.
 */
package com.lansarel.filebrowser;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.SharedPreferenceUtil;
import com.lansarel.util.UpdateUtil;

public class SettingsActivity extends AppCompatActivity {

    private PreferenceFragment mPreferenceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field because onResume looks up preferences through it; it replaces the
        // activity's content view via the platform fragment manager.
        mPreferenceFragment = new MyPreferenceFragment();
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, mPreferenceFragment)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Check for updates if appropriate.
        UpdateUtil.checkForUpdatesIfAppropriate(this);

        {
            final String mode = LegalDialogFragment.MODE_TERMS;
            final String prefKey = getString(R.string.settings_terms_of_use);
            // Assumes the key exists, since a null pref would throw on the next call. Listeners
            // are set again on every resume, replacing the previous one.
            final Preference pref = mPreferenceFragment.findPreference(prefKey);
            pref.setOnPreferenceClickListener(preference -> {
                // The mode string doubles as the dialog's fragment tag, shown through the support
                // manager rather than the platform one hosting the preferences.
                LegalDialogFragment.newInstance(mode).show(getSupportFragmentManager(), mode);
                return true;
            });
        }
        {
            final String mode = LegalDialogFragment.MODE_PRIVACY;
            final String prefKey = getString(R.string.settings_privacy_policy);
            final Preference pref = mPreferenceFragment.findPreference(prefKey);
            pref.setOnPreferenceClickListener(preference -> {
                LegalDialogFragment.newInstance(mode).show(getSupportFragmentManager(), mode);
                return true;
            });
        }
        {
            final String prefKey = getString(R.string.settings_oss_licenses);
            final Preference pref = mPreferenceFragment.findPreference(prefKey);
            pref.setOnPreferenceClickListener(preference -> {
                // The licenses screen takes the preference key string as its title.
                OssLicensesMenuActivity.setActivityTitle(prefKey);
                Intent ossLicense = new Intent(this, OssLicensesMenuActivity.class);
                startActivity(ossLicense);
                return true;
            });
        }
        {
            final String prefKey = getString(R.string.settings_beta);
            final Preference pref = mPreferenceFragment.findPreference(prefKey);
            pref.setOnPreferenceClickListener(preference -> {
                final Class clazz;
                // if we're opted in, "opt-out". Vice versa.
                if (SharedPreferenceUtil.getBetaOptIn(this)) {
                    clazz = BetaOptOutActivity.class;
                } else {
                    clazz = BetaOptInActivity.class;
                }

                Intent betaOpt = new Intent(this, clazz);
                startActivity(betaOpt);
                return true;
            });
        }
        {
            // Remove the developer preferences
            final String prefKey = getString(R.string.developer_settings);
            final Preference pref = mPreferenceFragment.findPreference(prefKey);
            // After the first removal findPreference returns null, so later resumes skip this
            // block.
            if (pref != null) {
                // PreferenceFragment#findPreference() returns a Preference and not a PreferenceGroup,
                // so the whole preference category is removed through its parent.
                final PreferenceGroup group = pref.getParent();
                if (group != null) {
                    group.removePreference(pref);
                }
            }
        }
    }

    /**
     * Shaped like a preference click listener; it never returns and throws a RuntimeException with
     * the message test crash.
     */
    private static boolean throwTestCrash(Preference preference) {
        throw new RuntimeException("test crash");
    }

    private boolean nativeCrashOnClick(final Preference p) {
        // Asks the native synthesizer to crash; true is returned only if the call comes back.
        MultiviewSynthesizer2.createMultiviewSynthesizer(this).nativeCrash();
        return true;
    }
}
