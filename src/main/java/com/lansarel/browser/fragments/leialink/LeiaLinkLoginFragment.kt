/*
 * Runs the sign-in screen for the LeiaLink area. The button starts the login flow through
 * mLansaRelLogin, and its activity result comes back to mAuthenticationResultLauncher. On success
 * the token is stored and CheckUserQuery decides the next step: an existing account opens the
 * content screen, or NewUserPincodeFragment when it has no paired device and no files, and a
 * missing account is first created with CreateUserMutation. Failure paths end in onLoggedOut,
 * which wipes the stored user and downloaded media, shows the sign-in controls again and may show
 * an error dialog.
 */
package com.lansarel.browser.fragments.leialink

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.selvaria.leialoftloginlibrary.LansaRelLogin
import com.selvaria.leialoftloginlibrary.User
import com.lansarel.apollo.ApolloApp
import com.lansarel.apollo.ApolloBackgroundCallback
import com.lansarel.apollo.ApolloQueryCallback
import com.lansarel.apollo.exceptions.ApolloResponseException
import com.lansarel.apollo.exceptions.AuthenticationError
import com.lansarel.browser.browserutil.getLeiaLinkDirectoryForUser
import com.lansarel.browser.dialog.AuthenticationErrorDialog
import com.lansarel.browser.dialog.ConfirmationDialog
import com.lansarel.browser.dialog.NoInternetWhileAccessingLeiaLinkDialog
import com.lansarel.browser.model.LeiaLinkContentViewModel
import com.lansarel.browser.model.LeiaLinkUser
import com.lansarel.login.CheckUserQuery
import com.lansarel.login.CreateUserMutation
import com.lansarel.login.type.UserCreateInput
import com.lansarel.media.UserFilesQuery
import com.lansarel.media.type.GetUserFilesQuery
import com.lansarel.mediaplayer.BuildConfig
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.FragmentLeialinkLoginBinding
import com.lansarel.util.InternetConnectionUtil
import com.lansarel.util.SharedPreferenceUtil
import timber.log.Timber
import java.util.concurrent.CompletableFuture

/**
 * Several callbacks cast parentFragment to LeiaLinkNavigationFragment to navigate, so this
 * fragment must be hosted as a child of that type.
 */
class LeiaLinkLoginFragment : LeiaLinkBaseFragment() {

    /**
     * Assigned in onCreateView. showProgressBar and adjustViewBasedOnOrientation both read it, so
     * they can only run once the view exists.
     */
    lateinit var mBinding: FragmentLeialinkLoginBinding
    /**
     * Obtained in onCreateView for BuildConfig.ENVIRONMENT. login, logout and switchAccount all
     * depend on it, which is why onViewCreated is the earliest place they are started.
     */
    private lateinit var mLansaRelLogin: LansaRelLogin

    companion object {
        const val LOGOUT_TYPE_EXTRA =  "leialogin.logout.extra.key"

        /**
         * onViewCreated matches these codes to choose an action; any other value just leaves the
         * sign-in controls showing.
         */
        const val CODE_LOGOUT_LEIA_LINK = 2121
        const val CODE_LOGOUT_LEIA_LOGIN = 2122
        const val CODE_SWITCH_ACCOUNT = 2123

        /**
         * The default of -1 matches none of the codes, so a plain instance opens the sign-in
         * screen without starting login or logout.
         */
        fun getInstance(logoutTypeCode: Int = -1): LeiaLinkLoginFragment {
            return LeiaLinkLoginFragment().apply {
                arguments = Bundle().apply {
                    putInt(LOGOUT_TYPE_EXTRA, logoutTypeCode)
                }
            }
        }
    }

    /**
     * Registered in a property initializer so registration happens before the fragment is started,
     * as the Activity Result API requires. The same launcher receives the results of login, logout
     * and refresh.
     */
    private val mAuthenticationResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if(context == null) {
                return@registerForActivityResult
            }

