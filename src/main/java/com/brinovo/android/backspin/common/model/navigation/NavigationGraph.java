package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.venue.ScopeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A navigation graph of a scope: its regions with their points, barriers and neighbours.
 */
public class NavigationGraph extends ScopeModel {

    private List<Region> regions;

    /**
     * regions stays null until getRegions is first called. The list is then returned by reference,
     * so callers change the graph's own list.
     */
    public NavigationGraph() {
    }

    /**
     * Creates the list on first call when JSON left it null, so callers can add to it.
     */
    public List<Region> getRegions() {
        if (regions == null) regions = new ArrayList<>();
        return regions;
    }
}
