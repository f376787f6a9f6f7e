/*
 * Bundles an asset's marker, its level indicator and its last refresh time in milliseconds.
 */
package com.brinovo.android.backspin.basemap.assets

import com.brinovo.android.backspin.basemap.marker.AssetMarker
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelIndicator

open class AssetItems(
    val marker: AssetMarker,
    var indicator: LevelIndicator,
    var lastPositionUpdate: Long
)
