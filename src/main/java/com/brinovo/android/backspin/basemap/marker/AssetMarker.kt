package com.brinovo.android.backspin.basemap.marker

import com.brinovo.android.backspin.assets.model.Asset

/**
 * [AssetMarker] shows an [Asset] as an indoor marker on the basemap.
 *
 * @param [asset] the initial asset
 */
abstract class AssetMarker(
        var asset: Asset
) : IndoorMarker(asset.position.indoorLocation) {

    /**
     * Asset markers are never merged into clusters and are drawn at a fixed z-index of 0.95.
     */
    init {
        mClusteringEnabled = false
        mZIndex = 0.95f
    }

    /**
     * Whether the asset shown by this marker is expired.
     */
    var isExpired: Boolean = false
}
