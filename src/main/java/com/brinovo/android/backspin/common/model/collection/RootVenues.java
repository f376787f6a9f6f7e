package com.brinovo.android.backspin.common.model.collection;

import com.brinovo.android.backspin.common.model.venue.RootVenue;

/**
 * A collection of root venues as retrieved from the Backspin Cloud
 */
public class RootVenues extends RootScopeDataCollection<RootVenue> {

}
