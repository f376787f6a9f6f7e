/*
 * Venue category marker drawn without its name label; returning false from shouldDrawText makes
 * the icon builder skip the text bitmap, so the icon's height covers only the circle or logo, the
 * stroke and the top margin.
 */
package com.brinovo.android.backspin.basemap.marker;

import android.content.Context;

import com.brinovo.android.backspin.common.model.venue.VenueLocation;

public class VenueCategoryMarkerIconOnly extends VenueCategoryMarker {

    public VenueCategoryMarkerIconOnly(VenueLocation venueLocation, int foregroundColor, int backgroundColor, int selectedForegroundColor, int selectedBackgroundColor) {
        super(venueLocation, foregroundColor, backgroundColor, selectedForegroundColor, selectedBackgroundColor);
    }

    public VenueCategoryMarkerIconOnly(Context context, VenueLocation venueLocation) {
        super(context, venueLocation);
    }

    @Override
    protected boolean shouldDrawText() {
        return false;
    }
}
