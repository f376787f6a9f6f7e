/*
 * Orders destinations by the smallest distance from any of their indoor locations to one fixed
 * reference location; RouteUtil.sortByDistance uses it to sort a copy of a destination list
 * nearest first.
 */
package com.brinovo.android.backspin.navigation.routing;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.navigation.model.DestinationInternal;

import java.util.Comparator;

final class DestinationDistanceComparator implements Comparator {

        private IndoorLocation location;

        DestinationDistanceComparator(IndoorLocation location) {
            this.location = location;
        }

        /**
         * Both arguments are cast to DestinationInternal, so other types throw ClassCastException;
         * equal minimum distances compare as 0.
         */
        @Override
        public final int compare(Object o1, Object o2) {
            DestinationInternal destination1 = (DestinationInternal) o1;
            DestinationInternal destination2 = (DestinationInternal) o2;
            return Double.compare(minDistance(destination1), minDistance(destination2));
        }

        private double minDistance(DestinationInternal destination) {
            // Starting at Double.MAX_VALUE makes a destination with no indoor locations sort last;
            // locations at distances 3 and 7 give 3.
            double minDist = Double.MAX_VALUE;
            for (IndoorLocation il : destination.getIndoorLocations()) {
                double distanceTo = il.getDistanceTo(this.location);
                if (distanceTo < minDist) {
                    minDist = distanceTo;
                }
            }
            return minDist;
        }
    }
