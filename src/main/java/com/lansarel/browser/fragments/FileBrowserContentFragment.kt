/*
 * Shows one folder on external storage as a grid or list of subfolders and media files, and lets
 * the user navigate, open, select, rename, move and create folders. Every navigation goes through
 * onDirectoryChange, which rescans the folder into the shared gallery lists, sorts them with the
 * current view options, sets the toolbar title and back button in the shared view model, and then
 * redraws or dispatches a diff. Both adapters read the same gallery lists, so swapping tile mode
 * needs no reload. Observers on the shared view model drive tile mode, selection commands, view
 * options and thumbnail clicks, and most act only while the fragment is visible. The back-press
 * callback is built in setupObservers, called from onViewCreated, so onSelected and onDeselected
 * must not run before the view exists.
 */
package com.lansarel.browser.fragments

import android.app.Activity
import android.app.Dialog
import android.content.res.Configuration
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.util.Executors
import com.lansarel.asynctasks.MoveFilesTask
import com.lansarel.browser.GalleryFetchTask
import com.lansarel.browser.browserutil.MimeTypeGetterUtil
import com.lansarel.browser.data.dataobject.MediaObject
import com.lansarel.browser.dialog.BaseDialog
import com.lansarel.browser.dialog.DuplicateItemDialog
import com.lansarel.browser.dialog.MoveDialog
import com.lansarel.browser.dialog.NewFolderDialog
import com.lansarel.browser.dialog.RenameDialog
import com.lansarel.browser.h4vgallery.H4VGalleryDataLists
import com.lansarel.browser.h4vgallery.adapter.H4VGridRecyclerAdapter
import com.lansarel.browser.h4vgallery.adapter.H4VListRecyclerAdapter
import com.lansarel.browser.h4vgallery.adapter.H4vGalleryDiffCallback
import com.lansarel.browser.model.MediaViewOptionModel
import com.lansarel.browser.model.SharedViewModel
import com.lansarel.eventtracking.MediaOpenedAnalytics
import com.lansarel.mediaplayer.R
import com.lansarel.util.BrowserFileTypeUtil
import com.lansarel.util.ExceptionRaiser
import com.lansarel.util.MediaObjectFileComparator
import com.lansarel.util.MediaTypeUtil
import java.io.File
import java.util.Objects
import java.util.concurrent.CompletableFuture
import timber.log.Timber

/**
 * Also handles the toolbar back button by stepping up one folder, the same path a system back
 * press takes below the root.
 */
class FileBrowserContentFragment : ContentFragment(), ToolbarBackButtonCallback {

    /**
     * Folder now on screen; onDirectoryChange is the only place in this file that assigns it,
     * always after its contents have been rescanned.
     */
    var mCurrentDirectory: File = Environment.getExternalStorageDirectory()
    /**
     * Shared by both adapters; its lists are cleared and refilled in place rather than replaced,
     * so the adapters keep seeing the current contents.
     */
    private val mH4VGalleryDataLists = H4VGalleryDataLists()
    /**
     * Lazy because requireActivity only works once the fragment is attached; the first use is in
     * the tile-mode observer or a selection command.
     */
    private val mH4VGridRecyclerAdapter: H4VGridRecyclerAdapter by lazy { H4VGridRecyclerAdapter(requireActivity() as Activity, mH4VGalleryDataLists, true) }
    private val mH4VListRecyclerAdapter: H4VListRecyclerAdapter by lazy { H4VListRecyclerAdapter(requireActivity() as Activity, mH4VGalleryDataLists, true) }

    /**
     * Filled field by field from the shared options flow; sortFiles asserts that controlOrderBy
     * and controlSortBy are non-null, and the whole model is passed along when a file is opened.
     */
    internal var mediaViewOptionModel = MediaViewOptionModel()
    /**
     * Assigned in setupObservers; touching it from onSelected or onDeselected before onViewCreated
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mBrowserBackPressedCallback: OnBackPressedCallback

    /**
     * Rescans the current folder in case it changed while another tab was shown, and publishes
     * this fragment's view options to the drawer.
     */
    override fun onSelected() {
        onDirectoryChange(mCurrentDirectory)
        updateDrawer()
        mBrowserBackPressedCallback.isEnabled = true
    }

