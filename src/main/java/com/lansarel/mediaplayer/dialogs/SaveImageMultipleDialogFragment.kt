/*
 * Three-button save dialog. Two of its buttons post an integer under "save.image.request.key" and
 * then close the dialog, and the third only closes it. onCreateView inflates the layout, clears
 * the window background, sets the texts and wires the buttons in that order, since both helpers
 * use the binding.
 */
package com.lansarel.mediaplayer.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.setFragmentResult
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.FragmentMultipleBtnDialogBinding
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

class SaveImageMultipleDialogFragment : AppCompatDialogFragment() {
    private lateinit var mBinding: FragmentMultipleBtnDialogBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentMultipleBtnDialogBinding.inflate(inflater)
        if (dialog != null && dialog!!.window != null) dialog!!.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        initializeView()
        setListeners()
        return mBinding.root
    }

    private fun initializeView() {
        mBinding.titleTv.text = getString(R.string.save_changes)
        mBinding.contentTv.text = getString(R.string.save_edit_file_content_text)
        mBinding.alertDialogBtn1.text = getString(R.string.create_new_file)
        mBinding.alertDialogBtn2.text = getString(R.string.overwrite_existing)
    }

    private fun setListeners() {
        mBinding.alertDialogBtn1.setOnClickListener {
            val bundle = Bundle()
            // Create-new-file sends 2, the value SaveImageDialogFragment sends from its
            // non-Leialink save button. One listener on this request key can therefore serve both
            // dialogs.
            bundle.putInt("save.image.method.key", 2)
            setFragmentResult("save.image.request.key", bundle)
            dismiss()
        }
        mBinding.alertDialogBtn2.setOnClickListener {
            val bundle = Bundle()
            // Overwrite sends 1, a value no other button in these two dialogs posts.
            bundle.putInt("save.image.method.key", 1)
            setFragmentResult("save.image.request.key", bundle)
            dismiss()
        }
        // Cancel posts no result.
        mBinding.cancelBtn.setOnClickListener { dismiss() }
    }

    companion object {
        const val TAG = "SaveImageMultipleDialog"
    }
}