            // Keeps "Error" as the logged message when the library supplies no error text.
            var errorMsg = "Error"
            when (result.resultCode) {
                // Logged in
                787 -> {
                    // A logged-in result that carries no User is handled as a plain sign-out, with
                    // no error dialog.
                    val user = result.data?.getSerializableExtra(
                        "com.selvaria.leialoftloginlibrary.USER_EXTRA") as User?
                    if(user == null) {
                        onLoggedOut()
                        return@registerForActivityResult
                    }

                    // The access token is saved before CheckUserQuery is sent.
                    SharedPreferenceUtil.storeAuthToken(context, user.accessToken)
                    verifyLeiaLoginUser(user)
                }

                // Login or logout error
                789 -> {
                    if (result.data?.getStringExtra("com.selvaria.leialoftloginlibrary.AUTH_ERROR_EXTRA") != null) {
                        errorMsg = result.data?.getStringExtra("com.selvaria.leialoftloginlibrary.AUTH_ERROR_EXTRA").toString()
                    }
                    Timber.e("LeiaLogin Auth Error = %s", errorMsg)
                    onLoggedOut(AuthenticationError.LEIA_LOGIN_AUTH_ERROR)
                }

                else -> {
                    // Any other result code returns to the sign-in screen quietly, without an
                    // error dialog.
                    onLoggedOut()
                }
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        mBinding = FragmentLeialinkLoginBinding.inflate(inflater)
        mLansaRelLogin = LansaRelLogin.getInstance(requireActivity(), BuildConfig.ENVIRONMENT)
        adjustViewBasedOnOrientation()

        // This fragment registers itself as an attach listener for its child fragments.
        // onDestroyView removes it, so the registration never outlives the view.
        childFragmentManager.addFragmentOnAttachListener(this)
        return mBinding.root
    }

