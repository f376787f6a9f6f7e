package com.brinovo.android.backspin.common.model.venue;

import com.brinovo.android.backspin.common.model.Link;

/**
 * Model for Backspin Link between Venue Offers and Venues.
 */
public class VenueOfferLink extends Link<VenueOffer, Venue> {

    /**
     * Transient typed parent; null until setParent is called.
     */
    protected transient VenueOffer mParent;

    public VenueOfferLink() {
        // empty constructor for GSON
    }

    public VenueOfferLink(final String parentId, final String childId, final int scopeId) {
        super(parentId, childId, scopeId);
    }

    @Override
    public VenueOffer getParent() {
        return mParent;
    }

    /**
     * Keeps the base link and the typed parent field in step; getParent reads only the typed
     * field.
     */
    @Override
    public void setParent(final VenueOffer parent) {
        super.setParent(parent);
        mParent = parent;
    }
}
