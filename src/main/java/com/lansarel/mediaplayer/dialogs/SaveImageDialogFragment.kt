/*
 * Dialog that offers to save an image, with one of two sets of texts chosen by a Boolean given at
 * construction. onCreateView inflates the layout, clears the window background, fills the texts
 * and then wires the buttons. Both helpers need the binding, so they must run after inflation. The
 * positive button closes the dialog and posts an integer under "save.image.request.key". The
 * negative button only closes it.
 */
package com.lansarel.mediaplayer.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.FragmentCustomAlertDialogBinding

class SaveImageDialogFragment() : AppCompatDialogFragment() {
    /**
     * The flag goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    constructor(isLeialinkImage: Boolean) : this() {
        arguments = bundleOf(ARGS_IS_LEIALINK_IMAGE_KEY to isLeialinkImage)
    }

    /**
     * Read from the arguments on every access. requireArguments throws when the fragment has none,
     * and a missing key reads as false.
     */
    private val mIsLeialinkImage get() = requireArguments().getBoolean(ARGS_IS_LEIALINK_IMAGE_KEY)
    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: FragmentCustomAlertDialogBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentCustomAlertDialogBinding.inflate(inflater)
        // The dialog is null when the fragment is not shown as a dialog. The transparent window
        // leaves the inflated layout to draw its own background.
        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        initializeView()
        setListeners()
        return mBinding.root
    }

    private fun initializeView() {
        if (mIsLeialinkImage) {
            mBinding.titleTv.text = getString(R.string.save_changes)
            mBinding.contentTv.text = getString(R.string.save_leilink_image_content_text)
            mBinding.positiveBtn.text = getString(R.string.select_folder)
            mBinding.negativeBtn.text = getString(R.string.cancel)
        } else {
            mBinding.titleTv.text = getString(R.string.save_as)
            mBinding.contentTv.text = getString(R.string.save_image_content_text)
            mBinding.positiveBtn.text = getString(R.string.save)
            mBinding.negativeBtn.text = getString(R.string.cancel)
        }
    }

    private fun setListeners() {
        mBinding.positiveBtn.setOnClickListener(View.OnClickListener {
            dismiss()
            val bundle = Bundle()
            // Both branches use the same request and result keys and differ only in the value: 3
            // with the Leialink flag, 2 without.
            if (mIsLeialinkImage) {
                bundle.putInt("save.image.method.key", 3)
                setFragmentResult("save.image.request.key", bundle)
            } else {
                bundle.putInt("save.image.method.key", 2)
                setFragmentResult("save.image.request.key", bundle)
            }
        })
        // Cancel posts no result, so a listener on the request key receives nothing.
        mBinding.negativeBtn.setOnClickListener(View.OnClickListener { dismiss() })
    }

    companion object {
        const val TAG = "SaveImageDialogFragment"
        private const val ARGS_IS_LEIALINK_IMAGE_KEY = "args.is.leialink.image.key"
    }
}
