/*
 * Walks the user through up to three questions that tag a media file's layout (2D, side-by-side
 * full or half width, or 2x2), then renames the file through ImageLayoutUtil and returns the new
 * Uri as a fragment result. The newInstance arguments decide whether the flow opens on the
 * 2D-or-3D question or goes straight to the 3D layout question. mCurrentStage is the shared state:
 * showNextStage draws the text for the current stage, and the two button listeners read that stage
 * to either advance or finish. Both finishing paths post to MANUAL_TAG_REQUEST_KEY, with the
 * renamed Uri on success or an empty bundle when nothing is renamed.
 */
package com.lansarel.autodetect.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.setFragmentResult
import com.welterex.androidsdk.photoformat.ImageLayoutType
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.FragmentMultipleBtnDialogBinding
import com.lansarel.util.ImageLayoutUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class ManualTagDialogFragment : AppCompatDialogFragment(), CoroutineScope {

    /**
     * Launched renames resume on the main thread, so dismiss and setFragmentResult run there;
     * onDestroy cancels this Job, which ends any rename coroutine still running.
     */
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main

    /**
     * STAGE_INITIAL is only held until the first showNextStage call, which always replaces it with
     * STAGE_2D_OR_3D or STAGE_3D_TYPE.
     */
    private enum class ManualTagStage {
        STAGE_INITIAL,
        STAGE_2D_OR_3D,
        STAGE_3D_TYPE,
        STAGE_SBS_TYPE
    }

    companion object {
        const val MANUAL_TAG_REQUEST_KEY = "manual.tag.request.key"
        const val FILE_RENAME_SUCCESS_KEY = "file.rename.success.key"
        const val TAG = "ManualTagDialogFragment"
        private const val ARGS_DIALOG_MEDIA_TYPE_KEY = "args.dialog.image.type.key"
        private const val ARGS_DIALOG_URI_KEY = "args.dialog.uri.key"
        private const val ARGS_DIALOG_CONTENT_TYPE_KEY = "args.dialog.content.type.key"

        /**
         * The dialog must be created through this factory, because onCreateView reads all three
         * arguments with !! and throws if arguments is null.
         */
        fun newInstance(is3D: Boolean, uri: Uri, isImage: Boolean) = ManualTagDialogFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARGS_DIALOG_MEDIA_TYPE_KEY, is3D)
                putParcelable(ARGS_DIALOG_URI_KEY, uri)
                putBoolean(ARGS_DIALOG_CONTENT_TYPE_KEY, isImage)
            }
        }
    }

    private var mIs3D = true
    private var mCurrentStage = ManualTagStage.STAGE_INITIAL
    private var mIsImage = true
    private lateinit var mBinding: FragmentMultipleBtnDialogBinding
    private lateinit var mUri: Uri

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentMultipleBtnDialogBinding.inflate(inflater)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Missing keys fall back to true, but a null arguments bundle makes the expression null
        // and !! throws.
        mIs3D = arguments?.getBoolean(ARGS_DIALOG_MEDIA_TYPE_KEY, true)!!
        mIsImage = arguments?.getBoolean(ARGS_DIALOG_CONTENT_TYPE_KEY, true)!!
        mUri = arguments?.getParcelable(ARGS_DIALOG_URI_KEY)!!
        setListeners()
        // Must run after the fields above are read, because the first stage is chosen from mIs3D.
        showNextStage()
        requireActivity()
        return mBinding.root
    }

    private fun showNextStage() = with(mBinding) {
        val context = root.context
         // The listeners set mCurrentStage and then call this method, so every later branch only
         // redraws its stage; only STAGE_INITIAL changes the stage itself.
         when(mCurrentStage) {
            ManualTagStage.STAGE_INITIAL -> {
                if (mIs3D) {
                    mCurrentStage = ManualTagStage.STAGE_2D_OR_3D
                    contentTv.text = context.getString(R.string.is_this_a_2d_or_3d_media_file)
                    alertDialogBtn1.text = context.getString(R.string._2d_media_file)
                    alertDialogBtn2.text = context.getString(R.string._3d_media_file)
                } else {
                    mCurrentStage = ManualTagStage.STAGE_3D_TYPE
                    contentTv.text = context.getString(R.string._3d_media_type_content_view)
                    alertDialogBtn1.text = context.getString(R.string.sbs_2x1)
                    alertDialogBtn2.text = context.getString(R.string.quad_2x2)
                }
            }
            ManualTagStage.STAGE_2D_OR_3D -> {
                contentTv.text = context.getString(R.string.is_this_a_2d_or_3d_media_file)
                alertDialogBtn1.text = context.getString(R.string._2d_media_file)
                alertDialogBtn2.text = context.getString(R.string._3d_media_file)
            }
            ManualTagStage.STAGE_3D_TYPE -> {
                contentTv.text = context.getString(R.string._3d_media_type_content_view)
                alertDialogBtn1.text = context.getString(R.string.sbs_2x1)
                alertDialogBtn2.text = context.getString(R.string.quad_2x2)
            }
            ManualTagStage.STAGE_SBS_TYPE -> {
                val content = if (mIsImage) {
                    R.string.half_or_full_width_1_image
                } else {
                    R.string.half_or_full_width_1_video
                }
                // The first line is drawn white and the rest gray: if the first string has length
                // 20, 0..20 is white and 20..end, including the newline, is gray.
                val spannableContent = SpannableString(context.getString(content) + "\n" + context.getString(R.string.half_or_full_width_2))
                spannableContent.setSpan(ForegroundColorSpan(Color.WHITE), 0, context.getString(content).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableContent.setSpan(ForegroundColorSpan(Color.GRAY), context.getString(content).length, spannableContent.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                contentTv.text = spannableContent
                alertDialogBtn1.text = context.getString(R.string.full_width)
                alertDialogBtn2.text = context.getString(R.string.half_width)
            }
        }
    }

    private fun setListeners() = with(mBinding) {
        alertDialogBtn1.setOnClickListener {
            // A click that lands while still in STAGE_INITIAL matches no branch and does nothing.
            when(mCurrentStage) {
            ManualTagStage.STAGE_2D_OR_3D -> renameFile(ImageLayoutType.SINGLE)
            // In this stage button 1 reads SBS 2x1, so it leads to the full-or-half width question
            // instead of renaming.
            ManualTagStage.STAGE_3D_TYPE -> {
                mCurrentStage =  ManualTagStage.STAGE_SBS_TYPE
                showNextStage()
            }
            ManualTagStage.STAGE_SBS_TYPE -> {
                // Cancels only when the name already carries the full-width identifier and not the
                // half-width one. A name that matches the half-width identifier is renamed to full
                // width even if it also contains the full-width identifier.
                if (!isTagPresent(ImageLayoutType.TWO_BY_ONE_HALF) && isTagPresent(ImageLayoutType.TWO_BY_ONE)) {
                    cancelDialog()
                } else {
                    renameFile(ImageLayoutType.TWO_BY_ONE)
                }
            }
            else -> {}
            }
        }

        alertDialogBtn2.setOnClickListener {
            when(mCurrentStage) {
                ManualTagStage.STAGE_2D_OR_3D -> {
                    mCurrentStage = ManualTagStage.STAGE_3D_TYPE
                    showNextStage()
                }
                ManualTagStage.STAGE_3D_TYPE -> {
                    // A file already tagged 2x2 is left as it is and the dialog closes with the
                    // empty result.
                    if (isTagPresent(ImageLayoutType.TWO_BY_TWO)) {
                        cancelDialog()
                    } else {
                        renameFile(ImageLayoutType.TWO_BY_TWO)
                    }
                }
                ManualTagStage.STAGE_SBS_TYPE -> {
                    if (isTagPresent(ImageLayoutType.TWO_BY_ONE_HALF)) {
                        cancelDialog()
                    } else {
                        renameFile(ImageLayoutType.TWO_BY_ONE_HALF)
                    }
                }
                else -> {}
            }
        }

        cancelBtn.setOnClickListener{
         cancelDialog()
        }
    }

    /**
     * This is a plain substring test on the last path segment, and it throws if the Uri has no
     * path segments.
     */
    private fun isTagPresent(imageLayoutType: ImageLayoutType): Boolean {
        return mUri.lastPathSegment!!.contains(ImageLayoutUtil.getFileTypeIdentifier(imageLayoutType))
    }

    /**
     * The result is posted before dismiss, and both run only after ImageLayoutUtil.renameFile
     * returns in the coroutine.
     */
    private fun renameFile(imageLayoutType:ImageLayoutType) {
        launch {
        val uri = ImageLayoutUtil.renameFile(mUri, imageLayoutType)
            setFragmentResult(ManualTagDialogFragment.MANUAL_TAG_REQUEST_KEY, Bundle().apply {
                putParcelable(ManualTagDialogFragment.FILE_RENAME_SUCCESS_KEY, uri)
            })
        dismiss()
        }
    }

    /**
     * Listeners can tell a cancel from a rename because this bundle has no FILE_RENAME_SUCCESS_KEY
     * entry.
     */
    private fun cancelDialog() {
        dismiss()
        setFragmentResult(ManualTagDialogFragment.MANUAL_TAG_REQUEST_KEY, Bundle.EMPTY)
    }

    override fun onDestroy() {
        // Cancels the scope's Job before the fragment is torn down, so no launched rename goes on
        // to call dismiss on a destroyed fragment.
        coroutineContext[Job]?.cancel()
        super.onDestroy()
    }

}
