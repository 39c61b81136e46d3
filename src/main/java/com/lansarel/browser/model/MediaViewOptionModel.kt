/*
 * Carries four optional media view choices (Leia format, media type, order-by field and sort
 * direction) between Android components as a Parcelable. Each field is written as a presence flag
 * followed by its enum constant name. CREATOR reads them back in the same fixed order, so a null
 * field comes back as null.
 */
package com.lansarel.browser.model

import android.os.Parcel
import android.os.Parcelable

import com.lansarel.browser.controldrawer.ControlMediaTypeView.ControlLeiaFormat
import com.lansarel.browser.controldrawer.ControlMediaTypeView.ControlMediaType
import com.lansarel.browser.controldrawer.ControlSortView.ControlOrderBy
import com.lansarel.browser.controldrawer.ControlSortView.ControlSortBy

data class MediaViewOptionModel(
    var controlLeiaFormat: ControlLeiaFormat? = ControlLeiaFormat.ALL,
    var controlMediaType: ControlMediaType? = ControlMediaType.ALL,
    var controlOrderBy: ControlOrderBy? = ControlOrderBy.DATE_CREATED,
    var controlSortBy: ControlSortBy? = ControlSortBy.DESC
) : Parcelable {
  /**
   * Each single-value constructor passes explicit nulls for the other three fields, skipping the
   * ALL/DATE_CREATED/DESC defaults, so MediaViewOptionModel(ControlSortBy.DESC) yields null, null,
   * null, DESC.
   */
  constructor(controlLeiaFormat: ControlLeiaFormat) : this(controlLeiaFormat, null, null, null)
  constructor(controlMediaType: ControlMediaType) : this(null, controlMediaType, null, null)
  constructor(controlOrderBy: ControlOrderBy) : this(null, null, controlOrderBy, null)
  constructor(controlSortBy: ControlSortBy) : this(null, null, null, controlSortBy)

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Flag 1 means a name string follows and 0 means null with nothing after it; the DESC-only
    // example writes 0, 0, 0, 1, "DESC".
    controlLeiaFormat?.let {
      parcel.writeInt(1)
      parcel.writeString(it.name)
    } ?: parcel.writeInt(0)
    controlMediaType?.let {
      parcel.writeInt(1)
      parcel.writeString(it.name)
    } ?: parcel.writeInt(0)
    controlOrderBy?.let {
      parcel.writeInt(1)
      parcel.writeString(it.name)
    } ?: parcel.writeInt(0)
    controlSortBy?.let {
      parcel.writeInt(1)
      parcel.writeString(it.name)
    } ?: parcel.writeInt(0)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<MediaViewOptionModel> {
      override fun createFromParcel(parcel: Parcel): MediaViewOptionModel {
        // Reads must match the write order exactly, and valueOf throws IllegalArgumentException if
        // a parcelled name matches no constant of that enum.
        return MediaViewOptionModel(
            if (parcel.readInt() == 0) null else ControlLeiaFormat.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else ControlMediaType.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else ControlOrderBy.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else ControlSortBy.valueOf(parcel.readString()!!)
        )
      }

      override fun newArray(size: Int): Array<MediaViewOptionModel?> {
        return arrayOfNulls(size)
      }
    }
  }
}