    /**
     * Disabling lets back presses fall through to other callbacks while this content is not
     * selected.
     */
    override fun onDeselected() {
        mBrowserBackPressedCallback.isEnabled = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Pull-to-refresh stays off; contents are reloaded on resume, on selection and after each
        // dialog closes.
        mBinding.swipeContainer.isEnabled = false
        mBinding.noImageGroup.visibility = View.GONE

        // Side padding leaves room for the drawer and top padding for the player; the bottom gets
        // none, and dimensions are truncated to whole pixels.
        val drawerPadding = resources.getDimension( R.dimen.filebrowser_rv_drawer_padding).toInt()

        val playerPadding = resources.getDimension( R.dimen.player_48_64_dp).toInt()
        mBinding.photosRecyclerview.setPadding(drawerPadding, playerPadding, drawerPadding, 0)

        // The first scan runs before the observers exist, reading selectOptionEnabled directly
        // from the view model.
        onDirectoryChange(mCurrentDirectory)

        setupObservers()
    }

    /**
     * Padding is recomputed because dimension resources can resolve differently after an
     * orientation or size change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val drawerPadding = resources.getDimension( R.dimen.filebrowser_rv_drawer_padding).toInt()
        val playerPadding = resources.getDimension( R.dimen.player_48_64_dp).toInt()
        mBinding.photosRecyclerview.setPadding(drawerPadding, playerPadding, drawerPadding, 0)
    }


    private fun setupObservers() {

        // At the root the activity is finished, because handleBackButton does nothing there and
        // the press would otherwise be swallowed.
        mBrowserBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isRootDirectory(mCurrentDirectory)) {
                    requireActivity().finish() // Close activity if back button pressed in base-level directory
                } else {
                    handleBackButton()
                }
            }
        }


        // The first visible position is read before the layout manager is replaced, so the user
        // stays near the same item after switching between grid and list.
        mSharedViewModel.currentTileMode.observe(viewLifecycleOwner) {
            val scrollPosition = getScrollPosition()
            when (it) {
                SharedViewModel.TileMode.GRID -> {
                    mBinding.photosRecyclerview.adapter = mH4VGridRecyclerAdapter
                    // Span count depends on the status value, which must already be set or the
                    // assertion throws.
                    mBinding.photosRecyclerview.layoutManager = GridLayoutManager(context, getSpanCount(mSharedViewModel.status.value!!))
                }
                SharedViewModel.TileMode.LIST -> {
                    mBinding.photosRecyclerview.adapter = mH4VListRecyclerAdapter
                    mBinding.photosRecyclerview.layoutManager = LinearLayoutManager(context)
                }
                else -> {}
            }
            mBinding.photosRecyclerview.scrollToPosition(scrollPosition)
        }


        // The back button shows only when this fragment is visible, selection mode is off and the
        // folder is below the root.
        mSharedViewModel.selectOptionEnabled.observe(viewLifecycleOwner) {

            if (isVisible && !it && !isRootDirectory(mCurrentDirectory)) {
                mSharedViewModel.setBackButtonVisibilityValue(View.VISIBLE)
            } else {
                mSharedViewModel.setBackButtonVisibilityValue(View.GONE)
            }

        }

        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        // Tied to viewLifecycleOwner, so the callback is removed automatically when the view is
        // destroyed.
        onBackPressedDispatcher.addCallback(viewLifecycleOwner, mBrowserBackPressedCallback)



        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewLifecycleOwner.lifecycle.whenStarted {
                // Collection is suspended while the view is below STARTED; null fields in an
                // emitted model leave the current values untouched, so a partial update overrides
                // only what it carries.
                mSharedViewModel.mediaViewOptionModelSharedFlow.collect { mediaViewOptionModel ->
                    if (isVisible) {
                        mediaViewOptionModel?.controlLeiaFormat?.let { value ->
                            this@FileBrowserContentFragment.mediaViewOptionModel.controlLeiaFormat = value
                        }
                        mediaViewOptionModel?.controlMediaType?.let { value ->
                            this@FileBrowserContentFragment.mediaViewOptionModel.controlMediaType = value
                        }

                        mediaViewOptionModel?.controlOrderBy?.let { value ->
                            this@FileBrowserContentFragment.mediaViewOptionModel.controlOrderBy = value
                        }

                        mediaViewOptionModel?.controlSortBy?.let { value ->
                            this@FileBrowserContentFragment.mediaViewOptionModel.controlSortBy = value
                        }

                        // After new options arrive, the lists are re-sorted and the view jumps
                        // back to the first item.
                        mBinding.photosRecyclerview.adapter?.notifyDataSetChanged()
                        sortFiles()
                        mBinding.photosRecyclerview.scrollToPosition(0)
                    }
                }
            }
        }


        mSharedViewModel.currentControlSelectBy.observe(viewLifecycleOwner) {
            // Checked for visibility so that commands from the shared view model are ignored while
            // another content fragment is shown.
            if (isVisible) {
                updateFileBrowserUIOnControlSelectChange(it)
            }
        }


        mSharedViewModel.thumbnailSingleClick.observe(viewLifecycleOwner) { uri ->
            if (isVisible && uri != null && childFragmentManager.findFragmentByTag("CustomFilesDialog") == null) {
                onSingleClick(uri)
                // Clearing the value stops LiveData from replaying the same click to the observer
                // when the view is recreated.
                mSharedViewModel.thumbnailSingleClick.value = null
            }
        }
    }


    override fun onToolbarBackButtonClicked() {
        handleBackButton()
    }


    /**
     * Builds one URI list in display order, folders first and then files, which select all and
     * invert selection work over.
     */
    private fun updateFileBrowserUIOnControlSelectChange(it: SharedViewModel.ControlSelectBy?) {
        val uriArrayList: ArrayList<Uri> = ArrayList()
        for (mediaObject in mH4VGalleryDataLists.directoryList) {
            uriArrayList.add(mediaObject.uri)
        }
        for (mediaObject in mH4VGalleryDataLists.fileList) {
            uriArrayList.add(mediaObject.uri)
        }

        when (it) {
            SharedViewModel.ControlSelectBy.SELECT_ALL -> {
                mSharedViewModel.addAllMediaToSelectedList(uriArrayList)
                mH4VGridRecyclerAdapter.notifyDataSetChanged()
                mH4VListRecyclerAdapter.notifyDataSetChanged()
            }

            SharedViewModel.ControlSelectBy.INVERT_SELECTED -> {
                mSharedViewModel.invertSelectedMediaList(uriArrayList)
                mH4VGridRecyclerAdapter.notifyDataSetChanged()
                mH4VListRecyclerAdapter.notifyDataSetChanged()
            }

            SharedViewModel.ControlSelectBy.DESELECT_ALL -> {
                mSharedViewModel.resetSelectedMediaList()
                mH4VGridRecyclerAdapter.notifyDataSetChanged()
                mH4VListRecyclerAdapter.notifyDataSetChanged()
            }
            SharedViewModel.ControlSelectBy.RENAME -> {
                if (mSharedViewModel.selectedMediaList.value.isNullOrEmpty()) {
                    Timber.e("No media selected")
                } else {
                    // TODO: currently does only one file
                    displayRenameDialogBox(mSharedViewModel.selectedMediaList.value!![0])
                }
            }
            SharedViewModel.ControlSelectBy.MOVE -> {
                if (mSharedViewModel.selectedMediaList.value.isNullOrEmpty()) {
                    Timber.e("No media selected")
                } else {
                    displayMoveDialog()
                }
            }
            SharedViewModel.ControlSelectBy.NEW_FOLDER -> {
                displayNewFolderDialogBox(mCurrentDirectory)
            }
            else -> {}
        }
    }

