/*
 * Holds the screen state that the browser's fragments share, as LiveData and flow fields, plus a
 * coroutine scope on the main thread for repository work. Fragments call the setters:
 * setDrawerType sets the toolbar title and hides the back button before it publishes the drawer
 * type. The selection methods change selectedMediaList in place, set it again so observers fire,
 * and keep selectOptionEnabled in step. The init block puts an empty list in place before any
 * selection method runs, since several methods use !! on its value. onCleared cancels the scope's
 * job and calls repository.onDestroy.
 */
package com.lansarel.browser.model

import android.app.Application
import android.content.Context
import android.net.Uri
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hadilq.liveevent.LiveEvent
import com.lansarel.browser.data.repository.Repository
import com.lansarel.mediaplayer.R
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * ViewModel used for fragment's communication.
 */
class SharedViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {


    enum class DRAWER_TYPE {
        MEDIA,
        CAMERA_ROLL,
        FOLDER,
        LEIA_LINK,
        SETTINGS,
    }

    enum class LeiaLinkControlOptions {
        CONNECT_NEW_DEVICE,
        MANAGE_DEVICES,
        SETTINGS
    }

    enum class LeiaLinkControlsMode {
        ALL_CONTROLS, SETTINGS_ONLY, HIDDEN
    }

    /*
     Set when application is opened from an external app
    */
    var isOpenedFromExternalApp: Boolean = false

    /**boolean to see if media dialog is displayed*/
    var isDialogDisplayed: Boolean = false

    //UI related
    enum class STATUS {
        SHOW,
        HIDE,
    }

    enum class CONTROL_VIEW_DISPLAY_STATUS {
        HIDE, SHOW
    }

    // Used for displaying Left Navigation Drawer
    var previousSelectedDrawerType: DRAWER_TYPE = DRAWER_TYPE.MEDIA
    /**
     * Private and mutable; drawerType exposes it read-only, and only setDrawerType writes it.
     */
    private val _drawerType: MutableLiveData<DRAWER_TYPE> =
        MutableLiveData<DRAWER_TYPE>(DRAWER_TYPE.MEDIA)
    val drawerType: LiveData<DRAWER_TYPE> = _drawerType

    //BottomSheet
    var position: Int = 0

    // Status of bottom nav bar
    val status: MutableLiveData<STATUS> = MutableLiveData<STATUS>(STATUS.HIDE)
    val statusLiveData: LiveData<STATUS> = status

    // Status of the control view
    val controlViewDisplayStatus =
        MutableLiveData<CONTROL_VIEW_DISPLAY_STATUS>(CONTROL_VIEW_DISPLAY_STATUS.HIDE)
    val controlViewDisplayStatusLiveData: LiveData<CONTROL_VIEW_DISPLAY_STATUS> =
        controlViewDisplayStatus

    // LEIA Link fields
    val leialinkControlsLiveData = MutableLiveData<LeiaLinkControlOptions>()
    val leialinkControlsMode: MutableLiveData<LeiaLinkControlsMode?> =
        MutableLiveData(LeiaLinkControlsMode.SETTINGS_ONLY)

    // Toolbar
    val toolbarTitle: MutableLiveData<String?> = MutableLiveData("Media")
    val backButtonVisibility: MutableLiveData<Int?> = MutableLiveData()
    val overFlowMenuVisibility: MutableLiveData<Int?> = MutableLiveData()

    // Used for thumbnail single click and for detail fragment
    var thumbnailSingleClick: MutableLiveData<Uri?> = MutableLiveData()

    enum class TileMode {GRID, LIST}

    // Grid List Icon for tile fragments (Camera Roll, Folder, Media)
    val currentTileMode: MutableLiveData<TileMode> = MutableLiveData(TileMode.GRID)

    //used for select button and file select validation
    val selectedMediaList: MutableLiveData<MutableList<Uri>> = MutableLiveData<MutableList<Uri>>()

    //Context and repository
    val applicationContext: Context

    val repository: Repository = Repository.getRepository()

    // for options menu items click handling
    enum class ControlSelectBy {
        INVERT_SELECTED,
        SELECT_ALL,
        DESELECT_ALL,
        MOVE,
        RENAME,
        NEW_FOLDER,
        COPY
    }

    //Bottom nav bar event
    var currentMediaViewOptionsModel: LiveEvent<MediaViewOptionModel?> =
        LiveEvent<MediaViewOptionModel?>()
    /**
     * Made with the default settings, so there is no replay and no buffer: an emit with no
     * collector is dropped, and a late collector never sees earlier models.
     */
    private val _mediaViewOptionModelSharedFlow = MutableSharedFlow<MediaViewOptionModel?>()
    var mediaViewOptionModelSharedFlow: SharedFlow<MediaViewOptionModel?> =
        _mediaViewOptionModelSharedFlow

    val currentControlSelectBy: MutableLiveData<ControlSelectBy?> =
        MutableLiveData(ControlSelectBy.DESELECT_ALL)
    val selectOptionEnabled = MutableLiveData<Boolean>(false)
    val inOfflineMode: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>(java.lang.Boolean.FALSE)

    //CoroutineScope definition
    private val job: CompletableJob = Job()

