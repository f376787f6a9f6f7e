/*
 * Link from one NavigationPoint to another. It keeps its own transient typed copy of the parent in
 * addition to passing the parent to the base Link.
 */
package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.Link;

public class NavigationPointNeighbourLink extends Link<NavigationPoint, NavigationPoint> {

    protected transient NavigationPoint mParent;

    public NavigationPointNeighbourLink() {
        // Empty constructor
    }

    public NavigationPointNeighbourLink(String id, String type, int scopeId) {
        super(id, type, scopeId);
    }

    @Override
    public NavigationPoint getParent() {
        return mParent;
    }

    /**
     * Calls the base setter first so both copies of the parent agree, and getParent reads the
     * local one.
     */
    @Override
    public void setParent(NavigationPoint parent) {
        super.setParent(parent);
        mParent = parent;
    }
}
