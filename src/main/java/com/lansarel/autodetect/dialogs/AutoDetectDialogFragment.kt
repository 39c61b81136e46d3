/*
 * Shows a dialog offering to rename a file by inserting a type marker, held in mImageType, between
 * the file's base name and its extension, with the marker drawn in a highlight colour. newInstance
 * packs the type, the filename and an image-or-video flag into the arguments. onCreateView reads
 * the type and filename before setupListeners builds the preview and wires the buttons.
 * onViewCreated then fills the title and message text for images or videos. Accepting stores the
 * auto-fix toggle for that media kind and tells the host activity through AutoDetectCallback.
 * Declining turns off detection for that media kind and does not notify the host.
 */
package com.lansarel.autodetect.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.FragmentAutoDetectDialogBinding
import com.lansarel.util.SharedPreferenceUtil
import com.lansarel.util.UniqueURIHelper
import java.util.Locale

class AutoDetectDialogFragment : DialogFragment() {

    /**
     * Should keep track of image type to update the filename appropriately
     * */
    private lateinit var mImageType: String
    /**
     * setupListeners splits this name into a base part and an extension to build the preview.
     */
    private lateinit var mFilename: String
    /**
     * The hosting activity, cast in onAttach; only the update button calls it.
     */
    private lateinit var mCallback: AutoDetectCallback
    private lateinit var mBinding: FragmentAutoDetectDialogBinding
    /**
     * This defaults to true and is set in onViewCreated, which runs after setupListeners. The
     * click handlers still see the final value because they read it only when tapped.
     */
    private var mIsImage = true

    companion object {
        const val TAG = "AutoDetectDialogFragment"
        private const val ARGS_DIALOG_IMAGE_TYPE_KEY = "args.dialog.image.type.key"
        private const val ARGS_DIALOG_FILE_NAME_KEY = "args.dialog.file.name.key"
        private const val ARGS_DIALOG_CONTENT_TYPE_KEY = "args.dialog.content.type.key"

        /**
         * Both strings must be present, because onCreateView unwraps them with !! and throws if
         * either is missing.
         */
        fun newInstance(imageType: String, filename: String, isImage: Boolean): AutoDetectDialogFragment {
            val fragment = AutoDetectDialogFragment()
            val args = bundleOf(
                ARGS_DIALOG_IMAGE_TYPE_KEY to imageType,
                ARGS_DIALOG_FILE_NAME_KEY to filename,
                ARGS_DIALOG_CONTENT_TYPE_KEY to isImage,
            )
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The cast below throws at attach time if the fragment is not hosted by an activity that
     * implements AutoDetectCallback.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        /**
         * We will be requiring that any activity that inflates [AutoDetectDialogFragment]
         * implements the interface [AutoDetectCallback]
         * */
        mCallback = activity as AutoDetectCallback
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentAutoDetectDialogBinding.inflate(inflater)
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        // Both fields must be assigned before setupListeners, which reads them; reading a lateinit
        // field before it is set throws.
        this.mImageType = arguments?.getString(ARGS_DIALOG_IMAGE_TYPE_KEY)!!
        this.mFilename = arguments?.getString(ARGS_DIALOG_FILE_NAME_KEY)!!
        setupListeners()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the flag is missing, the dialog falls back to image wording and image preferences.
        mIsImage = arguments?.getBoolean(ARGS_DIALOG_CONTENT_TYPE_KEY, true) ?: true
        val contentType = if (mIsImage) {
            getString(R.string.auto_detect_permission_text_image)
        } else {
            getString(R.string.auto_detect_permission_text_video)
        }
        // The toggle keeps contentType as written, while the message and title use a Locale.ROOT
        // lowercase copy so the casing does not depend on the device locale.
        mBinding.autoFixToggleTv.text = getString(R.string.auto_detect_dialog_toggle_text, contentType)
        mBinding.contentTv.text =
            getString(R.string.auto_detect_dialog_message, mImageType, contentType.lowercase(Locale.ROOT))
        mBinding.titleTv.text =
            getString(R.string.update_image_filename, contentType.lowercase(Locale.ROOT))
    }

    private fun setupListeners() {
        val baseFileName = UniqueURIHelper.stripExtension(mFilename)
        val filenameWithPlaceHolder = "$baseFileName$mImageType${UniqueURIHelper.getExtension(mFilename)}"

        val stringToColorRange = SpannableString(filenameWithPlaceHolder)
        // The colour is resolved against a fresh theme from resources, not against the dialog's
        // own theme.
        val textColor = this.resources.getColor(R.color.auto_detect_dialog_filename, resources.newTheme())
        val highlightFileType = ForegroundColorSpan(textColor)
        // Only the inserted marker is coloured. For example, with a 4-character base name and a
        // 3-character marker, the span covers indices 4 to 6, since the end index 7 is exclusive.
        stringToColorRange.setSpan(
            highlightFileType,
            baseFileName.length,
            baseFileName.length + mImageType.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mBinding.filenameTv.text = stringToColorRange

        // The toggle state is saved before the callback runs, so the host reads the updated
        // preference.
        mBinding.updateFilenameBtn.setOnClickListener {
            if (mIsImage) {
                SharedPreferenceUtil.setAutoRenameFileTypeDetectionImage(context, mBinding.autoFixToggleBtn.isChecked)
            } else {
                SharedPreferenceUtil.setAutoRenameFileTypeDetectionVideo(context, mBinding.autoFixToggleBtn.isChecked)
            }
            mCallback.onFileNameUpdate()
            dismiss()
        }
        mBinding.negativeBtn.setOnClickListener {
            if (mIsImage) {
                /*
                * If a user taps on negative button we should disable file type detection
                * so that they do not get the dialog again
                * */
                SharedPreferenceUtil.setFileTypeDetectionImage(context, false)
            } else {
                /*
                * If a user taps on negative button we should disable file type detection
                * so that they do not get the dialog again
                * */
                SharedPreferenceUtil.setFileTypeDetectionVideo(context, false)
            }
            dismiss()
        }
    }

    interface AutoDetectCallback {
        fun onFileNameUpdate()
    }
}
