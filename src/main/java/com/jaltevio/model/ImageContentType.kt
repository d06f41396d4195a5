/*
 * Holds one gallery photo's URL, caption, credits and pixel size. It parcels itself by writing the
 * whole object as a Serializable, which CREATOR reads back and casts.
 */
package com.jaltevio.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * One photo of a gallery.
 */
class ImageContentType(
    val url: String?,
    val description: String?,
    val credits: String?,
    val width: Int,
    val height: Int
) : Parcelable, Serializable {

    override fun describeContents() = 0

    /**
     * The whole object goes through Java serialization, so any field added later must itself be
     * Serializable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageContentType> {
            override fun createFromParcel(source: Parcel) = source.readSerializable() as ImageContentType
            override fun newArray(size: Int) = arrayOfNulls<ImageContentType>(size)
        }
    }
}
