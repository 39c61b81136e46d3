package com.lansarel.browser.data.repository

import androidx.lifecycle.LifecycleCoroutineScope
import com.lansarel.browser.controldrawer.ControlMediaTypeView.ControlLeiaFormat
import com.lansarel.browser.controldrawer.ControlMediaTypeView.ControlMediaType
import com.lansarel.browser.controldrawer.ControlSortView.ControlOrderBy
import com.lansarel.browser.data.dataobject.GalleryObject
import com.lansarel.browser.data.dataobject.HeaderObject
import com.lansarel.browser.data.dataobject.MediaObject
import com.lansarel.browser.data.dataobject.util.DateTimeUtil
import com.lansarel.browser.data.entity.MediaEntity
import com.lansarel.browser.model.MediaViewOptionModel
import com.lansarel.mediaplayer.MainApp
import com.lansarel.util.SharedPreferenceUtil
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

/** InfoRepository
 * Take on the role to navigate between view model and fetch data from Media Database Table
 * Start background process for Media Database update, and fetch updated data after update
 * @param mPath
 * Path to fetch data
 * @param mLifecycleScope
 * Lifecycle scope used to listen to Media Database update flow
 */
class InfoRepository(private val mPath: String, private val mLifecycleScope: LifecycleCoroutineScope) {
    private val repository: Repository = Repository.getRepository()

    /** var media flow job
     * mediaFlowJob used to cancel the previous media flow collection before starting a new one
     */
    private var mediaFlowJob: Job? = null

    suspend fun startUpdate() {
        MediaDbUtil.startMediaDbUpdate(mPath, repository)
    }

    suspend fun observeDatabase(
        dataChangeListener: DataChangeListener,
        mediaViewOptionModel: MediaViewOptionModel
    ) {
        // Cancel the previous collection first, so a flow started with old view options cannot
        // keep pushing results to the listener after the options change.
        mediaFlowJob?.cancel()
        mediaFlowJob = mLifecycleScope.launch {
            fetchMediaEntityFlow(mediaViewOptionModel).collect {
                // This lets a cancelled collection stop before converting an emission that is
                // already stale.
                yield()
//              Convert media entities only when entity list is not null
                if (it == null) return@collect
                convertToGalleryObject(dataChangeListener, it, mediaViewOptionModel)
            }
        }
    }

    private fun fetchMediaEntityFlow(viewOptionModel: MediaViewOptionModel): Flow<List<MediaEntity>?> {
        // A Leia format option not matched here yields an empty list.
        val leiaFormats: List<Int> = when (viewOptionModel.controlLeiaFormat) {
            ControlLeiaFormat.ALL -> listOf(0, 1)
            ControlLeiaFormat.TWO_D -> listOf(0)
            ControlLeiaFormat.THREE_D -> listOf(1)
            else -> listOf()
        }
        val mediaTypes =
            when (viewOptionModel.controlMediaType) {
                ControlMediaType.ALL -> listOf(
                    "IMAGE_2D",
                    "IMAGE_3D",
                    "VIDEO_2D",
                    "VIDEO_3D_2x1",
                    "VIDEO_3D_2x2",
                    "IPHONE_2D"
                )
                ControlMediaType.VIDEOS -> listOf(
                    "VIDEO_2D",
                    "VIDEO_3D_2x1",
                    "VIDEO_3D_2x2"
                )
                ControlMediaType.IMAGES -> listOf(
                    "IMAGE_2D",
                    "IMAGE_3D",
                    "IPHONE_2D"
                )
                else -> listOf()
            }
        // A null order or sort option is passed to the query as a null name.
        val orderBy = viewOptionModel.controlOrderBy?.name
        val sortBy = viewOptionModel.controlSortBy?.name

//      If Edit View (default path empty), fetch all media in db, else fetch media in at target path only
        return if (mPath.isEmpty()) {
            repository.mMediaDao.getStoredMediaFlowInfoNotNull(leiaFormats, mediaTypes, orderBy, sortBy)
        } else {
            repository.mMediaDao.getStoredMediaFlowInfoNotNull(mPath, leiaFormats, mediaTypes, orderBy, sortBy)
        }
    }

    private suspend fun convertToGalleryObject(
        dataChangeListener: DataChangeListener,
        mediaEntities: List<MediaEntity>,
        viewOptionModel: MediaViewOptionModel
    ) {
        val galleryObjectList: ArrayList<GalleryObject> = arrayListOf()
        var date: LocalDate? = null
        var orderFound = 0
        val showDate = SharedPreferenceUtil.getShowDateInGalleryOption(MainApp.getAppContext())
        for (i in mediaEntities.indices) {
//          Check if file been deleted
            if (!File(mediaEntities[i].uri.path!!).exists()) {
                continue
            }
//          Add date header if needed
            if (showDate) {
                if (viewOptionModel.controlOrderBy == ControlOrderBy.DATE_CREATED) {
                    // This throws when dateCreated is null while sorting by creation date.
                    val createdLong = mediaEntities[i].dateCreated!!
                    val created = DateTimeUtil.convertLongToDate(createdLong)
                    // A header is added only when the date differs from the previous kept item, so
                    // grouping relies on the list being ordered by that date. For example, dates
                    // D1, D1, D2 give header D1, two media, header D2, one media.
                    if (created != date) {
                        galleryObjectList.add(HeaderObject(DateTimeUtil.changeDateFormat(created)))
                        date = created
                        orderFound++
                    }
                } else if (viewOptionModel.controlOrderBy == ControlOrderBy.DATE_MODIFIED) {
                    val modifiedLong = mediaEntities[i].lastModified
                    val modified = DateTimeUtil.convertLongToDate(modifiedLong)
                    if (modified != date) {
                        galleryObjectList.add(HeaderObject(DateTimeUtil.changeDateFormat(modified)))
                        date = modified
                        orderFound++
                    }
                }
            }
//          Add media object
            galleryObjectList.add(
                MediaObject(
                    mediaEntities[i].uri,
                    mediaEntities[i].lastModified
                )
            )

//          Count added gallery objects
            orderFound++

            yield()
        }
        // If every entity was skipped, onEmptyData is called instead of loadAll.
        if (galleryObjectList.isEmpty()) {
            dataChangeListener.onEmptyData()
            return
        }
        dataChangeListener.loadAll(galleryObjectList)
    }


    interface DataChangeListener {
        fun loadAll(galleryObjectList: List<GalleryObject>)
        fun onEmptyData()
    }
}
