/*
 * Shows a gallery as a grid of media thumbnails and date headers, fed by
 * InfoRepository.DataChangeListener callbacks. When loadAll receives a new list, it diffs that
 * list against the current one with ContentGalleryDiffCallback, replaces the backing list in place
 * and dispatches only the changed rows. Each item's GalleryObject type chooses both its view type
 * and the holder class that is created and bound for it. After setGridLayoutManager is called,
 * headers fill a whole row and thumbnails take one cell each.
 */
package com.lansarel.browser.adapter

import android.content.Context
import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansarel.browser.data.dataobject.GalleryObject
import com.lansarel.browser.data.repository.InfoRepository
import com.lansarel.browser.h4vgallery.viewholder.BaseViewHolder
import com.lansarel.browser.h4vgallery.viewholder.HeaderViewHolder
import com.lansarel.browser.h4vgallery.viewholder.MediaThumbnailViewHolder
import com.lansarel.browser.model.SharedViewModel
import java.util.Objects

class ContentGalleryAdapter(private val mContext: Context, private val sharedViewModel: SharedViewModel):
                                                    RecyclerView.Adapter<BaseViewHolder>(), InfoRepository.DataChangeListener{

    /**
     * getItemViewType returns these ids, and onCreateViewHolder and onBindViewHolder dispatch on
     * them, so the two values must stay distinct.
     */
    private val MEDIA_TYPE = 1
    private val DATE_TYPE = 2
    /**
     * Used by the span lookup so that each media item fills exactly one grid column.
     */
    private val MEDIA_SPANSIZE = 1
    private var DATE_SPANSIZE = 5
    /**
     * Owned by the adapter: loadAll and clearData clear and refill this same instance, and
     * allGalleryObject exposes it.
     */
    private val galleryObjectList = ArrayList<GalleryObject>()
    private var mGridLayoutManager: GridLayoutManager? = null


    /**
     * Any view type other than the two ids throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder
        if(viewType == MEDIA_TYPE){
            holder = MediaThumbnailViewHolder.createViewHolder(mContext, parent, sharedViewModel)
        }
        else if (viewType == DATE_TYPE){
            holder = HeaderViewHolder.createViewHolder(mContext, parent)
        }
        else {
            throw IllegalArgumentException("Unexpected ViewHolder selected ")
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val mediaObject = galleryObjectList[position]
        if (Objects.isNull(mediaObject)) {
            throw IllegalStateException("The mediaObject at position $position is null!")
        }
        // The type is recomputed from the same position that chose the holder in
        // onCreateViewHolder, so each cast matches the class that was created.
        val galleryObjectType = getItemViewType(position)
        when (galleryObjectType) {
            MEDIA_TYPE -> (holder as MediaThumbnailViewHolder).bindData(mediaObject, position)
            DATE_TYPE -> (holder as HeaderViewHolder).bindData(mediaObject, position)
            else -> throw IllegalArgumentException("Unexpected ViewHolder selected ")
        }
    }

    /**
     * A list item with any other GalleryObject type throws here, so the list may hold only media
     * and header objects.
     */
    override fun getItemViewType(position: Int): Int {
        val type = galleryObjectList[position].type
        return when (type) {
            GalleryObject.GalleryObjectType.MEDIA_OBJECT -> MEDIA_TYPE
            GalleryObject.GalleryObjectType.HEADER_OBJECT -> DATE_TYPE
            else -> throw IllegalArgumentException("Unexpected GalleryObject selected ")
        }
    }

    /**
     * Keeps the manager for loadAll's state handling and installs a span lookup. With spanCount 4,
     * a header takes all 4 spans and so sits on its own row, and the thumbnails after it fill the
     * rows four per row.
     */
    fun setGridLayoutManager(gridLayoutManager: GridLayoutManager) {
        mGridLayoutManager = gridLayoutManager
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = galleryObjectList[position].type
                return if (type == GalleryObject.GalleryObjectType.MEDIA_OBJECT) MEDIA_SPANSIZE else gridLayoutManager.spanCount
            }
        }
    }

    override fun getItemCount(): Int {
        return galleryObjectList.size
    }

    override fun loadAll(galleryObjectList: List<GalleryObject>) {
        // The callback keeps a reference to this same ArrayList, which is cleared on the next
        // line. calculateDiff runs synchronously, so it must run first, while the list still holds
        // the old contents.
        val result = DiffUtil.calculateDiff(ContentGalleryDiffCallback(this.galleryObjectList, galleryObjectList))
        this.galleryObjectList.clear()
        this.galleryObjectList.addAll(galleryObjectList)
        result.dispatchUpdatesTo(this)

        // Nothing happens here if setGridLayoutManager has not been called.
        val mListState = mGridLayoutManager?.onSaveInstanceState()
        mGridLayoutManager?.onRestoreInstanceState(mListState)
    }

    override fun onEmptyData() = clearData()

    /**
     * Unlike loadAll, this skips diffing, so every row is invalidated.
     */
    fun clearData() {
        galleryObjectList.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list, not a copy, so any change made through it skips adapter
     * notifications.
     */
    val allGalleryObject: ArrayList<GalleryObject>
        get() = galleryObjectList

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Forwards the attach event so that the holder can react each time its view is shown.
        holder.onAttachedToWindow()
    }
}
