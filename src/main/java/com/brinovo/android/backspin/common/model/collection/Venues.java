package com.brinovo.android.backspin.common.model.collection;

import com.brinovo.android.backspin.common.model.venue.Venue;

/**
 * A collection of venues as retrieved from the Backspin Cloud
 */
public class Venues extends RootScopeDataCollection<Venue> {

}
