/*
 * Venue circle marker that shows the parent venue's own logo inside the circle. The logo URL is
 * requested at the icon size in pixels. The base class loads it or falls back to a generic place
 * icon, then draws the circle and label.
 */
package com.brinovo.android.backspin.basemap.marker;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.brinovo.android.backspin.basemap.R;
import com.brinovo.android.backspin.common.model.venue.VenueLocation;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;

/**
 * Renders {@link VenueLocation}s using the {@link com.brinovo.android.backspin.common.model.venue.Venue}'s
 * logo.
 */
public class VenueLogoMarker extends VenueCircleMarker {

    public VenueLogoMarker(VenueLocation venueLocation, Integer foregroundColor, int backgroundColor, Integer selectedForegroundColor, int selectedBackgroundColor, int iconSizeDp, int circleSizeDp) {
        super(venueLocation, foregroundColor, backgroundColor, selectedForegroundColor, selectedBackgroundColor, iconSizeDp, circleSizeDp);
    }

    public VenueLogoMarker(VenueLocation venueLocation, Integer foregroundColor, int backgroundColor, Integer selectedForegroundColor, int selectedBackgroundColor) {
        super(venueLocation, foregroundColor, backgroundColor, selectedForegroundColor, selectedBackgroundColor);
    }


    /**
     * Passes null foregrounds so the logo is drawn in its own colors without a tint filter in both
     * normal and selected states.
     */
    public VenueLogoMarker(Context context, VenueLocation venueLocation) {
        this(venueLocation,
                null,
                ContextCompat.getColor(context, R.color.venue_marker_background),
                null,
                ContextCompat.getColor(context, R.color.venue_marker_selected_background)
        );
    }

    @Override
    protected String getLogoUrl(Context context, VenueLocation venueLocation) {
        // A venue without a logo yields null, and the base class then uses the generic place icon
        // instead.
        return venueLocation.getParentVenue().hasLogo() ? venueLocation.getParentVenue().buildLogoUrlPng(GuiUtil.dipToPixel(context, mIconSizeDp)) : null;
    }
}
