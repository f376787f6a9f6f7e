package com.brinovo.android.backspin.basemap.cluster

import com.brinovo.android.backspin.basemap.marker.IndoorMarker

/**
 * One cluster: the marker shown for it and all markers it stands for (itself included).
 *
 * @property originalMarker the marker that stays visible and shows the cluster count.
 * @property clusteredMarkers the markers of the cluster, [originalMarker] first.
 */
class ClusterItem(val originalMarker: IndoorMarker, val clusteredMarkers: Collection<IndoorMarker>)
