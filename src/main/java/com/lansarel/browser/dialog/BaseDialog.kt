package com.lansarel.browser.dialog

import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.welterex.androidsdk.core.AntialiasingTextView
import com.lansarel.browser.GalleryFetchTask
import com.lansarel.browser.RedrawHackRecyclerView
import com.lansarel.browser.browserutil.MimeTypeGetterUtil
import com.lansarel.browser.data.dataobject.MediaObject
import com.lansarel.browser.h4vgallery.H4VGalleryDataLists
import com.lansarel.browser.h4vgallery.adapter.H4VGridRecyclerAdapter
import com.lansarel.browser.h4vgallery.adapter.H4VListRecyclerAdapter
import com.lansarel.browser.model.SharedViewModel
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.BrowserMoveDialogBinding
import com.lansarel.util.BrowserFileTypeUtil
import com.lansarel.util.FolderUtil

import java.io.File
import java.util.Objects

/**
 * Abstract class of Move and copy dialog which helps to avoid code repeat.
 *
 * @property mFilesHasBeenMoved `true` when user has completed the move or copy operation regardless
 * of user canceling it before that. `false` when user cancels operation.
 */
abstract class BaseDialog() : AppCompatDialogFragment() {
    /**
     * The media go into the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    constructor(selectedMedia: List<Uri>) : this() {
        arguments = bundleOf(ARGS_URIS_TO_MOVE_KEY to ArrayList(selectedMedia))
    }

    val mUrisToMove: List<Uri> by lazy { requireArguments().getParcelableArrayList<Uri>(ARGS_URIS_TO_MOVE_KEY)!! }
    /**
     * The host activity's instance, the one the browser and the editor use.
     */
    private val mSharedViewModel: SharedViewModel by activityViewModels()

    lateinit var mBinding: BrowserMoveDialogBinding

    var mInitialDirectory: String = Environment.getExternalStorageDirectory().path
    var mCurrentDirectory: String = mInitialDirectory

    private var mCurrentTileMode: SharedViewModel.TileMode = SharedViewModel.TileMode.GRID
    /**
     * Both adapters are built on this one instance, so clearing or filling it changes what each of
     * them shows.
     */
    internal val mH4VGalleryDataLists = H4VGalleryDataLists()
    var mFilesHasBeenMoved = false

    /**
     * Set by show. A dialog that the framework recreates has none.
     */
    var mDialogListener: DialogListener? = null

    /**
     * The adapter is created on first use, with the host activity.
     */
    private val mH4VGridRecyclerAdapter: H4VGridRecyclerAdapter
            by lazy {
                H4VGridRecyclerAdapter(requireActivity(), mH4VGalleryDataLists, false)
            }
    private val mH4VListRecyclerAdapter: H4VListRecyclerAdapter
            by lazy {
                H4VListRecyclerAdapter(requireActivity(), mH4VGalleryDataLists, false)
            }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = BrowserMoveDialogBinding.inflate(inflater)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // setUpInitialDir may replace mInitialDirectory. mCurrentDirectory was set from the
        // external-storage path at construction and is only updated by onDirectoryChange.
        setTextContent()
        setUpInitialDir()
        setListener()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView() only works once onCreateView has returned, so the view lookups in
        // switchTileMode and onDirectoryChange have to start here. setUpInitialDir has already
        // run, so mInitialDirectory holds the subclass's choice.
        switchTileMode()
        onDirectoryChange(File(mInitialDirectory))

        // observe single clicks.
        val observer = Observer<Uri?> { uri ->
            if (uri != null) {
                onSingleClick(uri)
                // Clearing the value stops LiveData from handing this click again to an observer
                // that subscribes later. The null it leaves behind is skipped by the check above.
                mSharedViewModel.thumbnailSingleClick.value = null
            }
        }

