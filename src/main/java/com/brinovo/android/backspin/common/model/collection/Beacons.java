package com.brinovo.android.backspin.common.model.collection;

import com.brinovo.android.backspin.common.model.Beacon;

/**
 * A collection of beacons as retrieved from the Backspin Cloud
 */
public class Beacons extends RootScopeDataCollection<Beacon> {
}
