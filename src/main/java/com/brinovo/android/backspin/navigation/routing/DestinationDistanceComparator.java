package com.brinovo.android.backspin.navigation.routing;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.navigation.model.DestinationInternal;

import java.util.Comparator;

final class DestinationDistanceComparator implements Comparator {

        private IndoorLocation location;

        DestinationDistanceComparator(IndoorLocation location) {
            this.location = location;
        }

        @Override
        public final int compare(Object o1, Object o2) {
            DestinationInternal lld1 = (DestinationInternal) o1;
            DestinationInternal lld2 = (DestinationInternal) o2;
            return Double.compare(minDistance(lld1), minDistance(lld2));
        }

        /**
         * A destination without locations gets Double.MAX_VALUE and sorts last.
         */
        private double minDistance(DestinationInternal lld) {
            double minDist = Double.MAX_VALUE;
            for (IndoorLocation il : lld.getIndoorLocations()) {
                double distanceTo = il.getDistanceTo(this.location);
                if (distanceTo < minDist) {
                    minDist = distanceTo;
                }
            }
            return minDist;
        }
    }
