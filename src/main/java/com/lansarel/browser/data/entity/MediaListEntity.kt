/*
 * Room entity for media_list: one row per media URI, its primary key, plus a whiteList flag.
 */
package com.lansarel.browser.data.entity

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "media_list")
data class MediaListEntity(
    @PrimaryKey @ColumnInfo(name = "media_uri") val uri: Uri,
    @ColumnInfo(name = "white_list") val whiteList: Boolean
)
