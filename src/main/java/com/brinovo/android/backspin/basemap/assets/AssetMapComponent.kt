package com.brinovo.android.backspin.basemap.assets

private const val ASSETS_UPDATE_POSITION_INTERVAL_MS = 2000
/**
 * Movement up to this many meters is tolerated before a position counts as new.
 */
private const val ASSETS_NEW_NAVIGATION_THRESHOLD_METERS = 5.0 // allowed movement in meters
private const val ASSETS_UPDATE_POSITION_ANIMATION_MS = 1800
