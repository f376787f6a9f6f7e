/*
 * Orders graph nodes by the distances IntersectionFinder records in its nodeDistances map while
 * collecting candidates, so sorted candidates run nearest first.
 */
package com.brinovo.android.backspin.navigation.routing;

import com.brinovo.android.backspin.navigation.model.graph.GraphNode;

import java.util.Comparator;

final class NodeDistanceComparator implements Comparator {

        private IntersectionFinder finder;

        NodeDistanceComparator(IntersectionFinder finder) {
            this.finder = finder;
        }
        
        @Override
        public final int compare(Object o1, Object o2) {
            GraphNode l = (GraphNode) o1;
            GraphNode r = (GraphNode) o2;
            // Both nodes need an entry in that map; a missing one gives null and a
            // NullPointerException.
            return finder.nodeDistances.get(l).compareTo(finder.nodeDistances.get(r));
        }
    }
