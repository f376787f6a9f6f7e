/*
 * Groups the top-level data collections in one container: beacons, levels, navigation graphs,
 * notification configs, venues, offers, categories and coupons. Each one is nullable and stays
 * null until it is set.
 */
package com.brinovo.data.entities

data class RootScopeData(
    var beacons: Beacons? = null,
    var levels: Levels? = null,
    var navigationGraphDTOs: NavigationGraphs? = null,
    var notificationConfigs: NotificationConfigs? = null,
    var venues: Venues? = null,
    var venueOffers: VenueOffers? = null,
    var venueCategories: VenueCategories? = null,
    var coupons: Coupons? = null,
    var couponCategories: CouponCategories? = null
)
