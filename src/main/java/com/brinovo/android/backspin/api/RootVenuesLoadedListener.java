package com.brinovo.android.backspin.api;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.model.venue.RootVenue;

import java.util.List;

/**
 * this listener is called when loading the root venues has finished.
 *
 */
public interface RootVenuesLoadedListener {

    /**
     * this method will be called when root venues have been loaded successfully.
     *
     * @param rootVenues list of loaded root venues
     */
    void onRootVenuesLoaded(List<RootVenue> rootVenues);

    /**
     * this method will be called when root venues couldn't be loaded successfully.
     *
     * @param error the error
     */
    void onError(DataError error);

}
