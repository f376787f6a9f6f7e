/*
 * Holds a colored polygon with at least three LatLng vertices and tests whether a point lies
 * inside it by passing the vertex list to MapUtil.isInPolygon. Instances come from the constructor
 * or from a venue's geo points.
 */
package com.brinovo.android.backspin.basemap.area

import com.brinovo.android.backspin.common.model.position.LatLng
import com.brinovo.android.backspin.common.model.venue.VenueLocation
import com.brinovo.android.backspin.common.model.venue.VenueLocationGeoPoint
import com.brinovo.android.backspin.common.utils.MapUtil

class AreaPolygon(var color: Int, firstLatLng: LatLng, secondLatLng: LatLng, thirdLatLng: LatLng, vararg optionalLatLngs: LatLng) {
    private val latLngsList = mutableListOf<LatLng>()

    init {
        latLngsList.add(firstLatLng)
        latLngsList.add(secondLatLng)
        latLngsList.add(thirdLatLng)
        latLngsList.addAll(optionalLatLngs)
    }

    fun contains(latLng: LatLng) = MapUtil.isInPolygon(latLng, latLngs)

    /**
     * Typed as a read-only List over the same backing list, so vertices appended later by
     * createFromVenueLocation show up here.
     */
    val latLngs: List<LatLng>
        get() = latLngsList

    companion object {

        fun createFromVenueLocation(venueLocation: VenueLocation, color: Int): AreaPolygon {
            val geoPointsList = venueLocation.geoPoints.toList();
            // Indexing the first three points throws if the venue has fewer than three; a fourth
            // and any later points are appended in order.
            val areaPolygon = AreaPolygon(color, geoPointsList[0].latLng, geoPointsList[1].latLng, geoPointsList[2].latLng)
            if(geoPointsList.size > 3) {
                areaPolygon.latLngsList.addAll(geoPointsList.subList(3, geoPointsList.size).map{geoPoint -> geoPoint.latLng})
            }
            return areaPolygon
        }
    }
}
