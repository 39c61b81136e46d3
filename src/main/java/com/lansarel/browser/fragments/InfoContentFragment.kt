/*
 * An abstract fragment that shows a five-column grid of gallery items from a repository supplied
 * by a subclass, and links the grid to a shared view model. setupRecyclerView builds the adapter
 * and fetches the repository, then starts two coroutine jobs: one runs the repository update and
 * one observes the database into the adapter. Both jobs are cancelled and nulled on pause and on
 * deselection, and relaunched on selection or on resume while visible. Side-panel option changes
 * are merged into mediaViewOptionModel and restart the observe job. Selection commands and
 * thumbnail clicks are handled only while the fragment is visible.
 */
package com.lansarel.browser.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.recyclerview.widget.GridLayoutManager
import com.lansarel.browser.adapter.ContentGalleryAdapter
import com.lansarel.browser.data.dataobject.GalleryObject
import com.lansarel.browser.data.dataobject.MediaObject
import com.lansarel.browser.data.repository.InfoRepository
import com.lansarel.browser.model.MediaViewOptionModel
import com.lansarel.browser.model.SharedViewModel
import com.lansarel.eventtracking.MediaOpenedAnalytics
import com.lansarel.mediaplayer.databinding.BrowserContentBinding
import com.lansarel.util.ExceptionRaiser
import com.lansarel.util.MediaTypeUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class InfoContentFragment : ContentFragment() {

    /**
     * Assigned in setupRecyclerView during onViewCreated, so any job that reads it must start
     * after that.
     */
    lateinit var mInfoRepository: InfoRepository
    var mAdapter: ContentGalleryAdapter? = null
    /**
     * A null job means not running, which is the test updateAndObserverDB uses before launching.
     */
    private var updateDBJob: Job? = null
    var observeDBJob: Job? = null

    /**
     * The same instance is shared with the drawer through updateDrawer, mutated field by field by
     * the options flow, and passed to observeDatabase and to the main activity intent.
     */
    var mediaViewOptionModel = MediaViewOptionModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = BrowserContentBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView(view)
        updateDrawer() // push this fragment's view options to the drawer

        mBinding.lifecycleOwner = viewLifecycleOwner
        mBinding.viewmodel = mSharedViewModel
        mBinding.contentfragment = this
        mBinding.swipeContainer.isEnabled = false //disable swipe down
        mBinding.noImageGroup.visibility = View.GONE
        // The status value itself is unused; any change only redraws the grid item at the first
        // visible position.
        mSharedViewModel.status.observe(viewLifecycleOwner) { status ->
            val gridLayoutManager = mBinding.photosRecyclerview.getLayoutManager() as GridLayoutManager
            val firstVisiblePos = gridLayoutManager.findFirstVisibleItemPosition()
            mAdapter?.notifyItemChanged(firstVisiblePos)
        }

        // The inner whenStarted limits collection to while the view lifecycle is at least started.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Controls the changed in side panel
            viewLifecycleOwner.lifecycle.whenStarted {
                mSharedViewModel.mediaViewOptionModelSharedFlow.collect { model: MediaViewOptionModel? ->
                    if (!isVisible) return@collect

                    // Only non-null fields overwrite the current options; a model carrying just
                    // controlSortBy leaves the other three settings unchanged.
                    model?.controlLeiaFormat?.let { mediaViewOptionModel.controlLeiaFormat = it }
                    model?.controlMediaType?.let { mediaViewOptionModel.controlMediaType = it }
                    model?.controlOrderBy?.let { mediaViewOptionModel.controlOrderBy = it }
                    model?.controlSortBy?.let { mediaViewOptionModel.controlSortBy = it }

                    // The old observer is cancelled first so only one job feeds the adapter, and
                    // the adapter is cleared before the new observation begins.
                    observeDBJob?.cancel()
                    observeDBJob = lifecycleScope.launch {
                        mAdapter?.clearData()
                        mInfoRepository.observeDatabase(mAdapter!!, mediaViewOptionModel)
                    }
                }
            }
        }

        mSharedViewModel.currentControlSelectBy.observe(viewLifecycleOwner) { controlSelectBy: SharedViewModel.ControlSelectBy? ->
            if (!isVisible) return@observe //Only listen if the fragment is shown
            when (controlSelectBy) {
                // Select all and invert both act on the media URIs currently held by the adapter.
                SharedViewModel.ControlSelectBy.SELECT_ALL -> mSharedViewModel.addAllMediaToSelectedList(getUriListFromGalleryList(mAdapter?.allGalleryObject))
                SharedViewModel.ControlSelectBy.INVERT_SELECTED -> mSharedViewModel.invertSelectedMediaList(
                    getUriListFromGalleryList(mAdapter?.allGalleryObject))
                SharedViewModel.ControlSelectBy.DESELECT_ALL -> mSharedViewModel.resetSelectedMediaList()
                else -> {}
            }
        }

        mSharedViewModel.thumbnailSingleClick.observe(viewLifecycleOwner) {
            if (!isVisible) return@observe //Only listen if the fragment is shown
            if (it != null) {
                onSingleClick(it)
                // The null reset is skipped by the null check above, so each click is handled
                // once.
                mSharedViewModel.thumbnailSingleClick.setValue(null) //reset value
            }
        }

        mSharedViewModel.selectOptionEnabled.observe(viewLifecycleOwner) {
            mBinding.photosRecyclerview.setClipToPadding(it)
        }
    }

    private fun onSingleClick(uri: Uri) {
        // Launches from an external app are handed to openFromExternalApp and skip analytics and
        // the main activity.
        if (mSharedViewModel.isOpenedFromExternalApp) {
            openFromExternalApp(uri)
        } else {
            // Analytics are logged once the media type lookup completes, with failures passed to
            // ExceptionRaiser; starting the activity below does not wait for this.
            MediaTypeUtil.determineMediaType(requireContext(), uri)
                .thenAccept { mediaType: MediaTypeUtil.MediaType? ->
                    val trackingName = MediaOpenedAnalytics.getTrackingNameForMedia(requireContext(),
                        mediaType!!,
                        uri)
                    MediaOpenedAnalytics.logMediaEvent(requireContext(), "thumbnail_open", trackingName)
                }.exceptionally(ExceptionRaiser())

            // The intent receives every media URI in the adapter, the clicked URI and the current
            // view options.
            val intent =
                getMainActivityIntent(
                    getUriListFromGalleryList(mAdapter?.allGalleryObject), uri, false,
                    mediaViewOptionModel
                )
            if (intent != null) {
                requireActivity().startActivity(intent)
            }
        }
    }

    /**
     * Keeps only MEDIA_OBJECT items in adapter order; for three items where one is not media, two
     * URIs result. The list and each URI must be non-null.
     */
    private fun getUriListFromGalleryList(allGalleryObject: ArrayList<GalleryObject>?): ArrayList<Uri> {
        val uriList = ArrayList<Uri>()
        allGalleryObject!!.forEach {
            if (it.mType == GalleryObject.GalleryObjectType.MEDIA_OBJECT) {
                val mMediaObject = it as MediaObject
                uriList.add(mMediaObject.uri!!)
            }
        }
        return uriList
    }

    fun setupRecyclerView(rootView: View) {
        mAdapter = ContentGalleryAdapter(rootView.context, mSharedViewModel)
        mBinding.photosRecyclerview.setAdapter(mAdapter)
        mBinding.photosRecyclerview.setClipToPadding(false)
        val manager = GridLayoutManager(rootView.context, 5) //number of images per row
        mBinding.photosRecyclerview.setLayoutManager(manager)
        mAdapter!!.setGridLayoutManager(manager)
        // The repository is fetched before updateAndObserverDB because both jobs use it along with
        // the adapter set above.
        mInfoRepository = getMediaRepositoryObject()
        updateAndObserverDB()
    }

    abstract fun getMediaRepositoryObject(): InfoRepository
    abstract fun getPath(): String

    override fun onSelected() {
        updateAndObserverDB()
        updateDrawer() // push this fragment's view options to the drawer
        // A full redraw follows because the selected fragment may show stale items.
        mAdapter!!.notifyDataSetChanged()
    }

    private fun updateDrawer() {
        mSharedViewModel.currentMediaViewOptionsModel.value = mediaViewOptionModel
    }

    /**
     * Nulling after cancel lets the next updateAndObserverDB relaunch both jobs.
     */
    override fun onDeselected() {
        updateDBJob?.cancel()
        updateDBJob = null
        observeDBJob?.cancel()
        observeDBJob = null
    }

    private fun updateAndObserverDB() {
        // Each job is launched only when none is running, so repeated selection or resume starts
        // no duplicates.
        if (updateDBJob == null) {
            updateDBJob = lifecycleScope.launch {
                mInfoRepository.startUpdate()
            }
        }
        if (observeDBJob == null) {
            observeDBJob = lifecycleScope.launch {
                mInfoRepository.observeDatabase(mAdapter!!, mediaViewOptionModel)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the visible fragment restarts its jobs; a hidden one waits for onSelected.
        if (isVisible)  //If the fragment isn't visible we don't add the event listener
            updateAndObserverDB()
    }

    override fun onPause() {
        super.onPause()
        // Mirrors onDeselected, so after a pause onResume can relaunch both jobs.
        updateDBJob?.cancel()
        updateDBJob = null
        observeDBJob?.cancel()
        observeDBJob = null
    }

    companion object {
        val URIS_SHOWN_LIMIT = 300
        val UPDATE_SELECTED_UI: Any = 1
    }
}
