/*
 * Link from one Region to a neighbouring Region. It keeps a transient typed copy of the parent
 * alongside the one held by the base Link.
 */
package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.Link;

public class RegionNeighbourLink extends Link<Region, Region> {

    protected transient Region mParent;

    public RegionNeighbourLink() {
        // Empty constructor
    }

    public RegionNeighbourLink(String id, String type, int scopeId) {
        super(id, type, scopeId);
    }

    @Override
    public Region getParent() {
        return mParent;
    }

    /**
     * Updates the base class first, then the local copy that getParent returns.
     */
    @Override
    public void setParent(Region parent) {
        super.setParent(parent);
        mParent = parent;
    }
}
