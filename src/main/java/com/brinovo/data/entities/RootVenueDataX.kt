/*
 * Bundles one venue data set: a modification stamp, beacons, levels, a navigation graph,
 * notifications, venues, offers, categories and a crypto configuration.
 */
package com.brinovo.data.entities

/**
 * Every property has a default, so the no-argument constructor builds an empty instance with empty
 * lists and default-constructed nested entities.
 */
data class RootVenueDataX(
    var modifiedAt: ModifiedAtEntityX = ModifiedAtEntityX(),
    var beacons: List<BeaconEntityX> = ArrayList(),
    var levels: List<LevelEntityX> = ArrayList(),
    var navigationGraph: NavigationGraphEntityX = NavigationGraphEntityX(),
    var notifications: List<NotificationConfigEntityX> = ArrayList(),
    var venues: List<VenueEntityX> = ArrayList(),
    var offers: List<VenueOfferEntityX> = ArrayList(),
    var venueCategories: List<VenueCategoryEntityX> = ArrayList(),
    var cryptoV2Config: CryptoV2ConfigEntityX = CryptoV2ConfigEntityX()
)
