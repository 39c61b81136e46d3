/*
 * Shows a drawer of actions for the current media selection and passes each tap on to the shared
 * SharedViewModel. The inflated layout gets this view as its controlSelectView variable, so the
 * layout's bindings can call these methods. Most actions publish a ControlSelectBy value and then
 * a HIDE status for other code to act on. Adding and removing media run MediaDbUtil calls on the
 * IO dispatcher instead. bindSharedViewModel must run first: safe-call actions do nothing without
 * a view model, while the `!!` paths throw.
 */
package com.lansarel.browser.controldrawer

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.lansarel.browser.data.repository.MediaDbUtil
import com.lansarel.browser.data.repository.Repository
import com.lansarel.browser.dialog.DeleteDialog
import com.lansarel.browser.model.SharedViewModel
import com.lansarel.mediaplayer.databinding.ControlDrawerSelectLayoutBinding
import com.lansarel.util.ThreadUtils
import com.lansarel.util.disable
import com.lansarel.util.enable

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ControlSelectView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs),
    DeleteDialog.onDeleteClickListener
{

    // Fetched once per view and passed to every MediaDbUtil call below.
    private val mRepository: Repository = Repository.getRepository()
    var mBinding : ControlDrawerSelectLayoutBinding
    var sharedViewModel : SharedViewModel? = null

    init {
        // With attachToRoot set to true, the layout's views become direct children of this
        // ConstraintLayout.
        mBinding = ControlDrawerSelectLayoutBinding.inflate(
            LayoutInflater.from(context), this,
            true
        )
        mBinding.controlSelectView = this
    }

    fun bindSharedViewModel(vm: SharedViewModel?){
        sharedViewModel = vm
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    // Like the move, rename and copy actions, this publishes the selection action before it hides
    // the drawer.
    fun selectAllMedia(){
        sharedViewModel?.setControlSelectBy(SharedViewModel.ControlSelectBy.SELECT_ALL)
        sharedViewModel?.setControlViewDisplayStatus(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE)
    }

    fun deSelectAllMedia(){
        sharedViewModel?.setControlSelectBy(SharedViewModel.ControlSelectBy.DESELECT_ALL)
        sharedViewModel?.setControlViewDisplayStatus(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE)
    }

    fun invertSelectedMedia(){
        sharedViewModel?.setControlSelectBy(SharedViewModel.ControlSelectBy.INVERT_SELECTED)
        sharedViewModel?.setControlViewDisplayStatus(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE)
    }

    // Opens the dialog only when something is selected. Passing this as the listener means that
    // confirming the delete leads to onDeleteClick and then removeMedia.
    fun removeSelectedMedia(){
        if(!sharedViewModel!!.noFileSelected()){
            val dialog = DeleteDialog(context, sharedViewModel!!.selectedMediaList.value!!, this, DeleteDialog.DeleteType.REMOVE_MEDIA)
            dialog.showDialog()
            // dialog.dialog is read only after showDialog. The listener runs on every dismissal,
            // confirmed or cancelled, so the selection is always cleared.
            dialog.dialog!!.setOnDismissListener {
                //clear the selection and hide the drawer once the dialog closes
                sharedViewModel!!.resetSelectedMediaList()
                sharedViewModel!!.setControlViewDisplayStatus(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE)

            }
        }
    }

    fun move(){
        sharedViewModel?.setControlSelectBy(SharedViewModel.ControlSelectBy.MOVE)
        sharedViewModel?.setControlViewDisplayStatus(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE)
    }

    fun rename(){
        sharedViewModel?.setControlSelectBy(SharedViewModel.ControlSelectBy.RENAME)
        sharedViewModel?.setControlViewDisplayStatus(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE)
    }

    fun addToMedia(){
        // The selection is read here, before the delayed reset clears it, and the insert runs off
        // the main thread.
        val selected = sharedViewModel?.selectedMediaList?.value!!
        MainScope().launch(Dispatchers.IO) { MediaDbUtil.addtoMedia(selected, mRepository) }
        sharedViewModel?.setControlViewDisplayStatus(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE)
        //reset the selection after a short delay
        ThreadUtils.delayMainThread(200){
            sharedViewModel?.resetSelectedMediaList()
        }
    }

    fun copy(){
        sharedViewModel?.setControlSelectBy(SharedViewModel.ControlSelectBy.COPY)
        sharedViewModel?.setControlViewDisplayStatus(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE)
    }

    // Does nothing without a view model. It first resets the buttons to their defaults, then
    // changes only what the current drawer type needs. A null drawer type or any other type keeps
    // those defaults. For example, a FOLDER drawer with zero files selected shows frame2 but
    // disables addToMedia and move.
    fun handleSelectViewButtons() {
        sharedViewModel?.let {
            mBinding.removeSelectionFromMedia.visibility = View.GONE
            mBinding.frame2.visibility = View.GONE
            mBinding.copyframe.visibility = View.GONE
            mBinding.spacer2.visibility = View.VISIBLE
            when (it.drawerType.value) {
                SharedViewModel.DRAWER_TYPE.MEDIA -> {
                    mBinding.removeSelectionFromMedia.visibility = View.VISIBLE
                }
                SharedViewModel.DRAWER_TYPE.FOLDER -> {
                    mBinding.copyframe.visibility = View.GONE
                    mBinding.frame2.visibility = View.VISIBLE
                    // Rename is offered only when exactly one file is selected.
                    mBinding.rename.visibility =
                        if (it.numberOfFileSelected() == 1) View.VISIBLE else View.GONE
                    if (it.numberOfFileSelected() > 0) {
                        enableAddSelectionToMedia()
                        mBinding.move.enable()

                    } else {
                        mBinding.addToMedia.disable()
                        mBinding.move.disable()
                    }
                }
                SharedViewModel.DRAWER_TYPE.LEIA_LINK -> {
                    mBinding.frame2.visibility = View.GONE
                    mBinding.spacer2.visibility = View.GONE
                    if(it.numberOfFileSelected() > 0){
                        mBinding.copyframe.visibility = View.VISIBLE
                    }else{
                        // INVISIBLE keeps the copy frame's space in the layout, while GONE would
                        // let the other views shift into it.
                        mBinding.copyframe.visibility = View.INVISIBLE
                    }

                }
                else -> {
                }
            }
        }
    }

    // Enables addToMedia only when no selected path is a directory on disk and checkifMediaPresent
    // reports false. The check runs in a main-thread coroutine, so the button state can change
    // after handleSelectViewButtons has returned.
    private fun enableAddSelectionToMedia() {
        val containsFolder: Uri? = sharedViewModel!!.selectedMediaList.value?.firstOrNull {
            File(it.path).isDirectory
        }
        MainScope().launch {
            val alreadyExistInFavoriteDb = MediaDbUtil.checkifMediaPresent(sharedViewModel!!.selectedMediaList.value!!, mRepository)
            if(containsFolder==null && !alreadyExistInFavoriteDb){
                mBinding.addToMedia.enable()
            }
            else{
                mBinding.addToMedia.disable()
            }
        }
    }

    // DeleteDialog calls this through its listener interface when the user confirms.
    override fun onDeleteClick() {
        removeMedia()
    }

    fun removeMedia(){
        // Reads the selection on the calling thread before the coroutine starts.
        val selected = sharedViewModel!!.selectedMediaList.value!!
        MainScope().launch(Dispatchers.IO) { MediaDbUtil.removeMedia(selected, mRepository) }
    }

}
