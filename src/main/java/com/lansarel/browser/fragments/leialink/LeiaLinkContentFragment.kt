/*
 * Shows a grid of media from the LeiaLink gallery and keeps it in step with the
 * LeiaLinkContentViewModel's download, delete and gallery LiveData. Refreshes start from a swipe,
 * from onResume through onSelected, or after a failed download or delete. Download and delete
 * results arrive as sets of pending files and counters on the view model. The fragment merges them
 * into the gallery list in place, reloads the adapter and then clears the sets. Selection commands
 * and thumbnail taps come from the SharedViewModel shared with the parent. Most handlers act only
 * while both this fragment and its parent fragment are visible.
 */
package com.lansarel.browser.fragments.leialink

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings.ACTION_WIFI_SETTINGS
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.lansarel.browser.adapter.ContentGalleryAdapter
import com.lansarel.browser.data.dataobject.GalleryObject
import com.lansarel.browser.data.dataobject.MediaObject
import com.lansarel.browser.dialog.BaseDialog
import com.lansarel.browser.dialog.ConfirmationDialog
import com.lansarel.browser.dialog.CopyDialog
import com.lansarel.browser.dialog.DeleteLeiaLinkImageConnectionErrorDialog
import com.lansarel.browser.dialog.NoInternetWhileAccessingLeiaLinkDialog
import com.lansarel.browser.fragments.ContentFragment
import com.lansarel.browser.model.LeiaLinkContentViewModel
import com.lansarel.browser.model.SharedViewModel
import com.lansarel.mediaplayer.R
import com.lansarel.util.ClickSynchronizer
import com.lansarel.util.InternetConnectionUtil
import com.lansarel.util.ToastUtil

/**
 * Acts as the child FragmentManager's attach listener so that any ConfirmationDialog attached as a
 * child sends its answers back here.
 */
