/*
 * Shows the app's settings screen from an XML preference resource and attaches click handlers to
 * entries found by string-resource keys. The preference tree is inflated in onResume, using the
 * root key saved in onCreatePreferences, so the handlers are attached again to new Preference
 * objects on every resume. The terms and privacy entries place SettingsLegalFragment over the grid
 * container. They also update the activity-scoped shared view model so the host shows a back
 * button and the entry's title, and SettingsLegalFragment undoes both when it closes. Other
 * entries open the licenses screen or the beta opt-in or opt-out activity.
 */
package com.lansarel.browser.setting

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2
import com.lansarel.browser.model.SharedViewModel
import com.lansarel.mediaplayer.R
import com.lansarel.util.SharedPreferenceUtil

class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Carries the root key from onCreatePreferences to onResume. A null key inflates the whole
     * preference tree.
     */
    private var mRootKey: String? = ""

    /**
     * Scoped to the activity, so this fragment, the legal fragment and the host all share one
     * instance and its LiveData.
     */
    private val sharedViewModel: SharedViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the preference theme on the context in onCreate, which runs before the fragment's
        // views are inflated.
        requireContext().setTheme(R.style.AppPreferenceTheme)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        mRootKey = rootKey
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView.isHorizontalScrollBarEnabled = false
        listView.isVerticalScrollBarEnabled = false
        // The top padding uses a different dimension from the two sides, and the bottom padding
        // stays zero.
        view.setPadding(
            resources.getDimension(R.dimen.settings_padding).toInt(),
            resources.getDimension(R.dimen.player_48_64_dp).toInt(),
            resources.getDimension(R.dimen.settings_padding).toInt(),
            0
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reads the dimensions again so values for the new configuration apply. If the view has
        // not been created, nothing is padded.
        view?.setPadding(
            resources.getDimension(R.dimen.settings_padding).toInt(),
            resources.getDimension(R.dimen.player_48_64_dp).toInt(),
            resources.getDimension(R.dimen.settings_padding).toInt(),
            0
        )
    }

    override fun onResume() {
        super.onResume()

        // Inflating here replaces the whole tree, so each listener below must be set again after
        // this call.
        setPreferencesFromResource(R.xml.preferences, mRootKey)

        val legalTermsKey = getString(R.string.settings_terms_of_use)
        findPreference<Preference>(legalTermsKey)?.setOnPreferenceClickListener {
            // The preference key string is also used as the toolbar title on the legal screen.
            legalItemClick(SettingsLegalFragment.MODE_TERMS, legalTermsKey)
            true
        }

        val legalPrivacyKey = getString(R.string.settings_privacy_policy)
        findPreference<Preference>(legalPrivacyKey)?.setOnPreferenceClickListener {
            legalItemClick(SettingsLegalFragment.MODE_PRIVACY, legalPrivacyKey)
            true
        }

        val ossKey = getString(R.string.settings_oss_licenses)
        findPreference<Preference>(ossKey)?.setOnPreferenceClickListener {
            // The licenses screen takes its title from the key string, and it must be set before
            // the activity starts.
            OssLicensesMenuActivity.setActivityTitle(ossKey)
            startActivity(
                Intent(
                    requireActivity(),
                    OssLicensesMenuActivity::class.java
                )
            )
            true
        }

        val leiaPlayerBetaKey = getString(R.string.settings_leia_player_beta_title)
        findPreference<Preference>(leiaPlayerBetaKey)?.setOnPreferenceClickListener {
            // Picks the screen from the stored opt-in flag. A user who has opted in goes to the
            // opt-out screen, and anyone else goes to the opt-in screen.
            val playOptActivity =
                if (SharedPreferenceUtil.getBetaOptIn(requireContext())) BetaOptOutActivity::class.java else BetaOptInActivity::class.java
            startActivity(Intent(requireActivity(), playOptActivity))
            true
        }

        if ("red" == "red") {
            val developerKey = getString(R.string.developer_settings)
            val pref = findPreference<Preference>(developerKey)
            pref?.parent?.removePreference(pref)
        } else {
            val javaCrashKey = getString(R.string.java_crash)
            findPreference<Preference>(javaCrashKey)?.setOnPreferenceClickListener {
                // Throw to cause a test crash
                throw RuntimeException("test crash")
            }
            val nativeCrashKey = getString(R.string.native_crash)
            findPreference<Preference>(nativeCrashKey)?.setOnPreferenceClickListener {
                MultiviewSynthesizer2.createMultiviewSynthesizer(requireContext())
                    .nativeCrash()
                true
            }
        }
    }

    companion object {
        const val TAG = "SettingsFragment"
        private const val SETTINGS_BACK_STACK = "settings.back.stack"
    }

    /**
     * Adds the legal fragment on top of the grid container instead of replacing it, so the
     * settings list stays underneath. It also records a back stack entry, which
     * SettingsLegalFragment pops when it closes.
     */
    private fun legalItemClick(mode: String, title: String) {
        val fragment = SettingsLegalFragment.newInstance(mode)
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.enter_animation,
                R.anim.stay_animation,
                R.anim.stay_animation,
                R.anim.exit_animation
            )
            .add(R.id.gridFragment, fragment)
            .addToBackStack(SETTINGS_BACK_STACK)
            .commit()
        // Visibility is set at once, so this must run on the main thread, but the title is posted
        // and arrives later.
        sharedViewModel.backButtonVisibility.value = View.VISIBLE
        sharedViewModel.toolbarTitle.postValue(title)
    }
}
