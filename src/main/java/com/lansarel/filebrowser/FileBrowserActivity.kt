/*
 * Runs the browser screen, where a drawer picks the media, camera roll, folder, link or settings
 * section, and each pick swaps the visible fragment and restyles the toolbar. All UI state lives
 * in one activity-scoped SharedViewModel. Its LiveData fields are observed in setupObservers, so
 * writes made by this activity, the drawer view, the control view or the fragments flow back into
 * the views. Setup runs in a fixed order: onCreate binds the layout and flags launches from other
 * apps, then observers, listeners and view-model binding are attached only once the write-storage
 * permission is held, either at once or in the permission callback. Two MotionLayout containers
 * animate the drawer and the control view. A connectivity receiver, alive from onResume to
 * onPause, keeps the offline flag current.
 */
package com.lansarel.filebrowser

import android.Manifest
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.welterex.androidsdk.display.LeiaDisplayManager
import com.welterex.androidsdk.display.LeiaSDK
import com.lansarel.browser.BaseActivity
import com.lansarel.browser.DrawerView
import com.lansarel.browser.browserutil.ShareUtil
import com.lansarel.browser.data.repository.MediaDbUtil
import com.lansarel.browser.data.repository.Repository
import com.lansarel.browser.dialog.DeleteDialog
import com.lansarel.browser.fragments.BaseFragment
import com.lansarel.browser.fragments.CameraRollContentFragment
import com.lansarel.browser.fragments.FileBrowserContentFragment
import com.lansarel.browser.fragments.MediaContentFragment
import com.lansarel.browser.fragments.ToolbarBackButtonCallback
import com.lansarel.browser.fragments.leialink.LeiaLinkContentFragment
import com.lansarel.browser.fragments.leialink.LeiaLinkNavigationFragment
import com.lansarel.browser.model.SharedViewModel
import com.lansarel.browser.receivers.NetworkConnectionBroadcastReceiver
import com.lansarel.browser.setting.SettingsFragment
import com.lansarel.eventtracking.AnalyticsUtil
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.MainbrowserActivityBinding
import com.lansarel.util.ClickSynchronizer
import com.lansarel.util.InternetConnectionUtil
import com.lansarel.util.ToastUtil
import com.lansarel.util.UpdateUtil
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.microsoft.appcenter.distribute.Distribute
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class FileBrowserActivity : BaseActivity() {

    private lateinit var mBinding: MainbrowserActivityBinding
    /**
     * ViewModelProvider with the activity as owner returns the same instance to anything that asks
     * this activity's provider, and that instance outlives configuration recreation. The lazy
     * lookup first runs when onCreate assigns it to the binding.
     */
    internal val sharedViewModel: SharedViewModel by lazy { ViewModelProvider(this).get(SharedViewModel::class.java) }
    var drawerLimit: Float = 0f
    /**
     * Analytics event name, logged only after a share has actually been started.
     */
    private val SHARE_FILE_KEY = "share_button_pressed"
    /**
     * Singleton repository handed to MediaDbUtil when files outside the link section are deleted.
     */
    private val mRepository: Repository = Repository.getRepository()

    /**
     * Holds only the toolbar-title tooltip, so repeated taps and layout changes reposition one
     * dialog instead of stacking new ones. The drawer tooltip is never stored here.
     */
    private var mMediaTooltipDialog: AlertDialog? = null
    /**
     * A fresh receiver is created on every onResume and unregistered in onPause, so at most one is
     * registered while the activity is resumed.
     */
    private var mConnectionBroadcastReceiver: NetworkConnectionBroadcastReceiver? = null

    companion object {
        const val TAG = "MainBrowserActivity"
        const val MEDIA = "Media"
        const val CAMERA_ROLL = "Camera Roll"
        const val LUMELINK = "Lume Link"
        const val SETTINGS = "Settings"
        const val INTERNAL_STORAGE = "Internal Storage"
        /**
         * Matched against the launch intent's categories; an intent without it is treated as
         * coming from another app.
         */
        const val LAUNCH_CATEGORY = "android.intent.category.LAUNCHER"
        /**
         * Alpha threshold for title clicks: a title faded all the way to 0 by the drawer
         * transition ignores taps.
         */
        const val X = 0f
        /**
         * Request code passed to requestPermissions and matched again in
         * onRequestPermissionsResult.
         */
        const val RESULTCODE_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 10
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Initialize AppCenter for crashes, analytics, and distribute
        AppCenter.start(
            application, "<APP_CENTER_SECRET>",
            Analytics::class.java, Crashes::class.java, Distribute::class.java
        )

        //Check for updates when appropriate
        UpdateUtil.checkForUpdatesIfAppropriate(this)


        // The binding must exist before permissionCheck, which reads the context from
        // mBinding.root. Setting lifecycleOwner lets layout expressions observe the view model's
        // LiveData, and mainbrowser gives those expressions access to this activity.
        mBinding = DataBindingUtil.setContentView(this, R.layout.mainbrowser_activity)
        mBinding.lifecycleOwner = this
        mBinding.viewmodel = sharedViewModel
        mBinding.mainbrowser = this

        // This runs before any observer is registered, yet the camera-roll choice still reaches
        // the UI: LiveData hands its latest value to each observer when it becomes active.
        checkIfOpenFromThirdPartyApp()

        // If the permission is already held, the whole UI is wired here. Otherwise wiring waits
        // for onRequestPermissionsResult.
        permissionCheck(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            RESULTCODE_PERMISSIONS_WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * The activity and its views are kept through this change, so the widths are read again from
     * dimension resources, which may now resolve to values for the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        //update width dimensions since the configuration has changed

        //Drawer width
        var layoutParams = mBinding.drawerViewUi.layoutParams
        // getDimension returns pixels as a float; toInt truncates them. For example, 280.7 becomes
        // 280.
        layoutParams.width = resources.getDimension(R.dimen.drawer_view_width).toInt()
        mBinding.drawerViewUi.layoutParams = layoutParams

        //Control view width
        layoutParams =
            mBinding.controlViewUi.findViewById<ConstraintLayout>(R.id.controlview_layout)?.layoutParams
        // Both lookups use !!, so the control view must contain R.id.controlview_layout, or a
        // configuration change throws here.
        layoutParams!!.width = resources.getDimension(R.dimen.control_view_width).toInt()
        mBinding.controlViewUi.findViewById<ConstraintLayout>(R.id.controlview_layout)!!.layoutParams =
            layoutParams

        //Toolbar
        val linearParams =
            mBinding.filebrowserToolbarTitle.layoutParams as ConstraintLayout.LayoutParams
        // Caps the title through ConstraintLayout's max width, so long folder or external-app
        // titles stop at the resource width.
        linearParams.matchConstraintMaxWidth =
            resources.getDimension(R.dimen.filebrowser_toolbar_title_width).toInt()
        mBinding.filebrowserToolbarTitle.layoutParams = linearParams
    }

    /**
     * Sets up the UI for the app either immediately or after asking for permissions if necessary
     */
    private fun setupInitialActivity() {
        // Observers are registered before listeners and the view-model binding, so values already
        // set, such as the drawer type from an external launch, are applied when the lifecycle
        // starts.
        setupObservers()
        setButtonListener()
        setupCustomToolBar()
        bindSharedViewModel()

        // The media info thread starts only after storage permission is held, because this method
        // runs only from a granted path.
        sharedViewModel.setupMediaInfoUpdateThread()
    }

    /**
     * Check whether we have the provided permission. If not, request it and update the UI during the callback.
     * If we do, continue setting up the activity UI
     * @param permission : Permission type ie. Manifest.permission.WRITE_EXTERNAL_STORAGE
     * @param requestCode : Request code for this flow ie. RESULTCODE_PERMISSIONS_WRITE_EXTERNAL_STORAGE
     */
    private fun permissionCheck(permission: String, requestCode: Int) {
        // The check uses the binding root's context, which is this activity.
        if (ContextCompat.checkSelfPermission(mBinding.root.context, permission) != PackageManager.PERMISSION_GRANTED) { //Permission is currently disabled

            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and ticked the 'Don't ask again' checkbox.
            //Launch permission request dialog
            requestPermissions(arrayOf(permission), requestCode)
        } else {
            // Permission is already held, so nothing is requested and the UI is wired straight
            // away.
            setupInitialActivity()
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only a single-entry result is acted on. An empty or larger array falls through silently,
        // which leaves the screen without observers or listeners.
        if (grantResults.size == 1) {
            when (requestCode) {
                RESULTCODE_PERMISSIONS_WRITE_EXTERNAL_STORAGE -> {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        setupInitialActivity()
                    } else {
                        // On denial only a toast is shown. setupInitialActivity is never called,
                        // so the drawer, toolbar and control view stay unwired for this activity
                        // instance.
                        ToastUtil.showToast(
                            this,
                            R.string.filebrowser_permission_denied,
                            1
                        )
                    }
                }
                else -> {
                    Timber.e("Unrecognized permission request.")
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Seeds the offline flag before the receiver is registered in onResume, so the link
        // section can show the offline view as soon as it is chosen.
        sharedViewModel.inOfflineMode.value = !InternetConnectionUtil.isInternetAvailable(this)
    }

    override fun onResume() {
        super.onResume()
        // Each resume asks for 2D backlight mode, but only when the SDK returns a display manager.
        LeiaSDK.getDisplayManager(this)?.let { displayManager ->
            displayManager.requestBacklightMode(LeiaDisplayManager.BacklightMode.MODE_2D)
        }

        // Refreshed on every resume, so media changes made while the activity was paused show up.
        sharedViewModel.refreshMediaInfoTable()

        // Registered here and removed in onPause, so connectivity changes are only tracked while
        // the screen is in front.
        registerNetworkConnectionReceiver()
    }

    override fun onPause() {
        super.onPause()
        unregisterNetworkConnectionReceiver()
    }

    private fun setupObservers() {
        // Each section change restyles the toolbar, sets the title text and icon, toggles the mode
        // buttons and the offline view, and shows that section's fragment. top stays 0 for folder,
        // link and settings, and passing 0 to setCompoundDrawablesWithIntrinsicBounds clears the
        // left icon.
        sharedViewModel.drawerType.observe(this) { drawerType ->
            updateToolbarUI()
            var top = 0
            when (drawerType) {
                SharedViewModel.DRAWER_TYPE.MEDIA -> {
                    top = R.drawable.drawer_media_icon_click
                    mBinding.filebrowserToolbarTitle.text = MEDIA
                    // Media and camera roll titles fade with the drawer (alpha = 1 - progress). A
                    // section picked while the drawer is open (SHOW, progress 1) therefore starts
                    // with the title invisible, matching the fade.
                    if (sharedViewModel.status.value == SharedViewModel.STATUS.SHOW) {
                        mBinding.filebrowserToolbarTitle.alpha = 0f
                    } else {
                        mBinding.filebrowserToolbarTitle.alpha = 1f
                    }
                    mBinding.filebrowserTileModeButton.visibility = View.GONE
                    mBinding.filebrowserSelectedMediaModeButton.visibility = View.GONE
                    // The overflow button is hidden during selection, because the selected-media
                    // bar takes its place. The !! requires selectOptionEnabled to always hold a
                    // value.
                    sharedViewModel.overFlowMenuVisibility.value =
                        if (sharedViewModel.selectOptionEnabled.value!!) View.GONE else View.VISIBLE
                    mBinding.offlineview.hideIconAndIconText()

                    openFragment(MediaContentFragment(), "MediaContentFragment")
                }
                SharedViewModel.DRAWER_TYPE.CAMERA_ROLL -> {
                    top = R.drawable.drawer_camera_roll_icon_click
                    mBinding.filebrowserToolbarTitle.text = CAMERA_ROLL
                    if (sharedViewModel.status.value == SharedViewModel.STATUS.SHOW) {
                        mBinding.filebrowserToolbarTitle.alpha = 0f
                    } else {
                        mBinding.filebrowserToolbarTitle.alpha = 1f
                    }
                    mBinding.filebrowserTileModeButton.visibility = View.GONE
                    mBinding.filebrowserSelectedMediaModeButton.visibility = View.GONE
                    // Camera roll shows the overflow button without checking selection mode,
                    // unlike the media branch above.
                    sharedViewModel.overFlowMenuVisibility.value = View.VISIBLE
                    mBinding.offlineview.hideIconAndIconText()


                    openFragment(CameraRollContentFragment(), "CameraRollContentFragment")
                }
                SharedViewModel.DRAWER_TYPE.FOLDER -> {
                    mBinding.filebrowserToolbarTitle.text = INTERNAL_STORAGE
                    mBinding.filebrowserToolbarTitle.alpha = 1f
                    sharedViewModel.overFlowMenuVisibility.value = View.VISIBLE
                    mBinding.filebrowserTileModeButton.visibility = View.VISIBLE
                    mBinding.filebrowserSelectedMediaModeButton.visibility = View.VISIBLE
                    mBinding.offlineview.hideIconAndIconText()


                    openFragment(FileBrowserContentFragment(), "FileBrowserContentFragment")
                }
                // The link section leaves overFlowMenuVisibility untouched, so the overflow button
                // keeps whatever state the previous section left.
                SharedViewModel.DRAWER_TYPE.LEIA_LINK -> {
                    mBinding.filebrowserToolbarTitle.text = LUMELINK
                    mBinding.filebrowserToolbarTitle.alpha = 1f
                    mBinding.filebrowserTileModeButton.visibility = View.GONE
                    mBinding.filebrowserSelectedMediaModeButton.visibility = View.GONE

                    // Covers switching into the link section while already offline. The
                    // inOfflineMode observer below only reacts to later changes.
                    if (sharedViewModel.inOfflineMode.value == true) {
                        mBinding.offlineview.showIconAndIconText()
                    } else {
                        mBinding.offlineview.hideIconAndIconText()
                    }


                    openFragment(LeiaLinkNavigationFragment(), "LeiaLinkNavigationFragment")
                }
                SharedViewModel.DRAWER_TYPE.SETTINGS -> {
                    mBinding.filebrowserToolbarTitle.text = SETTINGS
                    mBinding.filebrowserToolbarTitle.alpha = 1f
                    // Settings hides the overflow button directly instead of through
                    // overFlowMenuVisibility. The LiveData keeps its earlier value, so a later
                    // emission of it can show the button again.
                    mBinding.filebrowserOverflowButton.visibility = View.GONE
                    mBinding.filebrowserTileModeButton.visibility = View.GONE
                    mBinding.filebrowserSelectedMediaModeButton.visibility = View.GONE
                    mBinding.offlineview.hideIconAndIconText()


                    openFragment(SettingsFragment(), "SettingsFragment")
                }
            }

            mBinding.filebrowserToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(top, 0, 0, 0)
            mBinding.filebrowserToolbarTitle.compoundDrawablePadding =
                resources.getDimension(R.dimen.player_6_8_dp).toInt()
            // The spacer is always cleared on a section change. The status and back-button
            // observers turn it back on when their conditions hold.
            mBinding.horizontalspacer.visibility = View.GONE

            //the title only reacts to clicks in media mode
            mBinding.filebrowserToolbarTitle.isEnabled =
                sharedViewModel.drawerType.value == SharedViewModel.DRAWER_TYPE.MEDIA
        }

        // Only the link section shows the offline view. Null values and other sections leave it
        // unchanged.
        sharedViewModel.inOfflineMode.observe(this) { inOfflineMode ->
            if (sharedViewModel.drawerType.value == SharedViewModel.DRAWER_TYPE.LEIA_LINK) {
                if (inOfflineMode == true) {
                    mBinding.offlineview.showIconAndIconText()
                } else if (inOfflineMode == false) {
                    mBinding.offlineview.hideIconAndIconText()
                }
            }
        }

        // An external-app launch takes priority in every section and wraps the title in a
        // formatted string. Otherwise only the folder and link sections take the posted title, so
        // media, camera roll and settings keep their fixed names.
        sharedViewModel.toolbarTitle.observe(this) { toolbarTitle ->
            if (sharedViewModel.isOpenedFromExternalApp) {
                mBinding.filebrowserToolbarTitle.text = resources.getString(
                    R.string.open_from_external_app,
                    toolbarTitle
                )
            } else if (sharedViewModel.drawerType.value == SharedViewModel.DRAWER_TYPE.FOLDER) {
                mBinding.filebrowserToolbarTitle.text = toolbarTitle
            } else if (sharedViewModel.drawerType.value == SharedViewModel.DRAWER_TYPE.LEIA_LINK) {
                mBinding.filebrowserToolbarTitle.text = toolbarTitle
            }
        }

        // The !! requires every posted visibility to be non-null.
        sharedViewModel.overFlowMenuVisibility.observe(this) { visibility ->
            mBinding.filebrowserOverflowButton.visibility = visibility!!
        }

        // transitionToStart hides the drawer and transitionToEnd displays it.
        sharedViewModel.status.observe(this) {
            //transition the drawer in or out
            if (sharedViewModel.status.value == SharedViewModel.STATUS.HIDE) {
                //Hide the drawer
                mBinding.filebrowserToolbarDrawerDisplay.visibility =
                    if (sharedViewModel.selectOptionEnabled.value!!) View.GONE else View.VISIBLE
                // Only these sections use the toolbar back button. For example, in the folder
                // section with the back button visible and the drawer hidden, the spacer shows; in
                // media with the back button visible, it stays gone.
                val listOfDrawerTypeForBackButton = listOf(
                    SharedViewModel.DRAWER_TYPE.LEIA_LINK,
                    SharedViewModel.DRAWER_TYPE.SETTINGS,
                    SharedViewModel.DRAWER_TYPE.FOLDER
                )
                mBinding.horizontalspacer.visibility =
                    if (sharedViewModel.backButtonVisibility.value != null && sharedViewModel.backButtonVisibility.value!! == View.VISIBLE && listOfDrawerTypeForBackButton.contains(
                            sharedViewModel.drawerType.value
                        )
                    ) View.VISIBLE else View.GONE

                // Start state is the hidden drawer and end state the shown one; the transition
                // listener below keys padding and title alpha off this progress.
                mBinding.motionContainer.transitionToStart()
            } else {
                //Display the drawer
                mBinding.filebrowserToolbarDrawerDisplay.visibility = View.GONE
                mBinding.horizontalspacer.visibility = View.GONE
                mBinding.motionContainer.transitionToEnd()
            }
        }

        // Tapping the dimmer behind the open control view dismisses it through the view model,
        // which in turn runs the controlViewDisplayStatus observer.
        mBinding.galleryInactiveDimmer.setOnClickListener {
            sharedViewModel.setControlViewDisplayStatus(
                SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE
            )
        }

        // setOnClickListener makes the dimmer clickable, so this observer is what turns clicks off
        // while the control view is hidden. Values other than HIDE and SHOW change nothing.
        sharedViewModel.controlViewDisplayStatus.observe(this) {
            //transition to the control view
            if (sharedViewModel.controlViewDisplayStatus.value ==
                SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE
            ) {
                mBinding.controlviewMotionContainer.transitionToStart()
                mBinding.galleryInactiveDimmer.isClickable = false
            } else if (sharedViewModel.controlViewDisplayStatus.value ==
                SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.SHOW
            ) {
                mBinding.controlviewMotionContainer.transitionToEnd()
                mBinding.galleryInactiveDimmer.isClickable = true
            }
        }

        // Both mode buttons get the same icon, so whichever one is visible (normal or selection
        // toolbar) shows the current mode. A null or other mode leaves the icons as they are.
        sharedViewModel.currentTileMode.observe(this) { currentTileMode ->
            if (currentTileMode == SharedViewModel.TileMode.GRID) {
                mBinding.filebrowserTileModeButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_tile_grid
                    )
                )
                mBinding.filebrowserSelectedMediaModeButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_tile_grid
                    )
                )
            } else if (currentTileMode == SharedViewModel.TileMode.LIST) {
                mBinding.filebrowserTileModeButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_tile_list
                    )
                )
                mBinding.filebrowserSelectedMediaModeButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_tile_list
                    )
                )
            }
        }

        // The !! requires a non-null visibility. This spacer check looks only at drawer status,
        // while the status observer also limits it to the link, settings and folder sections.
        sharedViewModel.backButtonVisibility.observe(this) { visibility ->
            mBinding.filebrowserToolbarBack.visibility = visibility!!

            mBinding.horizontalspacer.visibility =
                if (visibility == View.VISIBLE &&
                    sharedViewModel.status.value == SharedViewModel.STATUS.HIDE
                ) View.VISIBLE else View.GONE
        }

        // Toggles between the normal toolbar and the selection bar. For example, turning selection
        // on in the folder section hides the title, overflow, drawer button and tile button, and
        // shows the selection layout and its mode button. Turning it off while the drawer is
        // hidden shows the drawer button again.
        sharedViewModel.selectOptionEnabled.observe(this) { selectOptionEnabled: Boolean ->
            updateToolbarUI()
            mBinding.filebrowserSelectedMediaLayout.visibility =
                if (selectOptionEnabled) View.VISIBLE else View.GONE
            mBinding.filebrowserOverflowButton.visibility =
                if (selectOptionEnabled) View.GONE else View.VISIBLE
            mBinding.filebrowserToolbarTitle.visibility =
                if (selectOptionEnabled) View.GONE else View.VISIBLE
            mBinding.filebrowserToolbarDrawerDisplay.visibility =
                if (selectOptionEnabled || sharedViewModel.status.value != SharedViewModel.STATUS.HIDE) View.GONE else View.VISIBLE
            mBinding.filebrowserTileModeButton.visibility =
                if (selectOptionEnabled || sharedViewModel.drawerType.value != SharedViewModel.DRAWER_TYPE.FOLDER) View.GONE else View.VISIBLE
            mBinding.filebrowserSelectedMediaModeButton.visibility =
                if (selectOptionEnabled && sharedViewModel.drawerType.value == SharedViewModel.DRAWER_TYPE.FOLDER) View.VISIBLE else View.GONE
        }

        // The plural string gets the count twice: once to choose the quantity form and once as the
        // format argument.
        sharedViewModel.selectedMediaList.observe(this) { mutableList ->
            mBinding.selectedsize.text = resources.getQuantityString(
                R.plurals.selected_media, mutableList.size,
                mutableList.size
            )

            // Change the share and delete buttons based on the selected list
            mBinding.filebrowserSelectMediaShare.visibility = View.VISIBLE
            // An empty selection shows the plain share and delete icons. A non-empty one shows the
            // active delete icon.
            if (mutableList.size == 0) {
                mBinding.filebrowserSelectMediaShare.setImageResource(R.drawable.filebrowser_toolbar_media_share)
                mBinding.filebrowserSelectMediaDelete.setImageResource(R.drawable.filebrowser_toolbar_media_delete)
            } else {
                mBinding.filebrowserSelectMediaDelete.setImageResource(R.drawable.filebrowser_toolbar_selectmedia_delete)
                // Share uses the plain icon when a directory is selected, matching
                // shareSelectedMedia, which shares nothing in that case.
                if (sharedViewModel.containsDirectory()) {
                    mBinding.filebrowserSelectMediaShare.setImageResource(R.drawable.filebrowser_toolbar_media_share)
                } else {
                    mBinding.filebrowserSelectMediaShare.setImageResource(R.drawable.filebrowser_toolbar_selectmedia_share)
                }
            }
        }

        mBinding.motionContainer.setTransitionListener(object : MotionLayout.TransitionListener {
            // Read once when each transition starts, so onTransitionChange reuses it instead of
            // looking up resources on every frame.
            var targetPadding = 0f
            override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {

                targetPadding =
                    if (sharedViewModel.drawerType.value == SharedViewModel.DRAWER_TYPE.SETTINGS) resources.getDimension(
                        R.dimen.settings_padding
                    ) else resources.getDimension(R.dimen.filebrowser_rv_padding)
            }

            override fun onTransitionChange(
                motionLayout: MotionLayout,
                startId: Int,
                endId: Int,
                progress: Float
            ) {
                if (sharedViewModel.drawerType.value == SharedViewModel.DRAWER_TYPE.FOLDER ||
                    sharedViewModel.drawerType.value == SharedViewModel.DRAWER_TYPE.SETTINGS
                ) {
                    // Padding shrinks as the drawer opens. With targetPadding 24 px and progress
                    // 0.25, padding is (24 * 0.75).toInt() = 18; at progress 1 (drawer shown) it
                    // is 0.
                    val padding = (targetPadding * (1 - progress)).toInt()
                    mBinding.gridFragment.setPadding(
                        padding,
                        0,
                        padding,
                        0
                    )
                }
                // Media and camera roll titles fade out as the drawer opens, which also disables
                // their tooltip through the alpha > X check on click. Other sections keep full
                // alpha.
                mBinding.filebrowserToolbarTitle.alpha =
                    if (sharedViewModel.drawerType.value == SharedViewModel.DRAWER_TYPE.MEDIA ||
                        sharedViewModel.drawerType.value == SharedViewModel.DRAWER_TYPE.CAMERA_ROLL
                    ) (1 - progress) else 1f
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {}

            override fun onTransitionTrigger(
                motionLayout: MotionLayout,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {
            }
        })

        mBinding.filebrowserToolbarTitle.setOnClickListener { view ->
            if (sharedViewModel.drawerType.value == SharedViewModel.DRAWER_TYPE.MEDIA && view.alpha > X) {
                val mediaToolTipDimensions = getToolTipDimensions()
                val viewLocation = IntArray(2)
                view.getLocationOnScreen(viewLocation)

                // Centers the tooltip under the title, 30 px below its bottom edge, in screen
                // coordinates. For example, a title at x 100, width 200, with a 160 px tooltip
                // gives x = 100 + 100 - 80 = 120.
                val point = Point(
                    viewLocation[0] + view.width / 2 - mediaToolTipDimensions.x / 2,
                    viewLocation[1] + view.height + 30
                )

                showMediaToolTip(point)
            }
        }

        //Display a tooltip when media is selected and the previously selected drawer type was media
        mBinding.drawerViewUi.setActionPerformedListener(object :
            DrawerView.ActionPerformedListener {
            // Called by the drawer when its media item is chosen.
            override fun onMediaSelected() {
                // The tooltip only appears when media was already the previous section, so picking
                // media again points at its drawer button.
                if (sharedViewModel.previousSelectedDrawerType == SharedViewModel.DRAWER_TYPE.MEDIA) {
                    //Access the media button to get its position
                    mBinding.root.findViewById<Button>(R.id.media)?.let {
                        val mediaToolTipDimensions = getToolTipDimensions()
                        // Places the tooltip 20 px right of the media button, vertically centered
                        // on it. right, top and bottom are positions within the button's parent.
                        val point = Point(
                            it.right + 20,
                            it.top + (it.bottom - it.top) / 2 - mediaToolTipDimensions.y / 2
                        )
                        // The dialog made here is not kept in mMediaTooltipDialog, so the title
                        // layout listener never moves it and each call creates another one.
                        showMediaDrawerUIToolTip(point)
                    }
                }
            }
        })

        // Keeps the stored title tooltip attached while the title is laid out again. left and top
        // here are relative to the title's parent, and the offset is 75 px instead of the 30 px
        // used on click.
        mBinding.filebrowserToolbarTitle.addOnLayoutChangeListener { view, left, top, _, bottom, _, _, _, _ ->
            if (mMediaTooltipDialog?.isShowing == true) {
                val mediaToolTipDimensions = getToolTipDimensions()
                val point = Point(
                    left + view.width / 2 - mediaToolTipDimensions.x / 2,
                    top + view.height + 75
                )
                showMediaToolTip(point)
            }
        }
    }

    /**
     * Hides any other fragments and displays the fragment with the given tag, adding it if needed
     * @param fragment Fragment to be added if none with the tag exists yet
     * @param tag String for TAG we are searching for to be shown.
     */
    private fun openFragment(fragment: Fragment, tag: String) {
        // Hide any other fragments that might be visible in this activity from similar items from other drawer categories
        val ft = supportFragmentManager.beginTransaction()
        // Every fragment is hidden, including the one about to be shown; it is shown again later
        // in the same transaction. Each BaseFragment is told it is deselected, even the one being
        // reselected.
        for (fragment_i in supportFragmentManager.fragments) {
            ft.hide(fragment_i)
            if (fragment_i is BaseFragment) {
                fragment_i.onDeselected()
            }
        }

        // Check if fragment has already been added to the activity, if not, add it
        val prevFragment: Fragment? = supportFragmentManager.findFragmentByTag(tag)
        // The fragment passed in is only used when no fragment has this tag. Otherwise it is
        // discarded and the existing instance is reused, keeping its state.
        if (prevFragment == null) {
            //Add new fragment
            ft.add(R.id.gridFragment, fragment, tag)
            // A newly added fragment is visible by default and gets no onSelected call. commit is
            // asynchronous, so the fragment appears on a later main-thread pass.
            ft.commit()
        } else {
            //Show existing fragment
            ft.show(prevFragment)
            ft.commit()

            if (prevFragment is BaseFragment) {
                // onSelected runs after commit has only been scheduled, so the show may not have
                // been applied yet when the fragment is notified.
                prevFragment.onSelected()
            }
        }
    }

    private fun updateToolbarUI() {
        // Media and camera roll use a transparent toolbar over their content; the other sections
        // use a solid one. A null drawer type leaves the style unchanged.
        when (sharedViewModel.drawerType.value) {
            SharedViewModel.DRAWER_TYPE.MEDIA,
            SharedViewModel.DRAWER_TYPE.CAMERA_ROLL -> {
                hideToolbar()
            }

            SharedViewModel.DRAWER_TYPE.LEIA_LINK,
            SharedViewModel.DRAWER_TYPE.FOLDER,
            SharedViewModel.DRAWER_TYPE.SETTINGS -> {
                showToolbar()
            }

            else -> {
            }
        }

        // Show the toolbar background while selecting items
        if (sharedViewModel.selectOptionEnabled.value == true) {
            // Selection mode always forces the solid toolbar, whatever the section.
            showToolbar()
        }
    }

    private fun hideToolbar() {
        // Each toolbar item gets its own background, while the bar itself turns transparent and
        // its divider is hidden.
        mBinding.filebrowserToolbarTitle.background =
            AppCompatResources.getDrawable(this, R.drawable.filebrowser_titlebar_items_bg)
        mBinding.filebrowserToolbarDrawerDisplay.background =
            AppCompatResources.getDrawable(this, R.drawable.filebrowser_titlebar_items_bg)
        mBinding.filebrowserOverflowButton.background =
            AppCompatResources.getDrawable(this, R.drawable.filebrowser_titlebar_items_bg)
        mBinding.toolbarLayout.setBackgroundColor(
            resources.getColor(R.color.transparent)
        )
        mBinding.toolbarDivider.visibility = View.GONE
    }

    private fun showToolbar() {
        // Reverses hideToolbar: item backgrounds become transparent and the bar gets the drawer
        // background color plus its divider.
        mBinding.filebrowserToolbarTitle.setBackgroundColor(
            resources.getColor(
                R.color.transparent
            )
        )
        mBinding.filebrowserToolbarDrawerDisplay.setBackgroundColor(
            resources.getColor(
                R.color.transparent
            )
        )
        mBinding.filebrowserOverflowButton.setBackgroundColor(
            resources.getColor(
                R.color.transparent
            )
        )

        mBinding.toolbarLayout.setBackgroundColor(
            resources.getColor(
                R.color.drawer_background_color
            )
        )
        mBinding.toolbarDivider.visibility = View.VISIBLE
    }

    private fun setButtonListener() {
        mBinding.filebrowserOverflowButton.setOnClickListener {
            // Opens the control view only when ClickSynchronizer.proceedWithClick returns true.
            // overflowClickOnSelectedMedia opens it without this check.
            if (ClickSynchronizer.proceedWithClick()) {
                sharedViewModel.setControlViewDisplayStatus(
                    SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.SHOW
                )
            }
        }

        mBinding.filebrowserTileModeButton.setOnClickListener {
            // Both mode buttons cycle the tile mode the same way. The currentTileMode observer
            // then updates both icons.
            onModeClicked()
        }
        mBinding.filebrowserSelectedMediaModeButton.setOnClickListener {
            onModeClicked()
        }
    }

    private fun onModeClicked() {
        sharedViewModel.onTileButtonClicked()
    }

    //On back button is clicked
    fun onBackButtonClick() {
        // Forwards the toolbar back click to each visible fragment that implements
        // ToolbarBackButtonCallback. Fragments hidden by openFragment are skipped.
        val fragments: MutableList<Fragment> = supportFragmentManager.fragments
        for (fragment_i in fragments) {
            if (fragment_i.isVisible) {
                if (fragment_i is ToolbarBackButtonCallback) {
                    fragment_i.onToolbarBackButtonClicked()
                }
            }
        }
    }

    override fun onBackPressed() {
        // In selection mode, back only clears the selection and the activity stays open. The !!
        // requires selectOptionEnabled to hold a value.
        if (sharedViewModel.selectOptionEnabled.value!!) {
            sharedViewModel.resetSelectedMediaList()
        } else {
            super.onBackPressed()
        }
    }

    private fun bindSharedViewModel() {
        // Both views share this activity's view model instance, so their writes drive the
        // observers registered above.
        mBinding.controlViewUi.bindSharedViewModel(sharedViewModel)
        mBinding.drawerViewUi.bindSharedViewModel(sharedViewModel)
    }

    private fun setupCustomToolBar() {
        setSupportActionBar(mBinding.photosToolbar)
    }

    fun onDrawerControlClick() {
        // Setting SHOW makes the status observer run transitionToEnd, which opens the drawer.
        sharedViewModel.setStatus(SharedViewModel.STATUS.SHOW)
    }

    fun cancelAllSelectedMedia() {
        sharedViewModel.resetSelectedMediaList()
    }

    fun shareSelectedMedia() {
        // share the selected image/video uris unless a directory is selected
        Timber.d(
            "Sharing number of uri %s",
            sharedViewModel.selectedMediaList.value?.size
        )
        // Nothing happens when nothing is selected or a directory is selected, and the analytics
        // event is logged only when a share actually starts.
        if (!sharedViewModel.noFileSelected() && !sharedViewModel.containsDirectory()) {
            ShareUtil.share(this, sharedViewModel.selectedMediaList.value!!)
            AnalyticsUtil.logEvent(this, SHARE_FILE_KEY)
        }
    }

    fun deleteSelectedMedia() {
        val onDeleteClickListener = object : DeleteDialog.onDeleteClickListener {
            // Checked again at confirm time; if the selection has emptied by then, nothing is
            // deleted.
            override fun onDeleteClick() {
                if (!sharedViewModel.noFileSelected()) {
                    deleteMedia()
                }
            }
        }
        // Set before the dialog opens. It is cleared either by the dismiss listener or right away
        // when there is nothing to delete.
        sharedViewModel.isDialogDisplayed = true

        if (!sharedViewModel.noFileSelected()) {
            // Link-section items get the link delete variant of the dialog; every other section
            // uses the plain media variant.
            val deleteType = if (sharedViewModel.drawerType.value
                == SharedViewModel.DRAWER_TYPE.LEIA_LINK
            ) DeleteDialog.DeleteType.DELETE_LEIALINK_MEDIA
            else DeleteDialog.DeleteType.DELETE_MEDIA
            val deleteDialog =
                DeleteDialog(
                    this,
                    sharedViewModel.selectedMediaList.value!!,
                    onDeleteClickListener,
                    deleteType
                )
            deleteDialog.showDialog()
            // The dialog!! requires showDialog to have created the dialog. Dismissal, whether
            // after a confirm or a cancel, clears the flag and the selection.
            deleteDialog.dialog!!
                .setOnDismissListener {
                    sharedViewModel.isDialogDisplayed = false
                    sharedViewModel.resetSelectedMediaList()
                }
        } else {
            sharedViewModel.isDialogDisplayed = false
        }
    }

    fun deleteMedia() {
        // Link deletion goes to the content fragment nested in the navigation fragment's
        // container. If either fragment is missing or of another type, nothing is deleted.
        if (sharedViewModel.drawerType.value == SharedViewModel.DRAWER_TYPE.LEIA_LINK) {
            (supportFragmentManager.findFragmentByTag("LeiaLinkNavigationFragment") as? LeiaLinkNavigationFragment)
                ?.childFragmentManager
                ?.findFragmentById(R.id.leialink_container_view)?.let { leiaLinkContentFragment ->
                    if (leiaLinkContentFragment is LeiaLinkContentFragment) {
                        leiaLinkContentFragment.deleteSelectedLeiaLinkMedia(
                            sharedViewModel.selectedMediaList.value!!
                        )
                    }
                }
        } else {
            // Delete files on the IO dispatcher, then update on the main thread
            // The selected list is read when delete is confirmed: the dialog's dismissal resets it.
            val selectedMediaList = sharedViewModel.selectedMediaList.value!!
            // File deletion runs on the IO dispatcher. The refresh and deleteMediaContinuation
            // then run back on the main thread, because they touch LiveData and views.
            GlobalScope.launch(Dispatchers.IO) {
                MediaDbUtil.deleteMedia(
                    applicationContext,
                    selectedMediaList,
                    mRepository
                )
                withContext(Dispatchers.Main) {
                    sharedViewModel.refreshMediaInfoTable()
                    deleteMediaContinuation()
                }
            }
        }
    }

    fun overflowClickOnSelectedMedia() {
        // Opens the control view from the selection bar.
        sharedViewModel.setControlViewDisplayStatus(
            SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.SHOW
        )
    }

    private fun showMediaToolTip(origin: Point) {
        // The title tooltip is reused, so only its position and show state change on each call.
        mMediaTooltipDialog?.let {
            //Tooltip is already created, simply set its position
            setToolTipPosition(origin, it)
        } ?: run {
            //Tooltip has not been created, so create it, then set its position
            val view = LayoutInflater.from(this).inflate(R.layout.media_tooltip_message, null)
            val dialog = AlertDialog.Builder(this)
                .setView(view)
                .create()
            mMediaTooltipDialog = dialog
            setToolTipPosition(origin, dialog)
        }
    }

    private fun showMediaDrawerUIToolTip(origin: Point) {
        // A new dialog is created on every call and is not tracked.
        val view = LayoutInflater.from(this).inflate(R.layout.media_tooltip_message, null)
        val dialog = AlertDialog.Builder(this)
            .setView(view)
            .create()
        setToolTipPosition(origin, dialog)
    }

    private fun setToolTipPosition(origin: Point, dialog: AlertDialog) {

        // Starts from the dialog window's current attributes, so only gravity and offset are
        // changed.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)

        // With TOP|LEFT gravity, x and y become offsets from the top-left of the screen, matching
        // the screen coordinates computed by the callers.
        lp.gravity = Gravity.TOP or Gravity.LEFT
        lp.x = origin.x
        lp.y = origin.y

        dialog.window!!.attributes = lp
        // A transparent window background leaves only the inflated tooltip layout visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        val mediaToolTipDimensions = getToolTipDimensions()

        // The size is set after show(), so it is the last size applied to the window.
        dialog.window!!.setLayout(mediaToolTipDimensions.x, mediaToolTipDimensions.y)
    }

    private fun getToolTipDimensions(): Point {
        // Pixel sizes from dimension resources, truncated to whole pixels. The callers use them to
        // center the tooltip.
        val lpWidth = resources.getDimension(R.dimen.media_tab_hint_width).toInt()
        val lpHeight = resources.getDimension(R.dimen.media_tab_hint_height).toInt()

        return Point(lpWidth, lpHeight)
    }

    fun checkIfOpenFromThirdPartyApp() {
        intent.let {
            // Any intent without the launcher category, including one from another app's view or
            // share request, counts as an external open.
            if (it != null && !it.hasCategory(LAUNCH_CATEGORY)) {
                sharedViewModel.isOpenedFromExternalApp = true
                // External opens go straight to the camera roll section, and the toolbarTitle
                // observer then uses the external-app title format.
                sharedViewModel.setDrawerType(SharedViewModel.DRAWER_TYPE.CAMERA_ROLL)
            }
        }
    }

    override fun onLeiaLoginSessionTimedOut() {
        // Does nothing if the link navigation fragment has never been added. A fragment with that
        // tag but another type makes the cast throw.
        supportFragmentManager
            .findFragmentByTag("LeiaLinkNavigationFragment")?.let { fragment ->
                (fragment as LeiaLinkNavigationFragment).onSessionTimedOut()
            }
    }

    private fun registerNetworkConnectionReceiver() {
        mConnectionBroadcastReceiver =
            NetworkConnectionBroadcastReceiver(this, object :
                NetworkConnectionBroadcastReceiver.NetworkCallbacks {
                // Delivers each connectivity change to the inOfflineMode observer, which updates
                // the offline view in the link section.
                override fun onNetworkConnectivityChanged(connected: Boolean) {
                    //post so the value is set on the main thread
                    sharedViewModel.inOfflineMode.postValue(!connected)
                }
            })
        val filter = IntentFilter()
        // Listens only for the connectivity-change broadcast.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(mConnectionBroadcastReceiver, filter)
    }

    private fun unregisterNetworkConnectionReceiver() {
        // Safe to call before any registration, because the field starts null. The field is not
        // cleared afterward and is replaced on the next onResume.
        mConnectionBroadcastReceiver?.let {
            unregisterReceiver(it)
        }
    }
}