class LeiaLinkContentFragment : ContentFragment(), FragmentOnAttachListener,
    ConfirmationDialog.ResponseListener {

    /**
     * Created on first access and scoped to this fragment, so counters and pending sets survive a
     * view being recreated.
     */
    private val mContentViewModel: LeiaLinkContentViewModel by lazy {
        ViewModelProvider(this).get(LeiaLinkContentViewModel::class.java)
    }

    /**
     * Replaced with a new instance each time the gallery LiveData emits, and null until then, so
     * every use goes through a safe call.
     */
    private var mContentGalleryAdapter: ContentGalleryAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Removed again in onDestroyView so a destroyed view does not keep receiving attach
        // callbacks.
        childFragmentManager.addFragmentOnAttachListener(this)
        mBinding.swipeContainer.isEnabled = true

        mBinding.swipeContainer.setOnRefreshListener {
            // The connection dialog appears only in offline mode with no internet. Otherwise a
            // refresh is requested, even when the device is offline. The !! throws if
            // inOfflineMode has never been set.
            if (mSharedViewModel.inOfflineMode.value!! && !
                InternetConnectionUtil.isInternetAvailable(requireContext())) {
                showConnectionErrorDialog()
                // No refresh runs in this branch, so no status update will come back to stop the
                // spinner; it is stopped here.
                mBinding.swipeContainer.isRefreshing = false
            } else {
                mContentViewModel.refreshLeiaLinkContent()
            }
        }

        adjustViewBasedOnOrientation()
        setupRecyclerView()
        setupObservers()
    }

    private fun setupObservers() {
        mContentViewModel.userMediaFilesStatusLiveData.observe(
                viewLifecycleOwner,
                { status ->
                    when (status) {
                        LeiaLinkContentViewModel.LeiaLinkDownloadStatus.DONE -> {
                            // Events from a hidden tab are dropped, so only the visible tab shows
                            // toasts or changes the list.
                            if (requireParentFragment().isVisible && isVisible) {
                                // A non-zero count means new files arrived in this cycle. The
                                // count serves as both the plural selector and the format
                                // argument.
                                if (mContentViewModel.noOfFilesToBeDownloaded != 0) {
                                    Toast.makeText(
                                        context,
                                        resources.getQuantityString(
                                            R.plurals.downloaded_complete,
                                            mContentViewModel.noOfFilesToBeDownloaded,
                                            mContentViewModel.noOfFilesToBeDownloaded,
                                        ),
                                        Toast.LENGTH_SHORT,
                                    ).show()
                                    onLeiaLinkFileAdded()
                                    // Reset after merging so that a repeated DONE shows no second
                                    // toast and showNoImageUI judges emptiness by the list alone.
                                    mContentViewModel.noOfFilesToBeDownloaded = 0
                                }
                                mBinding.swipeContainer.isRefreshing = false
                                showNoImageUI()
                            }
                        }
                        LeiaLinkContentViewModel.LeiaLinkDownloadStatus.DOWNLOADING -> {
                            if (requireParentFragment().isVisible && isVisible) {
                                mBinding.swipeContainer.isRefreshing = false
                                // Plural chosen by the downloaded count. The downloaded count and
                                // the total are passed as format arguments in that order.
                                Toast.makeText(
                                    context,
                                    resources.getQuantityString(
                                        R.plurals.downloaded_image,
                                        mContentViewModel.noOfMediaDownloaded,
                                        mContentViewModel.noOfMediaDownloaded,
                                        mContentViewModel.noOfFilesToBeDownloaded,
                                    ),
                                    Toast.LENGTH_SHORT,
                                ).show()
                                // Merges the files finished so far. The total is not reset here,
                                // so the final DONE still toasts the full count.
                                onLeiaLinkFileAdded()
                            }
                        }
                        LeiaLinkContentViewModel.LeiaLinkDownloadStatus.ERROR -> {
                            if (requireParentFragment().isVisible && isVisible) {
                                Toast.makeText(
                                    context,
                                    resources.getText(R.string.download_leialink_media_error),
                                    Toast.LENGTH_SHORT,
                                ).show()
                                // A retry is attempted only when the internet is reachable. The
                                // spinner is stopped whether or not the fragment is visible.
                                if (InternetConnectionUtil.isInternetAvailable(requireContext())) {
                                    mContentViewModel.refreshLeiaLinkContent()
                                }
                            }
                            mBinding.swipeContainer.isRefreshing = false
                        }
                        LeiaLinkContentViewModel.LeiaLinkDownloadStatus.LOGOUT -> {
                            if (requireParentFragment().isVisible && isVisible) {
                                // Only the rows are redrawn. The adapter keeps its current list.
                                mContentGalleryAdapter?.notifyDataSetChanged()
                            }
                            mBinding.swipeContainer.isRefreshing = false
                        }
                        else -> {
                            // ignore
                        }
                    }
                },
            )

        mContentViewModel.leialinkMediaFilesDeleteStatusLiveData.observe(
                viewLifecycleOwner, { status ->
                when (status) {
                    LeiaLinkContentViewModel.LeiaLinkDeleteStatus.DONE -> {
                        if (requireParentFragment().isVisible && isVisible) {
                            onLeiaLinkFileDeleted()
                        }
                    }
                    LeiaLinkContentViewModel.LeiaLinkDeleteStatus.ERROR -> {
                        if (requireParentFragment().isVisible && isVisible) {
                            Toast.makeText(
                                context,
                                resources.getText(
                                    R.string.delete_leialink_media_error,
                                ),
                                Toast.LENGTH_SHORT,
                            ).show()
                            // After a failed delete the content is reloaded so the grid matches
                            // the remote gallery again.
                            mContentViewModel.refreshLeiaLinkContent()
                        }
                    }
                    else -> {
                        // ignore
                    }
                }
            },
        )

        mContentViewModel.mLeiaLinkGalleryLiveData.observe(
            viewLifecycleOwner,
            { list ->
                mContentGalleryAdapter = ContentGalleryAdapter(requireActivity(), mSharedViewModel)
                mBinding.photosRecyclerview.adapter = mContentGalleryAdapter
                mContentGalleryAdapter?.loadAll(list)
            },
        )

        mSharedViewModel.currentControlSelectBy.observe(
                viewLifecycleOwner,
                {
                    if (requireParentFragment().isVisible && isVisible) {
                        // Passes SELECT_ALL, INVERT_SELECTED, DESELECT_ALL or COPY on to the
                        // handler, which may still drop it through ClickSynchronizer.
                        updateFielBrowserUIOnControlSelectChange(it)
                    }
                },
        )

        mSharedViewModel.thumbnailSingleClick.observe(
            viewLifecycleOwner,
            { uri ->
                if (requireParentFragment().isVisible && isVisible && uri != null) {
                    // No viewer opens while the copy dialog (tag "CustomFilesDialog") is attached.
                    if (childFragmentManager.findFragmentByTag("CustomFilesDialog") == null) {
                        onSingleClick(uri)
                        // Cleared after handling, so a re-subscribing observer, which receives the
                        // last value, sees null and skips it.
                        mSharedViewModel.thumbnailSingleClick.value = null
                    }
                }
            },
        )
    }

    /**
     * Public entry for deleting remote media. Without internet it shows the delete-specific dialog
     * and never reaches the view model.
     */
    fun deleteSelectedLeiaLinkMedia(uris: List<Uri>) {
        if (! InternetConnectionUtil.isInternetAvailable(requireContext())) {
            showNoInternetDialogWhileDeletingLeiaLinkMedia()
            return
        }

        mContentViewModel.deleteSelectedMediaFromLeiaLink(uris)
    }

    private fun showNoInternetDialogWhileDeletingLeiaLinkMedia() {
        val context = context as AppCompatActivity

        val dialog = DeleteLeiaLinkImageConnectionErrorDialog()
        // Shown on the activity's fragment manager, not childFragmentManager, so onAttachFragment
        // here never sees it.
        dialog.show(context.supportFragmentManager, NO_INTERNET_ERROR_DIALOG_TAG)
    }

    private fun onSingleClick(uri: Uri) {
        // Despite the name, this holds the Uris of every gallery item in order. The whole list and
        // the tapped Uri go to getMainActivityIntent, and nothing starts when it returns null.
        val selectedFileUriAsString = ArrayList<Uri>()

        val list = mContentViewModel.mLeiaLinkGalleryLiveData.value

        list?.forEach { image ->
            val imageUri = (image as MediaObject).uri
            selectedFileUriAsString.add(imageUri)
        }
        val intent = getMainActivityIntent(selectedFileUriAsString, uri, false)
        if (intent != null) {
            requireActivity().startActivity(intent)
        }
    }

    private fun setupRecyclerView() {
        mBinding.photosRecyclerview.setPadding(0, 0, 0, 0)
        // Four columns while the shared status is SHOW, five otherwise.
        val numOfColumns =
            if (mSharedViewModel.status.value == SharedViewModel.STATUS.SHOW) 4 else 5
        mBinding.photosRecyclerview.layoutManager =
            GridLayoutManager(context, numOfColumns)
    }

    private fun updateFielBrowserUIOnControlSelectChange(
        controlSelectBy: SharedViewModel.ControlSelectBy?,
    ) {
        // When ClickSynchronizer refuses, the command is lost entirely, COPY included. The
        // LiveData value stays as it is.
        if (!ClickSynchronizer.proceedWithClick()) return

        // Uris of every gallery item, used as the set for select-all and invert.
        val list = ArrayList<Uri>()
        val galleryImageList = mContentViewModel.mLeiaLinkGalleryLiveData.value

        galleryImageList?.forEach { image ->
            val imageUri = (image as MediaObject).uri
            list.add(imageUri)
        }

        when (controlSelectBy) {
            SharedViewModel.ControlSelectBy.SELECT_ALL -> {
                mSharedViewModel.addAllMediaToSelectedList(list)
                mContentGalleryAdapter?.notifyDataSetChanged()
            }
            SharedViewModel.ControlSelectBy.INVERT_SELECTED -> {
                mSharedViewModel.invertSelectedMediaList(list)
                mContentGalleryAdapter?.notifyDataSetChanged()
            }
            SharedViewModel.ControlSelectBy.DESELECT_ALL -> {
                synchronized(this) {
                    mSharedViewModel.resetSelectedMediaList()
                    mContentGalleryAdapter?.notifyDataSetChanged()
                }
            }
            SharedViewModel.ControlSelectBy.COPY -> {
                synchronized(this) {
                    // COPY opens the dialog only when at least one item is selected. A null
                    // selection counts as zero.
                    if ((mSharedViewModel.selectedMediaList.value?.size ?: 0) > 0) {
                        displayCopyDialog()
                    }
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    private fun displayCopyDialog() {
        // The caller has just checked that the list holds at least one item.
        val selectedMediaNotNull = mSharedViewModel.selectedMediaList.value!!

        // toList makes a new list, so the dialog keeps its items after the shared selection is
        // reset below.
        val selectedMediaList = selectedMediaNotNull.toList()

        mSharedViewModel.resetSelectedMediaList()

        val dialog = CopyDialog(selectedMediaList)
        // The tag must match the lookup in the thumbnail observer, which blocks opening a viewer
        // while this dialog is attached.
        dialog.show(
            childFragmentManager,
            "CustomFilesDialog",
            object : BaseDialog.DialogListener {
                override fun onPositiveButtonClicked(currentDir: String) {
                }

                override fun onDismissed(filesHasBeenMoved: Boolean) {
                    mContentGalleryAdapter?.notifyDataSetChanged()
                    // Posting DESELECT_ALL sends the command back through the
                    // currentControlSelectBy observer, which resets the selection and redraws
                    // again.
                    mSharedViewModel.currentControlSelectBy.value =
                        SharedViewModel.ControlSelectBy.DESELECT_ALL
                }

                override fun onDuplicatePresent(
                    currentDir: String,
                    noOfDuplicate: Int,
                    totalFiletoMove: Int,
                    name: String,
                    selectedMedia: List<Uri>,
                ) {
                }
            },
        )
    }

    override fun onSelected() {
        // Removing before adding keeps this listener from being registered twice on the same
        // manager.
        childFragmentManager.removeFragmentOnAttachListener(this)
        childFragmentManager.addFragmentOnAttachListener(this)
        mContentViewModel.refreshLeiaLinkContent()
    }

    override fun onResume() {
        super.onResume()
        // Every resume triggers a refresh of the remote content.
        onSelected()
    }

    override fun onDeselected() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        childFragmentManager.removeFragmentOnAttachListener(this)
    }

    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        // The same remove-then-add keeps one registration after each child attach. Only
        // ConfirmationDialog children are wired to this fragment.
        childFragmentManager.removeFragmentOnAttachListener(this)
        childFragmentManager.addFragmentOnAttachListener(this)
        if (fragment is ConfirmationDialog) {
            fragment.responseListener = this
        }
    }

    private fun onLeiaLinkFileAdded() {
        // The view model's list is changed in place, so it reflects the added items without a new
        // LiveData emission, and the adapter is reloaded by hand.
        val list = mContentViewModel.mLeiaLinkGalleryLiveData.value as MutableList<GalleryObject>?

        mContentViewModel.addedLeiaLinkMedia.forEach {
            // Each file goes to index 0, so the last in the set ends up on top: adding [a, b] to
            // [x] gives [b, a, x]. The !! only runs when there is at least one file to add.
            list!!.add(0, MediaObject(Uri.fromFile(it), it.lastModified()))
            mContentGalleryAdapter?.loadAll(list)
            mBinding.photosRecyclerview.scrollToPosition(0)
        }

        // Cleared so the next DOWNLOADING or DONE event does not insert the same files again.
        mContentViewModel.addedLeiaLinkMedia.clear()
    }

    private fun onLeiaLinkFileDeleted() {
        mContentViewModel.deletedLeialinkMedia.forEach { uri ->
            val list = mContentViewModel.mLeiaLinkGalleryLiveData.value as MutableList<GalleryObject>? ?: return@forEach
            // Only the first matching entry is removed. A Uri not in the list leaves the list
            // unchanged but still triggers a reload.
            val index = list.indexOfFirst { (it as MediaObject).uri == uri }
            if (index >= 0) list.removeAt(index)
            mContentGalleryAdapter?.loadAll(list)
            showNoImageUI()
        }

        // Counts every requested Uri, including any that were not found in the list.
        val deletedNoOfPhotos = mContentViewModel.deletedLeialinkMedia.size

        if (deletedNoOfPhotos > 0) {
            val consequence = resources.getQuantityString(
                R.plurals.leialink_delete_success,
                deletedNoOfPhotos, deletedNoOfPhotos,
            )
            ToastUtil.showToast(requireContext(), consequence, Toast.LENGTH_SHORT)
        }

        // Cleared so a later DONE event does not remove or toast these Uris again.
        mContentViewModel.deletedLeialinkMedia.clear()
    }

    private fun showNoImageUI() {
        val list = mContentViewModel.mLeiaLinkGalleryLiveData.value
        val listCount = list?.size ?: 0
        val noOfFilesToBeDownloaded = mContentViewModel.noOfFilesToBeDownloaded

        // The empty state appears only when the list is empty and no downloads are pending. With 0
        // items and 3 pending, the grid stays visible.
        if (listCount == 0 && noOfFilesToBeDownloaded == 0) {
            mBinding.photosRecyclerview.visibility = View.GONE
            mBinding.noImageGroup.visibility = View.VISIBLE
        } else {
            mBinding.photosRecyclerview.visibility = View.VISIBLE
            mBinding.noImageGroup.visibility = View.GONE
        }
    }

    private fun showConnectionErrorDialog() {
        val context = context as AppCompatActivity
        val dialog = NoInternetWhileAccessingLeiaLinkDialog()
        // Uses its own literal tag, separate from NO_INTERNET_ERROR_DIALOG_TAG used for the delete
        // dialog.
        dialog.show(context.supportFragmentManager, "confirmation.screen.connection.dialog.tag")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Dimension resources are read again because they may differ between the old and new
        // configuration.
        adjustViewBasedOnOrientation()
    }

    private fun adjustViewBasedOnOrientation() {
        val descriptionLp = mBinding.leialinkNoPhotoDescriptionTv.layoutParams as ConstraintLayout.LayoutParams
        descriptionLp.matchConstraintMaxWidth =
            resources.getDimensionPixelSize(R.dimen.leia_no_photo_text_max_width)
        // The params are reassigned, not just changed, so the view requests a new layout with the
        // new values.
        mBinding.leialinkNoPhotoDescriptionTv.layoutParams = descriptionLp

        val topMargin =
            resources.getDimensionPixelSize(R.dimen.leia_no_photo_title_margin_top)
        val titleLp = mBinding.leialinkNoPhotoDisplayTv.layoutParams as ConstraintLayout.LayoutParams
        titleLp.topMargin = topMargin
        mBinding.leialinkNoPhotoDisplayTv.layoutParams = titleLp
    }

    override fun onConfirmationDialogPositiveResponse(dialog: Dialog, dialogTag: String?) {
        // Any ConfirmationDialog's positive answer opens Wi-Fi settings, whatever its tag.
        startActivity(Intent(ACTION_WIFI_SETTINGS))
    }

    override fun onConfirmationDialogNegativeResponse(dialog: Dialog, dialogTag: String?) {
    }

    companion object {
        val UPDATE_SELECTED_UI: Any = 1

        const val TAG = "LeiaLinkContentFragment"
        /**
         * Tag for the dialog shown when deleting without an internet connection.
         */
        const val NO_INTERNET_ERROR_DIALOG_TAG = "no.internet.error.dialog.tag"
    }
}
