package com.brinovo.android.backspin.common.model.collection;

import com.brinovo.android.backspin.common.model.navigation.NavigationGraph;

/**
 * A collection of navigation graphs as retrieved from the Backspin Cloud
 */
public class NavigationGraphs extends RootScopeDataCollection<NavigationGraph> {
}
