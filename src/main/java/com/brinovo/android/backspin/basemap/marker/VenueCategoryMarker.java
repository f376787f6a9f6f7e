/*
 * Venue circle marker whose icon comes from the parent venue's categories. The first category that
 * has a logo supplies a PNG URL sized to the icon in pixels. The base class loads that URL, or
 * uses a generic place icon when the URL is null, and then draws the circle, tinted logo and
 * label.
 */
package com.brinovo.android.backspin.basemap.marker;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.brinovo.android.backspin.basemap.R;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.model.venue.VenueCategory;
import com.brinovo.android.backspin.common.model.venue.VenueLocation;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;

public class VenueCategoryMarker extends VenueCircleMarker {

    public VenueCategoryMarker(VenueLocation venueLocation, Integer foregroundColor, int backgroundColor, Integer selectedForegroundColor, int selectedBackgroundColor, int iconSizeDp, int circleSizeDp) {
        super(venueLocation, foregroundColor, backgroundColor, selectedForegroundColor, selectedBackgroundColor, iconSizeDp, circleSizeDp);
    }

    public VenueCategoryMarker(VenueLocation venueLocation, int foregroundColor, int backgroundColor, int selectedForegroundColor, int selectedBackgroundColor) {
        super(venueLocation, foregroundColor, backgroundColor, selectedForegroundColor, selectedBackgroundColor);
    }

    /**
     * Reads the normal and selected colors from resources, giving non-null foregrounds so the logo
     * gets a tint filter.
     */
    public VenueCategoryMarker(Context context, VenueLocation venueLocation) {
        this(venueLocation,
                ContextCompat.getColor(context, R.color.venue_marker_foreground),
                ContextCompat.getColor(context, R.color.venue_marker_background),
                ContextCompat.getColor(context, R.color.venue_marker_selected_foreground),
                ContextCompat.getColor(context, R.color.venue_marker_selected_background)
        );
    }

    @Override
    protected String getLogoUrl(Context context, VenueLocation venueLocation) {
        // Reads the stored venue location, not the parameter; a null result makes the base class
        // fall back to the generic place icon.
        VenueCategory category = chooseFirstCategoryWithLogo(mVenueLocation.getParentVenue());
        if (category == null) {
            return null;
        }
        // The icon size is converted from dp to pixels so the requested PNG matches the size at
        // which the logo is drawn.
        return category.buildLogoUrlPng(GuiUtil.dipToPixel(context, mIconSizeDp));
    }

    /**
     * Selects the first category in the list which {@link VenueCategory#hasLogo()}.
     *
     * @param venue The {@link Venue}.
     * @return The choice.
     * Can be null if no category owns a logo.
     */
    protected VenueCategory chooseFirstCategoryWithLogo(Venue venue) {
        // Categories are checked in list order; an empty list or one without any logo yields null.
        for (VenueCategory category : venue.getCategories()) {
            if (category.hasLogo()) {
                return category;
            }
        }
        return null;
    }
}
