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
import androidx.fragment.app.DialogFragment
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.FragmentDialogShareBinding

/**
 * Width and height are dimension resource ids. They are converted to pixels in onResume.
 */
class ShareDialog(
    @StringRes
    private val qrCodeMessageRes : Int,
    @DrawableRes
    private val qrCodeImageRes: Int,
    @DimenRes
    private val dialogWidth: Int = R.dimen.player_288_400,
    @DimenRes
    private val dialogHeight: Int = R.dimen.player_324_500
) : DialogFragment() {

    interface Callbacks {
        fun onShareLinkClicked(
            dialog: Dialog,
            dialogTag: String?,
        )
    }

    private lateinit var mBinding: FragmentDialogShareBinding
    var callbacks: Callbacks? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding is inflated without a parent because the AlertDialog hosts the root view.
        mBinding = FragmentDialogShareBinding.inflate(LayoutInflater.from(requireContext()))
        mBinding.qrCodeMessage.text = getString(qrCodeMessageRes)
        mBinding.qrcodeImageView.setImageResource(qrCodeImageRes)

        val builder = AlertDialog.Builder(requireContext())
        val dialog = builder.setView(mBinding.root).create()

        // A transparent window background lets the layout's own background show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        mBinding.shareLinkBtn.setOnClickListener {
            // The dialog is cancelled before the callback runs. The callback gets this fragment's
            // tag to tell instances apart. Without callbacks, the button only closes the dialog.
            dialog.cancel()
            callbacks?.onShareLinkClicked(dialog,tag)
        }

        mBinding.dialogCloseBtn.setOnClickListener {
            dialog.cancel()
        }

        return dialog

    }

    override fun onResume() {
        super.onResume()

        // The size is reapplied on every resume, once the dialog window exists.
        val width = resources.getDimensionPixelSize(dialogWidth)
        val height = resources.getDimensionPixelSize(dialogHeight)
        dialog!!.window!!.setLayout(width,height)

    }
}
