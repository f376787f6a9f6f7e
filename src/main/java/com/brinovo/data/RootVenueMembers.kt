/*
 * Names seven root venue data members, each paired with its string key in member.
 */
package com.brinovo.data

enum class RootVenueMembers(val member: String) {
    BEACONS("beacons"),
    LEVELS("levels"),
    VENUE_CATEGORIES("venueCategories"),
    VENUES("venues"),
    OFFERS("offers"),
    NOTIFICATIONS("notifications"),
    NAVIGATION_GRAPH("navigationGraph")
}
