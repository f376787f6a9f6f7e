package net.jaltavo.proximity.sdk.core.bus.place

import android.os.Parcel
import android.os.Parcelable

/**
 * Equality and hash use only id, like Area.
 */
class Place(val id: Long, val name: String, val placeId: String, val partnerId: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two places with the same id but different names or partner ids are equal, so a set keeps
     * only one of them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as Place

        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Write order must match the Parcel constructor's read order: id, name, placeId, partnerId.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(placeId)
        dest.writeString(partnerId)
    }

    /**
     * The !! throws NullPointerException if a string field was written as null.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Place> = object : Parcelable.Creator<Place> {
            override fun createFromParcel(source: Parcel): Place {
                return Place(source)
            }

            override fun newArray(size: Int): Array<Place?> {
                return arrayOfNulls(size)
            }
        }
    }
}
