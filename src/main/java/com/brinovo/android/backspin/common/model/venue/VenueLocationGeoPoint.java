/*
 * Stores one latitude and longitude pair of a location outline, with a back-reference to its
 * VenueLocation that Gson neither reads nor writes.
 */
package com.brinovo.android.backspin.common.model.venue;

import com.brinovo.android.backspin.common.model.BaseEntity;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.google.gson.annotations.SerializedName;

/**
 * Model for Backspin location geo point
 */
public class VenueLocationGeoPoint extends BaseEntity {

    /**
     * Still filled from the JSON id key, and exposed only through the deprecated getId.
     */
    @SerializedName("id") @Deprecated private int id;

    @SerializedName("latitude") private double mLatitude;
    @SerializedName("longitude") private double mLongitude;
    private transient VenueLocation mParentVenueLocation;

    public VenueLocationGeoPoint() {
        // empty constructor for GSON
    }

    public VenueLocationGeoPoint(final double latitude, final double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    @Deprecated
    public int getId() {
        return id;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public LatLng getLatLng() {
        // Builds a new LatLng on each call from the stored doubles, so changing the returned
        // object does not alter this point.
        return new LatLng(mLatitude, mLongitude);
    }

    public VenueLocation getParentVenueLocation() {
        return mParentVenueLocation;
    }

    public void setParentVenueLocation(final VenueLocation parentVenueLocation) {
        mParentVenueLocation = parentVenueLocation;
    }
}
