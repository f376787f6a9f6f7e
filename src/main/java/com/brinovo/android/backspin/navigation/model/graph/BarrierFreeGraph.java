package com.brinovo.android.backspin.navigation.model.graph;

import com.brinovo.android.backspin.common.model.navigation.NavigationGraph;
import com.brinovo.android.backspin.common.model.navigation.NavigationPointNeighbourDetail;

import java.util.List;

/**
 * A {@link BarrierFreeGraph} contains all edges where {@link NavigationPointNeighbourDetail#isBarrierFree()} is either absent or true.
 * <p>
 * Allows to only search the accessible parts of a graph.
 */
public class BarrierFreeGraph extends Graph {

    public BarrierFreeGraph(List<NavigationGraph> navigationGraphs) {
        super(navigationGraphs);
    }

    @Override
    protected final boolean isNeighbourAllowed(NavigationPointNeighbourDetail neighbourDetail) {
        return neighbourDetail == null || neighbourDetail.isBarrierFree();
    }

}
