package com.brinovo.android.backspin.basemap.assets

/**
 * Chooses how a marker is shown once its asset counts as expired.
 */
enum class AssetMarkerExpirationHandling {
    /** Don't do any expiration handling. */
    NONE,
    /** Gray out the marker. */
    GRAY_OUT,
    /** Completely hide the marker. */
    HIDE
}
