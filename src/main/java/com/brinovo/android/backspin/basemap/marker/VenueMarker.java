/*
 * Base for markers placed at the center point and level of a venue location; it keeps that
 * location for subclasses.
 */
package com.brinovo.android.backspin.basemap.marker;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.venue.VenueLocation;
import com.brinovo.android.backspin.common.utils.DoubleUtil;

/**
 * A GUI representation of an actual Venue instance.
 */
public abstract class VenueMarker extends IndoorMarker {

    protected VenueLocation mVenueLocation;

    public VenueLocation getVenueLocation() {
        return mVenueLocation;
    }

    /**
     * Public constructor.
     *
     * @param venueLocation The {@link VenueLocation}.
     */
    public VenueMarker(VenueLocation venueLocation) {
        super(new IndoorLocation(venueLocation.getCenter().getLatLng(), venueLocation.getLevelNumber()));
        mVenueLocation = venueLocation;
        // The venue's area is used as the cluster priority.
        mClusterPriority = venueLocation.getArea();
    }


    @Override
    public String toString() {
        // Gives the name followed by the area, rounded, in square meters in parentheses; without a
        // venue location it falls back to the default text.
        return mVenueLocation != null ? mVenueLocation.getName()+ " (" + DoubleUtil.round(mVenueLocation.getArea(), 1) + "m²)" : super.toString();
    }
}
