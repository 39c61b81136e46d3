/*
 * Holds a device awaiting pairing (its uid, name, pin code and creation time) and parcels these
 * fields in declaration order.
 */
package com.lansarel.browser.model

import android.os.Parcel
import android.os.Parcelable

data class PendingDevice(
    var deviceUid: String,
    var deviceName: String,
    var pincode: String,
    var createdAt: Any
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(deviceUid)
    parcel.writeString(deviceName)
    parcel.writeString(pincode)
    // writeValue only accepts types Parcel supports, so createdAt must be one of them; it is read
    // back using this class's loader.
    parcel.writeValue(createdAt)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<PendingDevice> {
      override fun createFromParcel(parcel: Parcel): PendingDevice {
        // Each !! throws if a value comes back null from the parcel.
        return PendingDevice(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readValue(PendingDevice::class.java.classLoader)!!
        )
      }

      override fun newArray(size: Int): Array<PendingDevice?> {
        return arrayOfNulls(size)
      }
    }
  }

}
