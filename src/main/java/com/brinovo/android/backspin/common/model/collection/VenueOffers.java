package com.brinovo.android.backspin.common.model.collection;

import com.brinovo.android.backspin.common.model.venue.VenueOffer;

/**
 * A collection of venue offers as retrieved from the Backspin Cloud
 */
public class VenueOffers extends RootScopeDataCollection<VenueOffer> {

}
