package com.lansarel.browser.fragments

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.lansarel.browser.model.MediaViewOptionModel
import com.lansarel.browser.model.SharedViewModel
import com.lansarel.mediaplayer.MainActivity
import com.lansarel.mediaplayer.MainApp
import com.lansarel.mediaplayer.databinding.BrowserContentBinding
import com.lansarel.util.DisplaySizeMode
import java.io.File
import timber.log.Timber

abstract class ContentFragment : BaseFragment() {
    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: BrowserContentBinding
    val mSharedViewModel: SharedViewModel by activityViewModels()
    val ROOT_DIR: File = Environment.getExternalStorageDirectory()

    //todo: put these into a singleton extras in common code
    val FILE_LIST_START_POSITION = "com.lansarel.filelist.position"
    val FILE_LIST_EXTRA_DATA = "com.lansarel.filelist"
    val SELECTED_TAB = "com.lansarel.selected.tab"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = BrowserContentBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so updates stop once the view is destroyed.
        mSharedViewModel.status.observe(
                viewLifecycleOwner, Observer { status -> updatePhotosRecyclerViewSpanCount(status) }
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Throws if status has never been set, so it must hold a value before any configuration
        // change.
        updatePhotosRecyclerViewSpanCount(mSharedViewModel.status.value!!)
    }

    private fun updatePhotosRecyclerViewSpanCount(state: SharedViewModel.STATUS) {
        // Only a grid has a span count; other layout managers are left unchanged.
        if (mBinding.photosRecyclerview.layoutManager is GridLayoutManager) {
            (mBinding.photosRecyclerview.layoutManager as GridLayoutManager).spanCount = getSpanCount(state)
        }
    }

    protected fun getSpanCount(state: SharedViewModel.STATUS): Int {
        val orientation = resources.configuration.orientation
        val portrait = (orientation == Configuration.ORIENTATION_PORTRAIT)

        // todo check to see if the device is a tablet as well as the screen size
        var spans = 4
        // Example: Default mode in portrait gives 4 columns, or 3 while status is SHOW.
        when (DisplaySizeMode.provideMode()) {
            DisplaySizeMode.Larger -> spans = if (portrait) 3 else 4
            DisplaySizeMode.Large -> spans = if (portrait) 3 else 5
            DisplaySizeMode.Default -> spans = if (portrait) 4 else 5
        }
        // One column fewer while SHOW is active; Larger portrait drops to 2.
        if (state == SharedViewModel.STATUS.SHOW)
            spans -= 1

        return spans
    }

    // we return null if we were not able to create a proper intent for the Activity
    fun getMainActivityIntent(uriList: List<Uri>, thisUri: Uri, fileBrowserSelected: Boolean,
            mediaViewOptionModel: MediaViewOptionModel = MediaViewOptionModel()): Intent? {
        if (!uriList.contains(thisUri)) {
            Timber.e("List of length %d did not contain URI %s", uriList.size, thisUri.toString())
            return null
        }
        // indexOf finds the first match, so with duplicate URIs the first position is used.
        val posInList = uriList.indexOf(thisUri)
        check(posInList != -1)
        // Building the intent also replaces MainApp.mUriList, even if the caller never starts it.
        val intent = Intent(context, MainActivity::class.java)
                .apply {
                    action = Intent.ACTION_VIEW
                            data = thisUri

                    // The tab is sent as an enum ordinal, so reordering DRAWER_TYPE changes what
                    // the receiver sees.
                    if (fileBrowserSelected) {
                        //this boolean is set when the DRAWER_TYPE is folder browser, launch in folder
                        // browser
                        putExtra(SELECTED_TAB, SharedViewModel.DRAWER_TYPE.FOLDER.ordinal)
                    }
                    // this is the key to view the file in the same folder you are already browsing -
                    // we set MainActivity's media list to the current ContentFragment's media list
                    putExtra(FILE_LIST_START_POSITION, posInList)

                    // this is the extra data whereby we provide the view options data.
                    putExtra("com.lansarel.media.view.option.model", mediaViewOptionModel)
                    // this is where we set the MainActivity full screen view's MediaList to the
                    // same folder as we are currently viewing from the ContentFragment browser
                    MainApp.mUriList = uriList

                }
        return intent
    }

    /**
     * Returns the URI to whoever started this activity, under "url", then finishes it.
     */
    fun openFromExternalApp(uri: Uri){
        val result = Bundle()
        result.putParcelable("url", uri) //deep-link uri for the image
        val broadcastIntent = Intent()
        broadcastIntent.putExtras(result)
        requireActivity().setResult(Activity.RESULT_OK, broadcastIntent)
        requireActivity().finish()
    }
}
