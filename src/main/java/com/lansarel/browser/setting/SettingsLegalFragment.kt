/*
 * Shows one legal document as HTML in a scrollable text view, chosen by a mode argument set
 * through newInstance. onCreate maps the mode to a raw resource, and onCreateView inflates the
 * layout and fills it. The system back press and the toolbar back button do the same three steps:
 * they hide the shared back button, pop the back stack entry added by the settings screen, and
 * restore the settings title.
 */
package com.lansarel.browser.setting

import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lansarel.browser.fragments.ToolbarBackButtonCallback
import com.lansarel.browser.model.SharedViewModel
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.FragmentSettingsLegalBinding
import java.io.IOException

/**
 * A Fragment that displays the Terms of Use or the Privacy Policy text,
 * as defined by the 'mode' passed.
 */
class SettingsLegalFragment : Fragment(), ToolbarBackButtonCallback {

    companion object {
        const val MODE_TERMS = "mode_terms"
        const val MODE_PRIVACY = "mode_privacy"
        private const val BUNDLE_MODE_KEY = "com.dialog.terms.privacy.mode.key"

        /**
         * The mode is stored in the arguments so it survives when the fragment is recreated.
         */
        fun newInstance(mode: String): SettingsLegalFragment {
            val dialog = SettingsLegalFragment()
            val args = Bundle()
            args.putString(BUNDLE_MODE_KEY, mode)
            dialog.arguments = args
            return dialog
        }
    }


    private val sharedViewModel: SharedViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
    }

    private lateinit var mBinding: FragmentSettingsLegalBinding
    /**
     * Stays zero until onCreate picks a resource, so setupText depends on onCreate having run
     * first.
     */
    private var mRawRes: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing mode falls back to terms. Any other value throws, so only the two MODE
        // constants are accepted.
        val mode = requireArguments().getString(BUNDLE_MODE_KEY, MODE_TERMS)
        when (mode) {
            MODE_TERMS -> mRawRes = R.raw.terms_of_use
            MODE_PRIVACY -> mRawRes = R.raw.privacy_policy
            else -> throw IllegalStateException("Unexpected mode $mode")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentSettingsLegalBinding.inflate(inflater)
        setupText()
        setupObservers()
        return mBinding.root
    }

    //NOTE: This fragment is expected to send the visibility of the back button, but also
    // listen to the back button if the back button is pressed vs if the onToolbarBackButtonClicked()
    // is fired.
    private fun setupObservers() {
        // Registered with the view lifecycle owner, so the callback is removed along with the view
        // and does not pile up when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    sharedViewModel.backButtonVisibility.value = View.GONE
                    parentFragmentManager.popBackStack()
                    sharedViewModel.toolbarTitle.postValue(getString(R.string.settings_title))
                }
            }
        )
    }

    override fun onToolbarBackButtonClicked() {
        sharedViewModel.backButtonVisibility.value = View.GONE
        parentFragmentManager.popBackStack()
        sharedViewModel.toolbarTitle.postValue(getString(R.string.settings_title))
    }



    private fun setupText() {
        mBinding.legalTextview.movementMethod = ScrollingMovementMethod()
        try {
            resources.openRawResource(mRawRes).use {
                // The buffer size comes from available() and is filled by a single read. The bytes
                // are then decoded as UTF-8 and parsed as HTML.
                val buffer = ByteArray(it.available())
                it.read(buffer)
                val html = String(buffer)
                mBinding.legalTextview.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            }
        } catch (e: IOException) {
            // A failed read is thrown again as an unchecked exception, so the app crashes instead
            // of showing an empty text view.
            throw RuntimeException(e)
        }
    }
}
