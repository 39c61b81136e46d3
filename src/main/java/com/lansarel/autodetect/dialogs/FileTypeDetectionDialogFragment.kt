/*
 * Shows a dialog asking whether to turn on 3D file type detection for either images or videos. The
 * choice comes only from the arguments bundle that newInstance builds. Each button writes true or
 * false to the detection preference for that media kind and then closes the dialog. Nothing is
 * reported back to the host, so callers must read the preference to learn the answer.
 */
package com.lansarel.autodetect.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.FragmentFileTypeDetectDialogBinding
import com.lansarel.util.SharedPreferenceUtil

/**
 * A simple dialog fragment that asks users whether to enable 3D file type detection
 * */
class FileTypeDetectionDialogFragment : AppCompatDialogFragment() {
    private lateinit var mBinding: FragmentFileTypeDetectDialogBinding

    companion object {
        /**
         * The fragment must be created this way, because mIsImage calls requireArguments, which
         * throws when no arguments were set.
         */
        fun newInstance(isImage: Boolean) = FileTypeDetectionDialogFragment().apply {
            arguments = bundleOf(ARGS_IS_IMAGE_KEY to isImage)
        }

        const val TAG = "FileTypeDetectionDialogFragment"
        private const val ARGS_IS_IMAGE_KEY = "args.is.image.key"
    }

    /**
     * newInstance puts it into the arguments bundle, which the framework keeps when it recreates
     * the fragment.
     */
    private val mIsImage get() = requireArguments().getBoolean(ARGS_IS_IMAGE_KEY)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentFileTypeDetectDialogBinding.inflate(inflater)
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        // The listeners are attached before onViewCreated sets the text. They read mIsImage only
        // when tapped, so this order does not matter.
        setListeners()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The message and title are chosen by media kind, using the same flag the buttons use.
        mBinding.contentTv.setText(if (mIsImage) {
            R.string.file_type_dialog_permission_message_image
        } else {
            R.string.file_type_dialog_permission_message_video
        })
        mBinding.titleTv.setText(if (mIsImage) {
            R.string._3d_image_detection
        } else {
            R.string._3d_video_detection
        })
    }

    private fun setListeners() {
        // Accepting stores true for the matching media kind only; the other kind's setting is left
        // unchanged.
        mBinding.positiveBtn.setOnClickListener {
            if (mIsImage) {
                SharedPreferenceUtil.setFileTypeDetectionImage(context, true)
            } else {
                SharedPreferenceUtil.setFileTypeDetectionVideo(context, true)
            }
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
                // For videos, the video detection preference gets the same false value, for the
                // same reason given for images above.
                SharedPreferenceUtil.setFileTypeDetectionVideo(context, false)
            }
            dismiss()
        }
    }
}