    override fun onDestroyView() {
        childFragmentManager.removeFragmentOnAttachListener(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()

        // Determine if we are launching to login the user or to logout the current user
        when (arguments?.getInt(LOGOUT_TYPE_EXTRA, -1)) {
            // CODE_LOGOUT_LEIA_LINK only wipes local data. CODE_LOGOUT_LEIA_LOGIN also signs out
            // through the library, and its result then arrives in the launcher.
            CODE_LOGOUT_LEIA_LINK -> onLoggedOut()
            CODE_LOGOUT_LEIA_LOGIN -> logout()
            CODE_SWITCH_ACCOUNT -> switchAccount()
            else -> {}
        }
    }

    private fun setupListeners() {
        mBinding.leialoginBtn.setOnClickListener {
            // When offline, login is not started; the dialog's positive button opens Wi-Fi
            // settings and the negative one does nothing.
            if (!InternetConnectionUtil.isInternetAvailable(requireContext())) {
                val confirmationDialog = NoInternetWhileAccessingLeiaLinkDialog()
                confirmationDialog.responseListener = (object : ConfirmationDialog.ResponseListener {
                    override fun onConfirmationDialogPositiveResponse(dialog: Dialog, dialogTag: String?) {
                        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                    }

                    override fun onConfirmationDialogNegativeResponse(dialog: Dialog, dialogTag: String?) {
                    }
                })
                // The cast assumes the host activity is an AppCompatActivity.
                confirmationDialog.show((context as AppCompatActivity).supportFragmentManager, "confirmation.screen.connection.dialog.tag")
                return@setOnClickListener
            }

            login()
        }
    }

    private fun logout() {
        // The progress bar stays up until the launcher result leads to navigation or onLoggedOut
        // restores the controls.
        showProgressBar(true)
        mLansaRelLogin.logout(requireActivity(), mAuthenticationResultLauncher)
    }

    private fun login() {
        showProgressBar(true)
        mLansaRelLogin.login(requireActivity(), mAuthenticationResultLauncher)
    }

    private fun switchAccount() {
        showProgressBar(true)
        // Local data and media are wiped before refresh, so the previous account's files are not
        // left behind for the next one.
        clearUserData()
        mLansaRelLogin.refresh(requireActivity(), mAuthenticationResultLauncher)
    }

    private fun showProgressBar(show: Boolean) {
        if (show) {
            mBinding.progressBar.visibility = View.VISIBLE
            mBinding.signInControls.visibility = View.GONE
        } else {
            mBinding.progressBar.visibility = View.GONE
            mBinding.signInControls.visibility = View.VISIBLE
        }
    }

    /**
     * Checks with the backend whether the signed-in user already has an account, then stores the
     * user and routes to content, pairing or account creation.
     */
    private fun verifyLeiaLoginUser(user: User) {
        ApolloApp.getApolloClient(requireContext()).query(CheckUserQuery())
            .enqueue(object: ApolloBackgroundCallback<CheckUserQuery.Data>() {
                override fun tag(): String {
                    return CheckUserQuery.OPERATION_NAME.name()
                }

                override fun onResponseSuccess(response: Response<CheckUserQuery.Data>) {
                    if(context == null) {
                        return
                    }

                    // If the response has no data, nothing is stored and the login UI is shown again.
                    val userExists = response.data?.checkUser() ?: run {
                        // No response received
                        Handler(Looper.getMainLooper()).post{ onLoggedOut(AuthenticationError.CHECK_USER_API_FAILED) }
                        return
                    }

                    // Store user
                    SharedPreferenceUtil.storeLeialinkUser(context, LeiaLinkUser(user.id!!, user.email!!, user.firstName!!, user.lastName.orEmpty()))

                    // The stored user is written before this branch. In the create path,
                    // onModelLoaded later overwrites it with the server's copy.
                    if (userExists) {
                        // Because of the &&, userFilesCount runs only when deviceName is null or
                        // blank. With no device and 0 files the user goes to pairing; with no
                        // device but 3 files they go to content.
                        val deviceName = response.data?.currentPairedDevice?.fragments()?.pairedDeviceFragment()?.deviceName()

                        // Check if still need to pair
                        if (deviceName.isNullOrBlank() && userFilesCount == 0) {
                            (parentFragment as LeiaLinkNavigationFragment).navigateTo(NewUserPincodeFragment())
                            return
                        }

                        (parentFragment as LeiaLinkNavigationFragment).navigateTo(LeiaLinkContentFragment())
                    } else {
                        // User not exists, create new user
                        createNewUser(user)
                    }
                }

                override fun onResponseFailure(e: ApolloException) {
                    // This particular error is read as "no account yet" and leads to creation. Any
                    // other failure posts onLoggedOut to the main looper, since it touches views.
                    if(e is ApolloResponseException && e.containsErrorCodeAndMessage("BAD_USER_INPUT", "Data not Found")) {
                        // Create account because no account was found
                        createNewUser(user)
                        return
                    }

                    Handler(Looper.getMainLooper()).post{ onLoggedOut(AuthenticationError.CHECK_USER_API_FAILED) }
                }
            })
    }

    /**
     * Each read sends a new UserFilesQuery and blocks the caller on future.join until a callback
     * completes it. Both failure and missing data give 0, so 0 means either no files or an unknown
     * count.
     */
    private val userFilesCount: Int
        get() {
        // User has no device name, needs to pair for content, check if user has files
        // Blocks until the query completes
        val future = CompletableFuture<Int>()
        // Restricts the file query to the "leialink" application name.
        val getUserFilesQuery = GetUserFilesQuery.builder()
            .applicationName("leialink")
            .build()

        ApolloApp.getApolloClientForGettingMedia(requireContext())
            .query(UserFilesQuery(getUserFilesQuery))
            .enqueue(object : ApolloBackgroundCallback<UserFilesQuery.Data>() {
                override fun tag(): String {
                    return UserFilesQuery.OPERATION_NAME.name()
                }

                override fun onResponseSuccess(response: Response<UserFilesQuery.Data>) {
                    // For example, a files list of 2 entries gives 2, and a null anywhere along
                    // the chain gives 0.
                    val filesCount = response.data?.userFiles()?.fragments()?.userFilesResponseFragment?.files()?.size ?: 0
                    future.complete(filesCount)
                }

                override fun onResponseFailure(e: ApolloException) {
                    // Assume no files found, this is just a check
                    future.complete(0)
                }
            })
        return future.join()
    }

    /**
     * Creates the backend account from the library's User. On success it stores the server's copy
     * and always goes to pairing; on failure it signs out with an error code.
     */
    private fun createNewUser(user: User) {
        if(context == null) {
            return
        }

        // A null lastName is sent as an empty string.
        val userCreateInput = UserCreateInput.builder()
            .email(user.email!!)
            .firstName(user.firstName!!)
            .lastName(user.lastName.orEmpty())
            .photoUrl("")
            .build()

        ApolloApp.getApolloClient(requireContext())
            .mutate(CreateUserMutation(user.id!!, userCreateInput))
            .enqueue(object : ApolloQueryCallback<LeiaLinkUser, CreateUserMutation.Data>() {
                override fun tag(): String {
                    return CreateUserMutation.OPERATION_NAME.name()
                }

                // Takes the id from the library User and the names and email from the server's
                // userFragment. It returns null when createUser or its fragment is absent.
                override fun parse(response: Response<CreateUserMutation.Data>): LeiaLinkUser? {
                    response.data?.createUser()?.let {
                        // Build the created user
                        return it.fragments()?.userFragment()?.let { fragmentUser ->
                            LeiaLinkUser(
                                user.id!!, fragmentUser.email(), fragmentUser.firstName(),
                                fragmentUser.lastName()
                            )
                        }
                    }

                    return null
                }

                override fun onModelLoaded(model: LeiaLinkUser) {
                    if(context == null) {
                        return
                    }

                    SharedPreferenceUtil.storeLeialinkUser(context, model)
                    (parentFragment as LeiaLinkNavigationFragment).navigateTo(NewUserPincodeFragment())
                }

                // Load and network failures map to different AuthenticationError codes, so the
                // dialog can tell them apart.
                override fun onLoadFailed(exception: java.lang.Exception) {
                    onLoggedOut(AuthenticationError.CREATE_USER_API_FAILED)
                }

                override fun onNetworkFailure(exception: java.lang.Exception) {
                    onLoggedOut(AuthenticationError.CREATE_USER_API_NETWORK_FAILURE)
                }
            })
    }

    // Makes the view visible and also removes data associated with the logged-in user
    fun onLoggedOut(authenticationError: AuthenticationError? = null) {
        // User data is cleared before the controls reappear, so the visible sign-in screen never
        // sits beside stale data.
        clearUserData()

        // show login UI
        showProgressBar(false)

        // Show authentication error alerts
        if(authenticationError != null) {
            showAuthenticationErrorDialog(authenticationError)
        }
    }

    /**
     * Stops any running sync, deletes the stored user's media directory, then clears the stored
     * preferences.
     */
    private fun clearUserData() {
        // Read the stored user before clearing
        val user = SharedPreferenceUtil.getLeialinkUser(requireContext())

        // Disable current sync process
        LeiaLinkContentViewModel.Companion.syncJob?.cancel()

        // Remove media files
        if (user != null) {
            // The user's id locates the per-user media directory, which is why it must be read
            // before SharedPreferenceUtil.clearUserData runs; the directory is deleted only if it
            // exists.
            getLeiaLinkDirectoryForUser(requireContext(), user.id).apply {
                if (exists()) {
                    deleteRecursively()
                }
            }
        }

        SharedPreferenceUtil.clearUserData(context)
    }

    private fun showAuthenticationErrorDialog(authenticationError: AuthenticationError) {
        // The tag lookup keeps a second error dialog from stacking when several failures arrive in
        // a row.
        if(childFragmentManager.findFragmentByTag(AuthenticationErrorDialog::class.java.simpleName) == null) {
            AuthenticationErrorDialog(
                R.string.authentication_error_dialog_title,
                R.string.authentication_error_dialog_msg,
                authenticationError.errorCode,
                R.string.ok
            ).show(childFragmentManager, AuthenticationErrorDialog::class.java.simpleName)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Dimensions are re-read here because the resources reflect the new configuration, and the
        // two values may differ by orientation.
        adjustViewBasedOnOrientation()
    }

    private fun adjustViewBasedOnOrientation() {
        // Apply the description max width from the current resources
        val layoutParams =
            mBinding.leialinkDescriptionTv.layoutParams as ConstraintLayout.LayoutParams
        // Caps the description's width using matchConstraintMaxWidth from the current resources.
        layoutParams.matchConstraintMaxWidth = resources.getDimensionPixelSize(R.dimen.leia_login_text_max_width)
        mBinding.leialinkDescriptionTv.layoutParams = layoutParams

        // Apply the welcome text top margin from the current resources
        val marginTop = resources.getDimensionPixelSize(R.dimen.leia_login_margin_top)
        val topLayoutParams =
            mBinding.leialinkWelcomeTv.layoutParams as ConstraintLayout.LayoutParams
        // Assigning layoutParams back is what makes the view lay itself out again with the new
        // margin.
        topLayoutParams.topMargin = marginTop
        mBinding.leialinkWelcomeTv.layoutParams = topLayoutParams
    }
}