    private fun displayMoveDialog() {
        // The folder and a copy of the selection are captured before the selection is reset, since
        // resetSelectedMediaList clears it; on dismiss the captured folder is reloaded.
        val curDir = mCurrentDirectory
        val selectedFiles = mSharedViewModel.selectedMediaList.value!!.toList()
        mSharedViewModel.resetSelectedMediaList()
        val dialog = MoveDialog(selectedFiles)
        dialog.show(
            childFragmentManager, "CustomFilesDialog",
            object : BaseDialog.DialogListener {
                override fun onPositiveButtonClicked(currentDir: String) {}
                override fun onDismissed(filesHasBeenMoved: Boolean) {
                    onDirectoryChange(curDir)
                }

                // A name clash is passed on with the target folder and files so the duplicate
                // dialog can restart the move with the chosen policy.
                override fun onDuplicatePresent(
                    currentDir: String, noOfDuplicate: Int, totalFiletoMove: Int,
                    duplicateFileName: String, selectedFile: List<Uri>
                ) {
                    displayDuplicateItemDialog(
                        noOfDuplicate, totalFiletoMove,
                        duplicateFileName, currentDir, selectedFile
                    )
                }
            })
    }


    private fun displayDuplicateItemDialog(
        noOfDuplicate: Int, totalFiletoMove: Int, duplicateFileName: String,
        selectedDir: String, selectedFiles: List<Uri?>
    ) {
        // Replace sends replace as true and keep both sends false; dismissing refreshes the folder
        // captured when the dialog opened.
        val curDir = mCurrentDirectory
        val duplicateDialog = DuplicateItemDialog(noOfDuplicate, totalFiletoMove, duplicateFileName)
        duplicateDialog.show(childFragmentManager, "DuplicateItemDialogTag",
            object : DuplicateItemDialog.ResponseListener {
                override fun replaceItem(dialog: Dialog, dialogTag: String) {
                    moveFies(selectedDir, selectedFiles, true)
                }

                override fun keepBoth(dialog: Dialog, dialogTag: String) {
                    moveFies(selectedDir, selectedFiles, false)
                }

                override fun onDismissed(fileHasMoved: Boolean) {
                    refreshDirectoryAndFileLists(
                        curDir, selectedFiles,
                        fileHasMoved
                    )
                }

                override fun cancel(dialog: Dialog, dialogTag: String) {}
            })
    }

