/*
 * Extension functions that fill in the upward references of model trees. Each one walks an
 * entity's child collections and points every child at its owner. The navigation pass also copies
 * each region's scopeId down to its barriers, navigation points and neighbour details. Parent
 * fields read before the matching call may still be unset. Nullable children are skipped through
 * safe calls.
 */
@file:JvmName("BaseEntityKt")

package com.brinovo.android.backspin.common.model

import com.brinovo.android.backspin.common.model.account.AccountProfile
import com.brinovo.android.backspin.common.model.coupon.Coupon
import com.brinovo.android.backspin.common.model.navigation.NavigationGraph
import com.brinovo.android.backspin.common.model.notification.NotificationConfig
import com.brinovo.android.backspin.common.model.venue.Venue
import com.brinovo.android.backspin.common.model.venue.VenueOffer

fun AccountProfile.resolveBackLinks() {
    // Each definition gets this profile as its parent, and then the children of its domain and
    // fieldInput are linked.
    profileFieldDefinitions.forEach {
        it.parentAccountProfile = this

        it.domain?.domainValues?.forEach { domainValue ->
            domainValue.parentDomain = it.domain
        }

        // Both range bounds point at the definition's own domain, not at one held by fieldInput,
        // so when domain is null they are set to null.
        it.fieldInput?.domainRangeFrom?.parentDomain = it.domain
        it.fieldInput?.domainRangeTo?.parentDomain = it.domain
        it.fieldInput?.domainValues?.forEach { domainValue ->
            domainValue.parentFieldInput = it.fieldInput
        }

        it.fieldInput?.freeTextRangeFrom?.parentFieldInput = it.fieldInput
        it.fieldInput?.freeTextRangeTo?.parentFieldInput = it.fieldInput
        it.fieldInput?.freeTextValues?.forEach { freeText ->
            freeText.parentFieldInput = it.fieldInput
        }
    }
}

fun Venue.resolveBackLinks() {
    venueLocations.forEach { venueLocation ->
        venueLocation.parentVenue = this
        venueLocation.center?.parentVenueLocation = venueLocation
        venueLocation.geoPoints.forEach { geoPoint ->
            geoPoint.parentVenueLocation = venueLocation
        }
        venueLocation.typedGeoPoints.forEach { typedGeoPoint ->
            typedGeoPoint.parentVenueLocation = venueLocation
            // The wrapped geoPoint is linked straight to the venue location, skipping the typed
            // wrapper.
            typedGeoPoint.geoPoint.parentVenueLocation = venueLocation
        }
    }

    venueCategoryLinks.forEach {
        it.parent = this
    }
    openingTimes.forEach { venueOpeningTime ->
        venueOpeningTime.parentVenue = this
        venueOpeningTime.timeRanges.forEach { timeRange ->
            timeRange.parentVenueOpeningTime = venueOpeningTime
        }
    }
}

fun VenueOffer.resolveBackLinks() {
    venueOfferLinks.forEach { link -> link.parent = this }
}

fun NavigationGraph.resolveBackLinks() {
    regions.forEach { region ->
        region.parentNavigationGraph = this
        region.levelLink.parent = region

        // scopeId is overwritten with the region's value, replacing whatever the barrier held
        // before.
        region.barriers.forEach { barrier ->
            barrier.scopeId = region.scopeId
            barrier.parentRegion = region

            barrier.barrierPoints.forEach { barrierPoint ->
                barrierPoint.parentBarrier = barrier
            }
        }

        region.navigationPoints.forEach { navigationPoint ->
            navigationPoint.scopeId = region.scopeId
            navigationPoint.parentRegion = region

            navigationPoint.detailedNeighbours.forEach { neighbourDetail ->
                neighbourDetail.scopeId = region.scopeId
                neighbourDetail.parent = navigationPoint

                // This is a second level of linking: the neighbour's parent is the detail entry,
                // not the navigation point.
                neighbourDetail.neighbour.parent = neighbourDetail
            }
        }

        region.neighbours.forEach { link -> link.parent = region }
    }
}

fun NotificationConfig.resolveBackLinks() {
    beaconLinks.forEach { link -> link.parent = this }
    venueLinks.forEach { link -> link.parent = this }
    // offerLink is optional, and when it is null nothing is assigned.
    offerLink?.parent = this

    locations.forEach { location ->
        location.parent = this
        location.polygon.forEach { geoPoint ->
            geoPoint.setParent(location)
        }
    }
}

fun Coupon.resolveBackLinks() {
    visibilityDayAndTimeRanges.forEach { it.setParent(this) }
    activityDayAndTimeRanges.forEach { it.setParent(this) }
    categoryLinks.forEach { it.parent = this }
    venueLinks.forEach { it.parent = this }
}
