/*
 * Link whose parent is a NavigationPointNeighbourDetail and whose target type is NavigationPoint.
 * It keeps its own transient typed copy of the parent in addition to handing the parent to the
 * base Link.
 */
package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.Link;

public class NavigationPointNeighbourDetailLink extends Link<NavigationPointNeighbourDetail, NavigationPoint> {

    protected transient NavigationPointNeighbourDetail mParent;

    public NavigationPointNeighbourDetailLink() {
        // Empty constructor
    }

    public NavigationPointNeighbourDetailLink(String id, String type, int scopeId) {
        super(id, type, scopeId);
    }

    @Override
    public NavigationPointNeighbourDetail getParent() {
        return mParent;
    }

    /**
     * Forwards to the base class first so it records the parent too, then stores the copy that
     * getParent returns.
     */
    @Override
    public void setParent(NavigationPointNeighbourDetail parent) {
        super.setParent(parent);
        mParent = parent;
    }
}