    private fun moveFies(selectedDir: String, selectedFiles: List<Uri?>, replace: Boolean) {
        // The refresh is queued on the main thread and runs only if MoveFilesTask completes the
        // future normally; failures go to ExceptionRaiser.
        val future = CompletableFuture<Void>()
        future.exceptionally(ExceptionRaiser<Void>())
        future.thenRunAsync(
            { refreshDirectoryAndFileLists(mCurrentDirectory, selectedFiles, true) },
            Executors.mainThreadExecutor()
        )
        // If the fragment has no context at this point, no move is started and the future is never
        // completed.
        context?.let {
            MoveFilesTask(
                it, selectedFiles as List<Uri>, File(selectedDir), replace,
                future
            )
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * Rescans the folder, then, when files were moved, drops every entry whose URI matches a moved
     * file from both lists before redrawing both adapters.
     */
    private fun refreshDirectoryAndFileLists(
        currentDirectory: File, selectedFiles: List<Uri?>,
        haveFilesBeenMoved: Boolean
    ) {
        onDirectoryChange(currentDirectory)
        if (haveFilesBeenMoved) {
            for (uri in selectedFiles) {
                mH4VGalleryDataLists.fileList.removeIf { mediaObject -> mediaObject.uri == uri }
                mH4VGalleryDataLists.directoryList.removeIf { mediaObject -> mediaObject.uri == uri }
                mH4VGridRecyclerAdapter.notifyDataSetChanged()
                mH4VListRecyclerAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun displayRenameDialogBox(uri: Uri) {
        // The dialog must exist after showDialog; on dismiss the selection is cleared and the
        // folder rescanned whether or not a rename happened.
        val dialog = RenameDialog(uri, requireContext())
        dialog.showDialog()
        dialog.dialog!!.setOnDismissListener {
            mSharedViewModel.resetSelectedMediaList()
            onDirectoryChange(mCurrentDirectory)
        }
    }

    private fun displayNewFolderDialogBox(file: File) {
        // New folders are created inside the given folder; dismissal clears the selection and
        // rescans so the new folder appears.
        val dialog = NewFolderDialog(file, requireContext())
        dialog.showDialog()
        dialog.dialog!!.setOnDismissListener {
            mSharedViewModel.resetSelectedMediaList()
            onDirectoryChange(mCurrentDirectory)
        }
    }

    private fun onSingleClick(uri: Uri) {

        if (mSharedViewModel.isOpenedFromExternalApp) {
            openFromExternalApp(uri)
        } else {
            // The click URI is treated as a file path; requireNonNull throws if it has no path
            // component.
            val file = File(Objects.requireNonNull(uri.path))
            if (file.isDirectory) {
                // If directory clicked then go into the directory
                onDirectoryChange(file)
            } else {
                // Analytics for the opened media are logged asynchronously and do not delay
                // starting the viewer; errors go to ExceptionRaiser.
                MediaTypeUtil.determineMediaType(requireContext(), uri)
                        .thenAccept { mediaType: MediaTypeUtil.MediaType? ->
                            val trackingName = MediaOpenedAnalytics.getTrackingNameForMedia(requireContext(), mediaType!!, uri)
                            MediaOpenedAnalytics.logMediaEvent(
                                    requireContext(),
                                    "thumbnail_open",
                                    trackingName)
                        }
                        .exceptionally(ExceptionRaiser())
                // The viewer gets the URIs of every file in the folder, excluding folders, in the
                // current sort order, together with the one clicked.
                val uriList = ArrayList<Uri>()
                for (mediaObject in mH4VGalleryDataLists.fileList) {
                    uriList.add(mediaObject.uri)
                }
                val mainActivityIntent = getMainActivityIntent(uriList, uri, true, mediaViewOptionModel)
                if (mainActivityIntent != null) {
                    requireActivity().startActivity(mainActivityIntent)
                }
            }
        }

    }


    private fun updateDrawer() {
        // Publishes this fragment's own model instance, so the drawer starts from the options this
        // folder view is using.
        mSharedViewModel.currentMediaViewOptionsModel.value = mediaViewOptionModel
    }


    /**
     * This method gets called when the user tries to go into parent
     * directory
     */
    private fun handleBackButton() {
        // The selection is cleared even at the root, where no navigation follows.
        mSharedViewModel.resetSelectedMediaList()
        if (isRootDirectory(mCurrentDirectory)) {
            return
        }
        val parentDirectory = mCurrentDirectory.parentFile
        // parentFile is null only for a path with no parent, in which case nothing changes.
        if (parentDirectory != null) {
            onDirectoryChange(parentDirectory)
        }
    }

    private fun setupRecyclerView() {
        // Item changes never resize the RecyclerView itself, so it can skip relayouts when content
        // changes; five off-screen views are kept for quick reuse.
        mBinding.photosRecyclerview.setHasFixedSize(true)
        mBinding.photosRecyclerview.setItemViewCacheSize(RECYCLER_VIEW_CACHE_ROWS)
    }

    /**
     * Changes views for when the selected directory changes
     * @param directory selected directory
     */
    fun onDirectoryChange(directory: File = mCurrentDirectory) {
        // A folder that no longer exists, for example after it was moved away, is replaced by its
        // nearest existing ancestor through recursion.
        if ((!directory.exists())) {
            onDirectoryChange(directory.parentFile)
            return
        }
        // Reloading the same folder animates only what changed; a different folder is redrawn in
        // full and scrolled to the top. For example, renaming a file in the current folder keeps
        // the scroll position and updates one row.
        val areEqual = mCurrentDirectory == directory
        // The snapshot must be taken before updateGalleryDataList clears the lists in place, or
        // the diff would compare the new contents with themselves.
        val lists = mH4VGalleryDataLists.createCopy()
        updateGalleryDataList(directory)
        mCurrentDirectory = directory
        // Title and back button are left alone in selection mode; a null value also skips this
        // block.
        if (mSharedViewModel.selectOptionEnabled.value == false) {
            if (isRootDirectory(directory)) {
                mSharedViewModel.toolbarTitle.value = getString(R.string.folder_title)
                mSharedViewModel.backButtonVisibility.value = View.GONE
            } else {
                mSharedViewModel.toolbarTitle.value = directory.name
                mSharedViewModel.backButtonVisibility.value = View.VISIBLE
            }
        }
        if (!areEqual) {
            mBinding.photosRecyclerview.adapter?.notifyDataSetChanged()
            mBinding.photosRecyclerview.scrollToPosition(0) // back to top of list for new directory
        } else {
            // The diff is computed on the main thread over the full folder listing.
            val result = DiffUtil.calculateDiff(H4vGalleryDiffCallback(lists, mH4VGalleryDataLists))
            mBinding.photosRecyclerview.adapter?.let { result.dispatchUpdatesTo(it) }
        }
    }

    private fun isRootDirectory(directory: File): Boolean {
        // Plain string comparison with ROOT_DIR's absolute path, so only a folder whose path text
        // matches exactly counts as the root.
        return directory.path == ROOT_DIR.absolutePath
    }



    private fun updateGalleryDataList(selectedDirectory: File) {
        // Hidden entries are skipped, folders are always listed, and files are kept only when
        // their MIME type passes both checks; lastModified is stored for date sorting.
        mH4VGalleryDataLists.directoryList.clear()
        mH4VGalleryDataLists.fileList.clear()
        // listFiles returns null when the folder cannot be read, which leaves both lists empty and
        // unsorted.
        selectedDirectory.listFiles()?.let { files ->
            for (file in files) {
                if (!file.isHidden) {
                    if (file.isDirectory) {
                        mH4VGalleryDataLists.directoryList.add(MediaObject(file.toUri(), file.lastModified()))
                    } else {
                        val mimeType = MimeTypeGetterUtil.getMimeType(file)
                        if (BrowserFileTypeUtil.isNormalMediaType(mimeType) && GalleryFetchTask.isDesiredMimeType(mimeType)) {
                            mH4VGalleryDataLists.fileList.add(MediaObject(file.toUri(), file.lastModified()))
                        }
                    }
                }
            }
            sortFiles()
        }
    }

    internal fun sortFiles() {
        // Folders and files are sorted separately with the same order and direction, so folders
        // stay ahead of files; a null option throws.
        mH4VGalleryDataLists.directoryList.sortWith(
            MediaObjectFileComparator(
                mediaViewOptionModel.controlOrderBy!!, mediaViewOptionModel.controlSortBy!!
            )
        )
        mH4VGalleryDataLists.fileList.sortWith(
            MediaObjectFileComparator(
                mediaViewOptionModel.controlOrderBy!!, mediaViewOptionModel.controlSortBy!!
            )
        )
    }

    private fun getScrollPosition(): Int {
        val layoutManager = mBinding.photosRecyclerview.layoutManager
        // GridLayoutManager extends LinearLayoutManager, so this covers both tile modes; an empty
        // list gives RecyclerView.NO_POSITION (-1).
        return if (layoutManager is LinearLayoutManager) {
            layoutManager.findFirstVisibleItemPosition()
        } else {
            0
        }
    }

    override fun onResume() {
        super.onResume()
        // Rescans on return to pick up changes made elsewhere, but only while this fragment is on
        // screen.
        if (isVisible) {
            onDirectoryChange(mCurrentDirectory)
        }
    }

    companion object {
        const val TAG = "FileBrowserContentFragment"
        /**
         * Number of off-screen item views the RecyclerView keeps ready for reuse.
         */
        private const val RECYCLER_VIEW_CACHE_ROWS = 5
    }
}
