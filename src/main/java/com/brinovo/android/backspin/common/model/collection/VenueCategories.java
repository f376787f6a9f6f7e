package com.brinovo.android.backspin.common.model.collection;

import com.brinovo.android.backspin.common.model.venue.VenueCategory;

/**
 * A collection of venue categories as retrieved from the Backspin Cloud
 */
public class VenueCategories extends RootScopeDataCollection<VenueCategory> {

}
