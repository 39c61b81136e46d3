/*
 * Hosts the LeiaLink screens in a child fragment container and picks which one to show from the
 * results of the LansaRel login library. When the view is created, the container is hidden behind
 * a progress bar and the library is asked to refresh the session. The shared result launcher then
 * routes to a login or content child, and attaching that child reveals the container. Whenever a
 * child attaches, the back stack changes or the tab is selected, updateMainBrowserUi pushes the
 * toolbar title, back button, overflow menu and control mode into the activity-scoped
 * SharedViewModel. The mExplicitSwitchAccount flag ties switchAccount to the result callback and
 * suppresses the session-timeout check while it is set.
 */
package com.lansarel.browser.fragments.leialink

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selvaria.leialoftloginlibrary.LansaRelLogin
import com.selvaria.leialoftloginlibrary.User
import com.lansarel.browser.fragments.BaseFragment
import com.lansarel.browser.fragments.ToolbarBackButtonCallback
import com.lansarel.browser.model.SharedViewModel
import com.lansarel.mediaplayer.BuildConfig
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.FragmentLeialinkContainerBinding
import com.lansarel.util.InternetConnectionUtil
import com.lansarel.util.SharedPreferenceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class LeiaLinkNavigationFragment : LeiaLinkBaseFragment(), FragmentOnAttachListener, FragmentManager.OnBackStackChangedListener, ToolbarBackButtonCallback {
    private lateinit var mBinding: FragmentLeialinkContainerBinding
    private val mSharedViewModel: SharedViewModel by lazy { ViewModelProvider(requireActivity()).get(SharedViewModel::class.java) }
    private lateinit var mLeiaLinkBackPressedCallback: OnBackPressedCallback
    private lateinit var mLansaRelLogin: LansaRelLogin

    /**
     * Set by switchAccount and cleared only inside the result branch that receives a User extra;
     * while true, verifyAuthenticatedState never shows the timeout login.
     */
    private var mExplicitSwitchAccount = false

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created; both refresh and switchAccounts deliver their results here.
     */
    private val mGlobalResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if(context == null) return@registerForActivityResult
        when (result.resultCode) {
            // Login succeeded, user delivered in the result data
            787 -> {
                // If there is no data or no User extra, the code falls through to the login
                // navigation after this block.
                result.data?.let { data: Intent ->
                    (data.getSerializableExtra("com.selvaria.leialoftloginlibrary.USER_EXTRA")
                            as User?)?.let { user: User ->
                        val leiaLinkUser = SharedPreferenceUtil.getLeialinkUser(requireContext())
                        // Switching accounts never stores a token here. For example, stored id A
                        // and returned id B opens login with argument 2123, while returned A, or
                        // no stored user, only clears the flag and keeps the current screen.
                        if (mExplicitSwitchAccount) {
                            if (leiaLinkUser!=null && leiaLinkUser.id != user.id) {
                                navigateTo(LeiaLinkLoginFragment.getInstance(2123))
                            }
                            mExplicitSwitchAccount = false
                            return@registerForActivityResult
                        }
                        // On a normal refresh, the token is saved before the content screen is
                        // shown.
                        SharedPreferenceUtil.storeAuthToken(context, user.accessToken)
                        navigateTo(LeiaLinkContentFragment())
                        return@registerForActivityResult
                    }
                }
                navigateTo(LeiaLinkLoginFragment.getInstance(2121))
            }
            // Authentication error
            789 -> {
                val errorReason = result.data?.getStringExtra("com.selvaria.leialoftloginlibrary.AUTH_ERROR_EXTRA") ?: "Error"
                Timber.e("LeiaLogin Auth Error = %s", errorReason)
                navigateTo(LeiaLinkLoginFragment.getInstance(2121))
            }
            else -> {
                // Online or with no stored user, the login screen opens. Offline with a stored
                // user, the content screen opens, so a cached user still reaches content without a
                // connection.
                if (InternetConnectionUtil.isInternetAvailable(requireContext()) || SharedPreferenceUtil.getLeialinkUser(requireContext()) == null) {
                    navigateTo(LeiaLinkLoginFragment.getInstance(2121))
                } else {
                    navigateTo(LeiaLinkContentFragment())
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentLeialinkContainerBinding.inflate(inflater, container, false)
        // The listeners are added before setupAuthLibrary, so the first child attached from the
        // refresh result reveals the container and updates the toolbar. They are removed in
        // onDestroyView.
        childFragmentManager.addFragmentOnAttachListener(this)
        childFragmentManager.addOnBackStackChangedListener(this)
        setupAuthLibrary()
        setupObservers()
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Every resume re-checks whether the stored session has lost its token.
        verifyAuthenticatedState()
    }

    private fun setupAuthLibrary() {
        // The progress bar stays up until onAttachFragment posts the reveal for the first child.
        toggleChildFragmentVisibility(false)
        mLansaRelLogin = LansaRelLogin.getInstance(requireActivity(), BuildConfig.ENVIRONMENT)
        mLansaRelLogin.refresh(requireActivity(), mGlobalResultLauncher)
    }

    /**
     * The stored user, token and connectivity are read off the main thread, and only the
     * navigation switches back to Main. The timeout fires only when online, a user is stored, no
     * token comes back and no account switch is in progress.
     */
    private fun verifyAuthenticatedState() = lifecycleScope.launch(Dispatchers.IO) {
        val user = SharedPreferenceUtil.getLeialinkUser(requireContext())
        val token = mLansaRelLogin.getTokens(true)
        val internetConnected = InternetConnectionUtil.isInternetAvailable(requireContext())
        //Don't need to show timeout prompt if user switched accounts, already logged in or resumed without connection
        if(!mExplicitSwitchAccount && internetConnected && user != null && token == null) {
            withContext(Dispatchers.Main) {
                onSessionTimedOut()
            }
        }
    }

    private fun setupObservers() {

        // Because it is added with viewLifecycleOwner, the callback is dropped with the view.
        // onSelected and onDeselected toggle it so back presses are only taken while this tab is
        // active.
        mLeiaLinkBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleOnBackPress()
            }
        }

        mSharedViewModel.leialinkControlsLiveData.observe(viewLifecycleOwner) {
            when(it) {
                // Settings and both device screens are pushed onto the back stack; the device
                // screens need a connection and otherwise show the error dialog.
                SharedViewModel.LeiaLinkControlOptions.SETTINGS -> navigateTo(LeiaLinkSettingsFragment(),true)
                SharedViewModel.LeiaLinkControlOptions.CONNECT_NEW_DEVICE -> {
                    if(InternetConnectionUtil.isInternetAvailable(requireContext())) navigateTo(PinCodeFragment(),true) else showConnectionErrorDialog()
                }
                SharedViewModel.LeiaLinkControlOptions.MANAGE_DEVICES -> {
                    if(InternetConnectionUtil.isInternetAvailable(requireContext())) navigateTo(ManageDevicesFragment(),true) else showConnectionErrorDialog()
                }
                else -> {
                    // NOP
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,mLeiaLinkBackPressedCallback)


    }

    private fun handleOnBackPress() {
        // With no pushed screens left, back closes the whole activity instead of leaving an empty
        // container.
        if(childFragmentManager.backStackEntryCount == 0) {
            requireActivity().finish()
        } else {
            childFragmentManager.popBackStack()
        }
    }

    fun onSessionTimedOut() {
        // This check keeps a second login screen from replacing one that is already shown.
        if(childFragmentManager.findFragmentById(R.id.leialink_container_view) !is LeiaLinkLoginFragment) {
            navigateTo(LeiaLinkLoginFragment.getInstance(2121))
        }
    }

    /**
     * A push hides and detaches the current child, adds the new one and records the entry under
     * TAG. A non-push pops every TAG entry inclusively, then replaces the child. For example,
     * Content, then push Settings, then navigateTo(Login) pops Settings and puts Login in the
     * container.
     */
    fun navigateTo(fragment: BaseFragment, addToBackstack : Boolean = false, animate : Boolean = true) {
        childFragmentManager.beginTransaction().apply{
            // The four animations are enter, exit, pop-enter and pop-exit, in that order.
            if(animate) setCustomAnimations(R.anim.enter_animation, R.anim.stay_animation, R.anim.stay_animation, R.anim.exit_animation)
            if(addToBackstack) {
                childFragmentManager.findFragmentById(R.id.leialink_container_view)?.apply {
                    hide(this)
                    detach(this)
                }
                // The tag is the class's simple name, so findFragmentByTag lookups match by type.
                add(R.id.leialink_container_view,fragment,fragment.javaClass.simpleName)
                addToBackStack(TAG)
            } else {
                if(childFragmentManager.backStackEntryCount > 0 ) {
                    childFragmentManager.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
                replace(R.id.leialink_container_view,fragment,fragment.javaClass.simpleName)
            }

        }.commit()
    }
    fun popBackStack(){
        childFragmentManager.popBackStack()
    }

    private fun toggleChildFragmentVisibility(flag: Boolean) {
        // INVISIBLE rather than GONE keeps both views' layout space, so swapping them does not
        // shift the layout.
        if(flag) {
            mBinding.progressBar.visibility = View.INVISIBLE
            mBinding.leialinkContainerView.visibility = View.VISIBLE
        } else {
            mBinding.progressBar.visibility = View.VISIBLE
            mBinding.leialinkContainerView.visibility = View.INVISIBLE
        }
    }

    override fun onToolbarBackButtonClicked() {
        popBackStack()
    }

    override fun onSelected() {
        // This reapplies toolbar state for whatever child is current and forwards the selection to
        // the content screen only.
        childFragmentManager.findFragmentById(R.id.leialink_container_view)?.apply {
            updateMainBrowserUi(this)
            when(this) {
                is LeiaLinkContentFragment -> this.onSelected()
                else -> {
                }
            }
        }
        // Back handling resumes only while this tab is selected.
        mLeiaLinkBackPressedCallback.isEnabled = true
    }

    override fun onBackStackChanged() {
        // Popping a screen restores the previous child, so the toolbar state is recomputed from
        // it.
        childFragmentManager.findFragmentById(R.id.leialink_container_view)?.apply {
            updateMainBrowserUi(this)
        }
    }

    override fun onAttachFragment(fm: FragmentManager, fragment: Fragment) {
        super.onAttachFragment(fm, fragment)
        // Posting defers the reveal to a later main-loop message. The UI update also runs here
        // because a replace without a back stack entry never triggers onBackStackChanged.
        Handler(Looper.getMainLooper()).post { toggleChildFragmentVisibility(true) }
        updateMainBrowserUi(fragment)
    }

    override fun onDeselected() {
        mLeiaLinkBackPressedCallback.isEnabled = false
    }

    fun switchAccount() {
        mExplicitSwitchAccount = true
        mLansaRelLogin.switchAccounts(requireActivity(), mGlobalResultLauncher)
    }

    /**
     * Every update uses postValue, so it lands on the main thread later and reads of .value in the
     * same block still see earlier values. The title changes only while the LeiaLink drawer is
     * active, and any fragment type not listed leaves the state untouched.
     */
    private fun updateMainBrowserUi(newFragment: Fragment) {
        when(newFragment) {
            is LeiaLinkSettingsFragment -> {
                with(mSharedViewModel) {
                    overFlowMenuVisibility.postValue(View.GONE)
                    leialinkControlsMode.postValue(SharedViewModel.LeiaLinkControlsMode.HIDDEN)
                    // The control view is hidden only if it is currently shown; other states are
                    // left as they are.
                    if(controlViewDisplayStatus.value == SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.SHOW) controlViewDisplayStatus.postValue(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE)
                    backButtonVisibility.postValue(View.VISIBLE)
                    if(drawerType.value == SharedViewModel.DRAWER_TYPE.LEIA_LINK) toolbarTitle.postValue(getString(R.string.settings))
                }
            }
            is LeiaLinkLoginFragment -> {
                with(mSharedViewModel) {
                    overFlowMenuVisibility.postValue(View.GONE)
                    leialinkControlsMode.postValue(SharedViewModel.LeiaLinkControlsMode.HIDDEN)
                    if(controlViewDisplayStatus.value == SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.SHOW) controlViewDisplayStatus.postValue(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE)
                    backButtonVisibility.postValue(View.GONE)
                    if(drawerType.value == SharedViewModel.DRAWER_TYPE.LEIA_LINK) toolbarTitle.postValue(getString(R.string.lumelink))
                }
            }
            is NewUserPincodeFragment -> {
                with(mSharedViewModel) {
                    overFlowMenuVisibility.postValue(View.VISIBLE)
                    backButtonVisibility.postValue(View.GONE)
                    leialinkControlsMode.postValue(SharedViewModel.LeiaLinkControlsMode.SETTINGS_ONLY)
                    if(drawerType.value == SharedViewModel.DRAWER_TYPE.LEIA_LINK) toolbarTitle.postValue(getString(R.string.connect_new_device))
                    // Both posts set GONE, so the back button stays hidden on this screen.
                    backButtonVisibility.postValue(View.GONE)
                }
            }
            is PinCodeFragment -> {
                with(mSharedViewModel) {
                    overFlowMenuVisibility.postValue(View.VISIBLE)
                    backButtonVisibility.postValue(View.GONE)
                    leialinkControlsMode.postValue(SharedViewModel.LeiaLinkControlsMode.SETTINGS_ONLY)
                    if(drawerType.value == SharedViewModel.DRAWER_TYPE.LEIA_LINK) toolbarTitle.postValue(getString(R.string.connect_new_device))
                    // Only the last postValue before delivery is dispatched, so this VISIBLE
                    // overrides the GONE above and the pin code screen shows the back button.
                    backButtonVisibility.postValue(View.VISIBLE)
                }
            }
            is LeiaLinkConfirmationFragment -> {
                with(mSharedViewModel) {
                    overFlowMenuVisibility.postValue(View.GONE)
                    leialinkControlsMode.postValue(SharedViewModel.LeiaLinkControlsMode.HIDDEN)
                    if(controlViewDisplayStatus.value == SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.SHOW) controlViewDisplayStatus.postValue(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE)
                    backButtonVisibility.postValue(View.GONE)
                    if(drawerType.value == SharedViewModel.DRAWER_TYPE.LEIA_LINK) toolbarTitle.postValue(getString(R.string.lumelink))
                }
            }
            is LeiaLinkContentFragment -> {
                with(mSharedViewModel) {
                    overFlowMenuVisibility.postValue(View.VISIBLE)
                    backButtonVisibility.postValue(View.GONE)
                    leialinkControlsMode.postValue(SharedViewModel.LeiaLinkControlsMode.ALL_CONTROLS)
                    if(drawerType.value == SharedViewModel.DRAWER_TYPE.LEIA_LINK) toolbarTitle.postValue(getString(R.string.lumelink))
                }
            }
            is ManageDevicesFragment -> {
                with(mSharedViewModel) {
                    overFlowMenuVisibility.postValue(View.GONE)
                    leialinkControlsMode.postValue(SharedViewModel.LeiaLinkControlsMode.HIDDEN)
                    backButtonVisibility.postValue(View.VISIBLE)
                    if(drawerType.value == SharedViewModel.DRAWER_TYPE.LEIA_LINK) toolbarTitle.postValue(getString(R.string.manage_devices))
                }
            }
        }
    }

    override fun onDestroyView() {
        // Removing the listeners here keeps a recreated view from registering them a second time.
        childFragmentManager.removeOnBackStackChangedListener(this)
        childFragmentManager.removeFragmentOnAttachListener(this)
        super.onDestroyView()
    }

    companion object {
        /**
         * Every entry this class pushes uses this name, which lets the inclusive pop in navigateTo
         * clear them all at once.
         */
        const val TAG = "LeiaLinkNavigationFragment"
    }
}
