package com.brinovo.android.backspin.common.model.collection;

import com.brinovo.android.backspin.common.model.navigation.Level;

/**
 * A collection of levels as retrieved from the Backspin Cloud
 */
public class Levels extends RootScopeDataCollection<Level> {
}
