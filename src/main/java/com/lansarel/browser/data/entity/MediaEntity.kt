/*
 * Room entity for the media table, keyed by the media URI; besides the key, only lastModified is
 * required, and every descriptive column is nullable.
 */
package com.lansarel.browser.data.entity

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lansarel.util.MediaTypeUtil

/**
 * The isImage property is stored in the is_panoramic column, so raw queries must use that column
 * name.
 */
@Entity(tableName = "media")
data class MediaEntity(
    @PrimaryKey @ColumnInfo(name = "media_uri") val uri: Uri,
    @ColumnInfo(name = "last_modified") var lastModified: Long,
    @ColumnInfo(name = "size") var size: Long?,
    @ColumnInfo(name = "file_name") var fileName: String?,
    @ColumnInfo(name = "date_created") var dateCreated: Long?,
    @ColumnInfo(name = "resolution") var resolution: Int?,
    @ColumnInfo(name = "is_panoramic") var isImage: Boolean?,
    @ColumnInfo(name = "is_3d") var is3D: Boolean?,
    @ColumnInfo(name = "media_type") var mediaType: MediaTypeUtil.MediaType?,
    @ColumnInfo(name = "parent_directory") var parentDirectory: String?,
    @ColumnInfo(name = "inMediaTable") var inMediaTable: Boolean?
) {
    /**
     * Builds a row holding only the key, modification time and inMediaTable flag; the other eight
     * columns start as null.
     */
    constructor(uri: Uri, lastModified: Long, inMediaTable: Boolean) :
            this(
                uri,
                lastModified,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                inMediaTable
            )
}
