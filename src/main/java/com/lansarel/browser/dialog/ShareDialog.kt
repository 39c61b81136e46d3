/*
 * Shows a QR code image with a message, a share-link button and a close button. Its resource ids
 * come from the arguments bundle through getters, so they are read only when used. onCreateDialog
 * inflates the layout into a transparent AlertDialog, and onResume sizes its window. callbacks is
 * a plain field and is not kept in the bundle, so after the framework recreates the fragment, the
 * share button only cancels the dialog until callbacks is set again.
 */
package com.lansarel.browser.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.FragmentDialogShareBinding

/**
 * Width and height are dimension resource ids. They are converted to pixels in onResume.
 * The ids go into the arguments bundle, which the framework keeps when it recreates the fragment.
 */
class ShareDialog() : DialogFragment() {
    /**
     * Stores every value in the arguments bundle rather than in fields, because the framework
     * rebuilds the fragment through the no-argument constructor.
     */
    constructor(
        @StringRes qrCodeMessageRes: Int,
        @DrawableRes qrCodeImageRes: Int,
        @DimenRes dialogWidth: Int = R.dimen.player_288_400,
        @DimenRes dialogHeight: Int = R.dimen.player_324_500
    ) : this() {
        arguments = bundleOf(
            ARGS_QR_CODE_MESSAGE_RES_KEY to qrCodeMessageRes,
            ARGS_QR_CODE_IMAGE_RES_KEY to qrCodeImageRes,
            ARGS_DIALOG_WIDTH_KEY to dialogWidth,
            ARGS_DIALOG_HEIGHT_KEY to dialogHeight
        )
    }

    /**
     * requireArguments throws if the fragment was built without arguments. A missing key reads as
     * 0.
     */
    private val qrCodeMessageRes get() = requireArguments().getInt(ARGS_QR_CODE_MESSAGE_RES_KEY)
    private val qrCodeImageRes get() = requireArguments().getInt(ARGS_QR_CODE_IMAGE_RES_KEY)
    private val dialogWidth get() = requireArguments().getInt(ARGS_DIALOG_WIDTH_KEY)
    private val dialogHeight get() = requireArguments().getInt(ARGS_DIALOG_HEIGHT_KEY)

    /**
     * Implemented by the host, which must assign it to callbacks to learn about share-link clicks.
     */
    interface Callbacks {
        fun onShareLinkClicked(
            dialog: Dialog,
            dialogTag: String?,
        )
    }

    private lateinit var mBinding: FragmentDialogShareBinding
    var callbacks: Callbacks? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mBinding = FragmentDialogShareBinding.inflate(LayoutInflater.from(requireContext()))
        mBinding.qrCodeMessage.text = getString(qrCodeMessageRes)
        mBinding.qrcodeImageView.setImageResource(qrCodeImageRes)

        val builder = AlertDialog.Builder(requireContext())
        val dialog = builder.setView(mBinding.root).create()

        // With a transparent window background, only the inflated layout's own background shows.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        mBinding.shareLinkBtn.setOnClickListener {
            dialog.cancel()
            // The dialog is cancelled first, so the callback receives a dialog that is already
            // cancelled, together with the fragment tag it was shown under.
            callbacks?.onShareLinkClicked(dialog,tag)
        }

        mBinding.dialogCloseBtn.setOnClickListener {
            dialog.cancel()
        }

        return dialog

    }

    override fun onResume() {
        super.onResume()

        // Converts the dimension resource to whole pixels; for example, 300dp on a screen with
        // density 2.0 gives 600.
        val width = resources.getDimensionPixelSize(dialogWidth)
        val height = resources.getDimensionPixelSize(dialogHeight)
        // The window exists by onResume, so the size is applied here each time the dialog resumes.
        dialog!!.window!!.setLayout(width,height)

    }

    /**
     * The keys under which the constructor arguments are stored in the bundle and read back by the
     * getters.
     */
    companion object {
        private const val ARGS_QR_CODE_MESSAGE_RES_KEY = "args.qr.code.message.res.key"
        private const val ARGS_QR_CODE_IMAGE_RES_KEY = "args.qr.code.image.res.key"
        private const val ARGS_DIALOG_WIDTH_KEY = "args.dialog.width.key"
        private const val ARGS_DIALOG_HEIGHT_KEY = "args.dialog.height.key"
    }
}