    /**
     * launch calls on this class run on the main thread under job, so cancelling job in onCleared
     * cancels them.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main


    /**
     * The toolbar title and back-button visibility are set before _drawerType changes, so
     * observers of drawerType find the matching title already set.
     */
    fun setDrawerType(d: DRAWER_TYPE) {
        backButtonVisibility.setValue(View.GONE)

        when (d) {
            DRAWER_TYPE.CAMERA_ROLL -> toolbarTitle.setValue(
                applicationContext.getString(R.string.camera_roll_title)
            )
            DRAWER_TYPE.FOLDER -> toolbarTitle.setValue(
                applicationContext.getString(R.string.folder_title)
            )
            DRAWER_TYPE.MEDIA -> toolbarTitle.setValue(
                applicationContext.getString(R.string.media_title)
            )
            DRAWER_TYPE.LEIA_LINK -> toolbarTitle.setValue(
                applicationContext.getString(R.string.lumelink)
            )
            DRAWER_TYPE.SETTINGS -> toolbarTitle.setValue(
                applicationContext.getString(R.string.settings_title)
            )
        }
        _drawerType.setValue(d)
        // After this call previousSelectedDrawerType always equals the current drawer type.
        previousSelectedDrawerType = d
    }

    fun setStatus(s: STATUS) {
        status.setValue(s)
    }

    fun setControlViewDisplayStatus(s: CONTROL_VIEW_DISPLAY_STATUS) {
        controlViewDisplayStatus.setValue(s)
    }

    fun addSelectedMediaInList(uri: Uri) {
        selectedMediaList.getValue()?.add(uri)
        // The add above changes the list in place, which LiveData does not notice; setting the
        // same instance again makes observers fire.
        selectedMediaList.setValue(selectedMediaList.getValue())
        // Throws if the list value is null, which the init block prevents; adding one URI to an
        // empty list gives size 1, so the select option turns on.
        setSelectOptionEnabled(!selectedMediaList.getValue()!!.isEmpty())
    }

    fun removeSelectedMediaInList(uri: Uri) {
        // remove drops only the first match, so a URI added twice stays selected after one
        // removal, and the option stays enabled.
        selectedMediaList.getValue()?.remove(uri)
        selectedMediaList.setValue(selectedMediaList.getValue())
        setSelectOptionEnabled(!selectedMediaList.getValue()!!.isEmpty())
    }

    fun resetSelectedMediaList() {
        selectedMediaList.setValue(ArrayList<Uri>())
        // Sets the same new empty list a second time, so observers may be notified twice.
        selectedMediaList.setValue(selectedMediaList.getValue())
        setSelectOptionEnabled(false)
    }

    fun addAllMediaToSelectedList(uriListFromGalleryList: ArrayList<Uri>) {
        // Stores the caller's list instance itself as the selection, so later changes to that list
        // change the selection; selectOptionEnabled is left as it was.
        selectedMediaList.setValue(uriListFromGalleryList)
    }

    /**
     * Keeps the gallery URIs that are not selected. For example, gallery [a, b, c] with selection
     * [b] gives [a, c]. Selected URIs missing from the gallery list are dropped.
     */
    fun invertSelectedMediaList(uriListFromGalleryList: ArrayList<Uri>) {
        val uriListForInvert = java.util.ArrayList<Uri>()
        for (uri in uriListFromGalleryList) {
            if (!checkIfUriPresentInSelectedFileBrowserList(uri)!!) {
                uriListForInvert.add(uri)
            }
        }
        selectedMediaList.setValue(uriListForInvert)
    }

    /**
     * Returns null only when the list value is null, otherwise whether the URI is in it.
     */
    fun checkIfUriPresentInSelectedFileBrowserList(uri: Uri): Boolean? {
        return selectedMediaList.getValue()?.contains(uri)
    }

    fun onTileButtonClicked() {
        // Flips between the two modes; relies on the GRID default, because a null value would
        // throw.
        when (currentTileMode.value!!) {
            TileMode.GRID -> currentTileMode.value = TileMode.LIST
            TileMode.LIST -> currentTileMode.value = TileMode.GRID
        }
    }

    /**
     * Runs after all property initializers above, so the list value stays null until here.
     */
    init {
        this.applicationContext = application.applicationContext
        selectedMediaList.setValue(ArrayList<Uri>())
    }

    /**
     * Cancels coroutines started through this scope before the repository is told to shut down.
     */
    override fun onCleared() {
        super.onCleared()
        job.cancel()
        repository.onDestroy()
    }

    fun setupMediaInfoUpdateThread() {
        // Uses this class's own scope, not viewModelScope, so onCleared's job.cancel() is what
        // stops it.
        launch {
            repository.setupMediaInfoUpdateThread()
        }
    }

    fun refreshMediaInfoTable() {
        launch {
            repository.refreshMediaInfoTable()
        }
    }

    fun setControlSelectBy(select: ControlSelectBy) {
        currentControlSelectBy.setValue(select)
    }

    /**
     * Like numberOfFileSelected, throws if the list value is null.
     */
    fun noFileSelected(): Boolean {
        return selectedMediaList.getValue()!!.isEmpty()
    }

    fun numberOfFileSelected(): Int {
        return selectedMediaList.getValue()!!.size
    }

    fun setSingleClick(uri: Uri) {
        thumbnailSingleClick.value = uri
    }

    fun setBackButtonVisibilityValue(visible: Int) {
        backButtonVisibility.value = visible
    }

    /**
     * Setting select option
     * @param enabled if select button is clicked make it true else false
     */
    fun setSelectOptionEnabled(enabled: Boolean) {
        selectOptionEnabled.value = enabled
    }

    /**
     *  Check whether selected media contain directory
     */
    fun containsDirectory(): Boolean {
        // Treats each URI's path as a local file path. A path that doesn't exist on disk reports
        // false for isDirectory, so it is not counted.
        for (uri in selectedMediaList.value!!) {
            val file = File(uri.path)
            if (file.isDirectory) {
                return true
            }
        }
        return false
    }

    fun postMediaViewOptionModelLiveData(newModel: MediaViewOptionModel) {
        // viewModelScope is cancelled when the ViewModel is cleared; emit suspends until every
        // current collector has received the model and returns at once when there is none.
        viewModelScope.launch {
            _mediaViewOptionModelSharedFlow.emit(newModel)
        }
    }
}
