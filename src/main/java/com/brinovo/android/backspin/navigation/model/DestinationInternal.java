/*
 * Wraps a fixed-size list of indoor locations passed as varargs and compares two destinations
 * element by element, in order.
 */
package com.brinovo.android.backspin.navigation.model;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;

import java.util.Arrays;
import java.util.List;

/**
 * Holds a list of IndoorLocations.
 */
public class DestinationInternal {

    private List<IndoorLocation> locations;

    public DestinationInternal(IndoorLocation... locations) {
        // Arrays.asList backs the list by the varargs array, so the list returned by the getter
        // has a fixed size and add or remove on it throws UnsupportedOperationException.
        this.locations = Arrays.asList(locations);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof DestinationInternal)) {
            return false;
        }
        boolean isEqual = true;
        DestinationInternal otherDestination = (DestinationInternal) o;

        // Equal only with the same length and equal locations at every index, so the same
        // locations in another order are not equal.
        if (locations.size() == otherDestination.locations.size()) {
            for (int i = 0; i < locations.size(); i++) {
                if (!locations.get(i).equals(otherDestination.locations.get(i))) {
                    isEqual = false;
                }
            }
        } else {
            isEqual = false;
        }

        return isEqual;
    }

    public List<IndoorLocation> getIndoorLocations() {
        return locations;
    }

}
