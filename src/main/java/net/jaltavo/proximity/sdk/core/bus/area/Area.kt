/*
 * A Parcelable model of a named area that belongs to a Place and has a minimum DistanceClass. Its
 * identity is its numeric id alone.
 */
package net.jaltavo.proximity.sdk.core.bus.area

import android.os.Parcel
import android.os.Parcelable
import net.jaltavo.proximity.sdk.core.bus.place.Place
import net.jaltavo.proximity.sdk.core.common.DistanceClass

class Area(val id: Long, val name: String, val place: Place, val minimumDistanceClass: DistanceClass) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Equality and hashCode look only at id, so two Areas with the same id but a different name,
     * place or distance class are equal and collapse into one entry in sets and map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as Area

        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * The write order must match the read order in the Parcel constructor. The DistanceClass is
     * written as its ordinal, so reordering the enum constants changes which class a parcel
     * decodes to.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeParcelable(place, 0)
        dest.writeInt(minimumDistanceClass.ordinal)
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. The !! calls throw if the name
     * or the place comes back null.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString()!!,
            source.readParcelable<Place>(Place::class.java.classLoader)!!,
            DistanceClass.values().get(source.readInt())
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Area> = object : Parcelable.Creator<Area> {
            override fun createFromParcel(source: Parcel): Area {
                return Area(source)
            }

            override fun newArray(size: Int): Array<Area?> {
                return arrayOfNulls(size)
            }
        }
    }
}