        // The observation is tied to the lifecycle owner of the RecyclerView's view tree, so it
        // ends when that owner is destroyed.
        mSharedViewModel.thumbnailSingleClick.observe(
            requireView().findViewById<RedrawHackRecyclerView>(R.id.photos_recyclerview)!!
                .findViewTreeLifecycleOwner()!!,
            observer
        )
    }

    /**
     * [BaseDialog] will automatically observe single clicks on thumbnails.
     */
    private fun onSingleClick(uri: Uri) {
        val file = File(Objects.requireNonNull(uri.path))

        if (file.isDirectory) {
            onDirectoryChange(file)
            // Both adapters share mH4VGalleryDataLists, but only one is attached. Notifying both
            // keeps the detached one in step for the next tile-mode switch.
            mH4VGridRecyclerAdapter.notifyDataSetChanged()
            mH4VListRecyclerAdapter.notifyDataSetChanged()
        }
    }

    private fun onDirectoryChange(selectedDirectory: File) {
        // Fall back to the parent if provided directory doesn't exist
        if (!selectedDirectory.exists()) {
            // This walks up one level per call until it reaches an ancestor that exists, and that
            // ancestor is what gets listed.
            return onDirectoryChange((selectedDirectory.parentFile)!!)
        }

        // Handle file processing for selected directory
        updateGalleryDataList(selectedDirectory)
        // This is set only after the listing is rebuilt, so the back button and new-folder actions
        // use the directory that is actually shown.
        mCurrentDirectory = selectedDirectory.toString()


        val isInRootDirectory = FolderUtil.isRootDirectory(selectedDirectory)

        // Hide back button if we're in root directory
        requireView().findViewById<Button>(R.id.filebrowser_dialog_toolbar_back)!!.visibility =
            if (isInRootDirectory) View.INVISIBLE else View.VISIBLE

        requireView().findViewById<AntialiasingTextView>(R.id.filebrowser_movedialog_toolbar_folder_title)!!.text =
            FolderUtil.getDirectoryPrintName(selectedDirectory, requireContext())
        // OK is re-enabled on every directory change, so any directory reached through the browser
        // can be chosen.
        requireView().findViewById<Button>(R.id.filebrowser_bottom_toolbar_ok)!!.isEnabled = true

        // UI updates that may need to happen upon directory change.
        requireView().findViewById<RedrawHackRecyclerView>(R.id.photos_recyclerview)!!.adapter?.notifyDataSetChanged()
        requireView().findViewById<RedrawHackRecyclerView>(R.id.photos_recyclerview)!!.scrollToPosition(
            0
        )
    }

    /**
     * Called at the end of updateGalleryDataList. To do specific change when dir is changed
     * @param directory current user directory.
     */
    abstract fun updateUiOnDirChange(directory: File)

    private fun isRootDirectory(
        directory: File
    ): Boolean {
        return directory.path == Environment.getExternalStorageDirectory().absolutePath
    }

    private fun updateGalleryDataList(selectedDirectory: File) {
        mH4VGalleryDataLists.directoryList.clear()
        mH4VGalleryDataLists.fileList.clear()
        // listFiles() returns null when the path can't be listed. The lists are then left empty
        // after the clears above.
        val files = selectedDirectory.listFiles()

        files?.forEach { file ->
            if (!file.isHidden) {
                if (file.isDirectory) {
                    mH4VGalleryDataLists.directoryList.add(
                        MediaObject(Uri.fromFile(file), file.lastModified())
                    )
                } else {
                    val mimeType = MimeTypeGetterUtil.getMimeType(file)

                    if (BrowserFileTypeUtil.isNormalMediaType(mimeType) &&
                        GalleryFetchTask.isDesiredMimeType(mimeType)
                    ) {
                        mH4VGalleryDataLists.fileList.add(
                            MediaObject(Uri.fromFile(file), file.lastModified())
                        )
                    }
                }
            }
        }
        // This runs before mCurrentDirectory is updated in onDirectoryChange. Subclasses should
        // read the directory argument, not mCurrentDirectory.
        updateUiOnDirChange(selectedDirectory)
    }

    /**
     * Set up the directory the dialog starts from.
     */
    abstract fun setUpInitialDir()

    /**
     * Set dialog TextViews content such as title, "select" button, etc.
     */
    abstract fun setTextContent()

    private fun setListener() {
        mBinding.filebrowserDialogToolbarBack.setOnClickListener {
            // Back always moves to the parent of the directory currently shown. The button is
            // hidden at the root directory.
            onDirectoryChange(File(mCurrentDirectory).parentFile!!)
        }

        mBinding.filebrowserDialogTileModeButton.setOnClickListener {
            // This cycles through TileMode in declaration order and wraps from the last ordinal
            // back to 0. For example, with two values, ordinal 1 gives (1 + 1) % 2 = 0.
            mCurrentTileMode = SharedViewModel.TileMode.values()[
                (mCurrentTileMode.ordinal + 1) % SharedViewModel.TileMode.values().size
            ]
            switchTileMode()
        }

        mBinding.filebrowserBottomToolbarOk.setOnClickListener { onOkButtonClick() }

        mBinding.filebrowserBottomToolbarCancel.setOnClickListener { dismiss() }

        mBinding.backgroundframe.setOnClickListener { onBackgroundFrameClick() }

        mBinding.filebrowserBottomToolbarNewFolder.setOnClickListener {
            displayNewFolderDialogBox(
                File(mCurrentDirectory)
            )
        }
    }

    private fun switchTileMode() {
        when (mCurrentTileMode) {
            SharedViewModel.TileMode.GRID -> {
                requireView().findViewById<ImageButton>(R.id.filebrowser_dialog_tile_mode_button)!!
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_tile_move_grid
                        )
                    )
                requireView().findViewById<RedrawHackRecyclerView>(R.id.photos_recyclerview)!!.adapter =
                    mH4VGridRecyclerAdapter

                // Portrait uses 3 grid columns and any other orientation uses 5.
                // onConfigurationChanged applies the same counts after rotation.
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    requireView().findViewById<RedrawHackRecyclerView>(R.id.photos_recyclerview)!!.layoutManager =
                        GridLayoutManager(context, 3)
                } else {
                    requireView().findViewById<RedrawHackRecyclerView>(R.id.photos_recyclerview)!!.layoutManager =
                        GridLayoutManager(context, 5)
                }
            }
            SharedViewModel.TileMode.LIST -> {
                requireView().findViewById<ImageButton>(R.id.filebrowser_dialog_tile_mode_button)!!
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_tile_move_list
                        )
                    )
                requireView().findViewById<RedrawHackRecyclerView>(R.id.photos_recyclerview)!!.adapter =
                    mH4VListRecyclerAdapter
                requireView().findViewById<RedrawHackRecyclerView>(R.id.photos_recyclerview)!!.layoutManager =
                    LinearLayoutManager(context)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only grid mode depends on orientation. List mode keeps its LinearLayoutManager, and
        // orientations other than portrait or landscape leave the layout manager unchanged.
        if (mCurrentTileMode == SharedViewModel.TileMode.GRID) {
            when (newConfig.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> requireView().findViewById<RedrawHackRecyclerView>(
                    R.id.photos_recyclerview
                )!!.layoutManager = GridLayoutManager(context, 3)
                Configuration.ORIENTATION_LANDSCAPE -> requireView().findViewById<RedrawHackRecyclerView>(
                    R.id.photos_recyclerview
                )!!.layoutManager = GridLayoutManager(context, 5)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This fires on every dismissal, whether by cancel, OK or the background frame, and passes
        // whatever mFilesHasBeenMoved holds at that moment.
        mDialogListener?.onDismissed(mFilesHasBeenMoved)
    }

    /**
     * This show method should be the only one used
     * as it displays the fragment as well as stores the DialogListener
     * that would be used by implementation of [DialogListener.onDismissed] and
     * [DialogListener.onPositiveButtonClicked]
     *
     * @param manager retrieved from [FragmentActivity.getSupportFragmentManager]
     * @param tag     this is [TAG]
     */
    fun show(manager: FragmentManager, tag: String?, l: DialogListener) {
        // The listener is assigned straight after show(). Until it is set, onDismiss has no one to
        // report to.
        show(manager, tag)
        mDialogListener = l
    }

    abstract fun onOkButtonClick()

    abstract fun onBackgroundFrameClick()

    /**
     * It would show a dialog box asking for a name for the new folder.
     * The new folder would be created at the current directory being looked at.
     *
     * @param directory current directory being looked at. Where the new folder would be created
     */
    private fun displayNewFolderDialogBox(directory: File) {
        NewFolderDialog(directory, requireContext()).apply {
            showDialog()
            // Update current listing and notify RecyclerView adapters to prevent user from creating
            // duplicate named folder.
            dialog!!.setOnDismissListener {
                mSharedViewModel.resetSelectedMediaList()
                updateGalleryDataList(File(mCurrentDirectory))
                mH4VGridRecyclerAdapter.notifyDataSetChanged()
                mH4VListRecyclerAdapter.notifyDataSetChanged()
            }
        }
    }

    interface DialogListener {
        /**
         * @param currentDir new directory that user has chosen.
         */
        fun onPositiveButtonClicked(currentDir: String)

        /**
         * @param currentDir new directory that user has chosen.
         * @param noOfDuplicate final state after checking the current directory.
         * @param totalFiletoMove total original file that user originally want to move.
         * @param name duplicate name.
         * @param selectedMedia duplicate files Uri present.
         */
        fun onDuplicatePresent(
            currentDir: String,
            noOfDuplicate: Int,
            totalFiletoMove: Int,
            name: String,
            selectedMedia: List<Uri>
        )

        /**
         * This is called whenever move dialog is dismissed, works on both when it is canceled or when it is completed.
         *
         * @param filesHasBeenMoved `true` when user has completed the move or copy operation regardless
         * of user canceling it before that. `false` when user cancels operation.
         */
        fun onDismissed(filesHasBeenMoved: Boolean)
    }

    companion object {
        const val TAG = "CustomFilesDialog"
        private const val ARGS_URIS_TO_MOVE_KEY = "args.uris.to.move.key"
    }
}
