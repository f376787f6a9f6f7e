/*
 * Wraps a DestinationInternal built from indoor locations; the list constructor converts to an
 * array and reuses the varargs one, and equality and location access delegate to the wrapped
 * object.
 */
package com.brinovo.android.backspin.api.navigation;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.utils.collection.CollectionUtil;
import com.brinovo.android.backspin.navigation.model.DestinationInternal;

import java.util.List;

/**
 * Represents a valid destination for the {@link NavigationTask}.
 */
public class Destination {

    private DestinationInternal mDestinationInternal;

    public Destination(IndoorLocation... locations) {
        mDestinationInternal = new DestinationInternal(locations);
    }

    public Destination(List<IndoorLocation> list) {
        this(CollectionUtil.toArray(IndoorLocation.class, list));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so a null argument returns false here.
        if (!(obj instanceof Destination)) {
            return false;
        }
        return mDestinationInternal.equals(((Destination) obj).mDestinationInternal);
    }

    public List<IndoorLocation> getIndoorLocations() {
        return mDestinationInternal.getIndoorLocations();
    }

    public DestinationInternal getDestinationInternal() {
        // Returns the wrapped object itself, which the task builder and sub-route lookup pass on
        // to internal navigation code.
        return mDestinationInternal;
    }
}
