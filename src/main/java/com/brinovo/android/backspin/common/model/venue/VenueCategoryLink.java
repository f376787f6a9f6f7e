/*
 * Links a parent Venue to a child VenueCategory, keeping a typed, non-serialized reference to the
 * parent beside what the superclass records.
 */
package com.brinovo.android.backspin.common.model.venue;

import com.brinovo.android.backspin.common.model.Link;

/**
 * Model for Backspin venue category link
 */
public class VenueCategoryLink extends Link<Venue, VenueCategory> {

    protected transient Venue mParent;

    public VenueCategoryLink() {
        // empty constructor for GSON
    }

    public VenueCategoryLink(final String parentId, final String childId, final int scopeId) {
        super(parentId, childId, scopeId);
    }

    @Override
    public Venue getParent() {
        return mParent;
    }

    @Override
    public void setParent(final Venue parent) {
        // Passes the parent to the superclass as well, then keeps the typed copy that getParent
        // returns.
        super.setParent(parent);
        mParent = parent;
    }
}
