package com.jaltevio.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * An article author. The id is also the key of the author's followed topic, without the author
 * prefix.
 */
class Author(
    val id: String?,
    val name: String?,
    val imageUrl: String?,
    val jobTitle: String?,
    val bio: String?,
    var isFollowed: Boolean
) : Parcelable, Serializable {

    /** Authors without an id have no page to show. */
    val isVisible: Boolean
        get() = !id.isNullOrEmpty()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    override fun toString() = "Author(id=$id, name=$name, isFollowed=$isFollowed)"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Author> {
            override fun createFromParcel(source: Parcel) = source.readSerializable() as Author
            override fun newArray(size: Int) = arrayOfNulls<Author>(size)
        }
    }
}
