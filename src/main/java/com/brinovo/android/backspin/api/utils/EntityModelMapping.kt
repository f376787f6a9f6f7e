/*
 * Converts data-layer entities into the app's model objects and converts account profiles back
 * again. Collection wrappers map each element in order, and entities with relative image or logo
 * URLs receive the serverUrl passed down from their caller. References to other entities are not
 * converted as nested objects: they become link objects holding the referenced id as a string, a
 * type tag and a scopeId. Venues, venue offers, navigation graphs, notification configs, coupons
 * and account profiles call resolveBackLinks only after they are fully built.
 * RootScopeData.toModel gathers every group in one pass.
 */
package com.brinovo.android.backspin.api.utils

import android.annotation.SuppressLint

import com.brinovo.android.backspin.common.model.resolveBackLinks
import com.brinovo.android.backspin.common.model.Beacon
import com.brinovo.android.backspin.common.model.CryptoV2KeyContainer
import com.brinovo.android.backspin.common.model.account.AccountProfile
import com.brinovo.android.backspin.common.model.account.ProfileDomain
import com.brinovo.android.backspin.common.model.account.ProfileDomainValue
import com.brinovo.android.backspin.common.model.account.ProfileFieldDefinition
import com.brinovo.android.backspin.common.model.account.ProfileFieldInput
import com.brinovo.android.backspin.common.model.account.ProfileFreeTextValue
import com.brinovo.android.backspin.common.model.coupon.Coupon
import com.brinovo.android.backspin.common.model.coupon.CouponCategory
import com.brinovo.android.backspin.common.model.coupon.CouponCategoryLink
import com.brinovo.android.backspin.common.model.coupon.CouponVenueLink
import com.brinovo.android.backspin.common.model.coupon.TermsAndConditions
import com.brinovo.android.backspin.common.model.navigation.BarrierPoint
import com.brinovo.android.backspin.common.model.navigation.Level
import com.brinovo.android.backspin.common.model.navigation.LevelPlan
import com.brinovo.android.backspin.common.model.navigation.NavigationGraph
import com.brinovo.android.backspin.common.model.navigation.NavigationPointNeighbourDetail
import com.brinovo.android.backspin.common.model.navigation.NavigationPointNeighbourDetailLink
import com.brinovo.android.backspin.common.model.navigation.NavigationPointNeighbourLink
import com.brinovo.android.backspin.common.model.navigation.Region
import com.brinovo.android.backspin.common.model.navigation.RegionLevelLink
import com.brinovo.android.backspin.common.model.navigation.RegionNeighbourLink
import com.brinovo.android.backspin.common.model.notification.NotificationConfig
import com.brinovo.android.backspin.common.model.notification.NotificationConfigBeaconLink
import com.brinovo.android.backspin.common.model.notification.NotificationConfigVenueLink
import com.brinovo.android.backspin.common.model.notification.NotificationConfigVenueOfferLink
import com.brinovo.android.backspin.common.model.notification.NotificationLocationGeoPoint
import com.brinovo.android.backspin.common.model.venue.RootScopeData
import com.brinovo.android.backspin.common.model.venue.RootVenue
import com.brinovo.android.backspin.common.model.venue.Venue
import com.brinovo.android.backspin.common.model.venue.VenueCategory
import com.brinovo.android.backspin.common.model.venue.VenueCategoryLink
import com.brinovo.android.backspin.common.model.venue.VenueLocation
import com.brinovo.android.backspin.common.model.venue.VenueLocationGeoPoint
import com.brinovo.android.backspin.common.model.venue.VenueOffer
import com.brinovo.android.backspin.common.model.venue.VenueOfferLink
import com.brinovo.android.backspin.common.model.venue.VenueOpeningTime
import com.brinovo.android.backspin.common.model.venue.VenueTimeRange
import com.brinovo.data.entities.AccountProfileEntity
import com.brinovo.data.entities.Barrier
import com.brinovo.data.entities.BeaconEntity
import com.brinovo.data.entities.Beacons
import com.brinovo.data.entities.CouponCategories
import com.brinovo.data.entities.CouponCategoryEntity
import com.brinovo.data.entities.CouponEntity
import com.brinovo.data.entities.Coupons
import com.brinovo.data.entities.CryptoV2Key
import com.brinovo.data.entities.CryptoV2KeyContainerEntity
import com.brinovo.data.entities.DetailedNeighbour
import com.brinovo.data.entities.LevelEntity
import com.brinovo.data.entities.LevelPlanEntity
import com.brinovo.data.entities.Levels
import com.brinovo.data.entities.NavigationGraphEntity
import com.brinovo.data.entities.NavigationGraphs
import com.brinovo.data.entities.NavigationPoint
import com.brinovo.data.entities.NavigationRegion
import com.brinovo.data.entities.NotificationConfigEntity
import com.brinovo.data.entities.NotificationConfigs
import com.brinovo.data.entities.NotificationLocation
import com.brinovo.data.entities.ProfileDomainEntity
import com.brinovo.data.entities.ProfileDomainValueEntity
import com.brinovo.data.entities.ProfileFieldDefinitionEntity
import com.brinovo.data.entities.ProfileFieldInputEntity
import com.brinovo.data.entities.ProfileFreeTextValueEntity
import com.brinovo.data.entities.RootVenueEntity
import com.brinovo.data.entities.RootVenues
import com.brinovo.data.entities.TypedGeoPoint
import com.brinovo.data.entities.VenueCategories
import com.brinovo.data.entities.VenueCategoryEntity
import com.brinovo.data.entities.VenueEntity
import com.brinovo.data.entities.VenueLocationEntity
import com.brinovo.data.entities.VenueOfferEntity
import com.brinovo.data.entities.VenueOffers
import com.brinovo.data.entities.VenueOpeningTimeEntity
import com.brinovo.data.entities.VenueTimeRangeEntity
import com.brinovo.data.entities.Venues

// Every mapped key gets the container set as its parent.
fun CryptoV2KeyContainerEntity.toModel() = CryptoV2KeyContainer().also { container ->
    container.divisor = divisor
    container.offset = offset
    // onEach returns the same mapped list, so the property receives the keys after each has had
    // its parent set, in the entity's key order; an empty key list gives an empty list.
    container.keys = keys.map { it.toModel() }.onEach { it.parent = container }
}

/**
 * The entity and the model class share the simple name CryptoV2Key, so the model type is fully
 * qualified here, and this function is private to the file.
 */
private fun CryptoV2Key.toModel() = com.brinovo.android.backspin.common.model.CryptoV2Key().also { key ->
    key.index = index
    // Inside this also block, the name key refers to the lambda parameter, so this.key is needed
    // to read the entity's field.
    key.key = this.key
}

/**
 * Returns a plain list of RootVenue in the entity's order, with the same serverUrl given to each
 * element.
 */
fun RootVenues.toModel(serverUrl: String) =
    rootVenues.map { it.toModel(serverUrl) }

/**
 * The arguments are positional, so their order must match RootVenue's constructor; swapping two
 * arguments of the same type would still compile. serverUrl goes in as a separate value, and the
 * relative URLs are passed unchanged.
 */
fun RootVenueEntity.toModel(serverUrl: String) =
    RootVenue(
        serverUrl,
        id,
        modifiedAt,
        name,
        description,
        venueType,
        ownScopeId,
        relativeImageUrl,
        relativeLogoUrl,
        customFields
    )

/**
 * The receiver is qualified because the entity and the model share the name RootScopeData. Every
 * group's modifiedAt is copied first and then its items are appended. When an entity group is
 * null, its model group gets a null modifiedAt and keeps whatever items RootScopeData() starts
 * with.
 */
fun com.brinovo.data.entities.RootScopeData.toModel(serverUrl: String) = RootScopeData().also { rootScopeData ->
    rootScopeData.beacons.modifiedAt = beacons?.modifiedAt
    rootScopeData.levels.modifiedAt = levels?.modifiedAt
    // The entity names this group navigationGraphDTOs, while the model calls it navigationGraphs.
    rootScopeData.navigationGraphs.modifiedAt = navigationGraphDTOs?.modifiedAt
    rootScopeData.notificationConfigs.modifiedAt = notificationConfigs?.modifiedAt
    rootScopeData.venueCategories.modifiedAt = venueCategories?.modifiedAt
    rootScopeData.venues.modifiedAt = venues?.modifiedAt
    rootScopeData.venueOffers.modifiedAt = venueOffers?.modifiedAt
    rootScopeData.coupons.modifiedAt = coupons?.modifiedAt
    rootScopeData.couponCategories.modifiedAt = couponCategories?.modifiedAt
    // A group whose item list is null or empty adds nothing but keeps its timestamp. For example,
    // a venues group with a modifiedAt and an empty list gives an empty model group carrying that
    // modifiedAt.
    beacons?.beacons?.forEach { rootScopeData.beacons.items.add(it.toModel()) }
    // Only levels, venue categories, venues, venue offers, coupons and coupon categories take
    // serverUrl; beacons, navigation graphs and notification configs are mapped without it.
    levels?.levels?.forEach { rootScopeData.levels.items.add(it.toModel(serverUrl)) }
    navigationGraphDTOs?.navigationGraphs?.forEach { rootScopeData.navigationGraphs.items.add(it.toModel()) }
    notificationConfigs?.notificationConfigs?.forEach { rootScopeData.notificationConfigs.items.add(it.toModel()) }
    venueCategories?.venueCategories?.forEach { rootScopeData.venueCategories.items.add(it.toModel(serverUrl)) }
    venues?.venues?.forEach { rootScopeData.venues.items.add(it.toModel(serverUrl)) }
    venueOffers?.venueOffers?.forEach { rootScopeData.venueOffers.items.add(it.toModel(serverUrl)) }
    coupons?.coupons?.forEach { rootScopeData.coupons.items.add(it.toModel(serverUrl)) }
    couponCategories?.couponCategories?.forEach { rootScopeData.couponCategories.items.add(it.toModel(serverUrl)) }
}

/**
 * Returns a plain list of Beacon rather than filling a RootScopeData group.
 */
fun Beacons.toModel() = beacons.map { it.toModel() }

/**
 * The suppression covers the whole function, so Android lint's WrongConstant check is skipped for
 * every assignment below.
 */
@SuppressLint("WrongConstant")
fun BeaconEntity.toModel() = Beacon().also { beacon ->
    beacon.id = this.id
    beacon.modifiedAt = this.modifiedAt
    beacon.scopeId = this.scopeId
    beacon.levelNumber = this.levelNumber
    beacon.major = this.major
    beacon.minor = this.minor
    beacon.name = this.name
    beacon.uuid = this.uuid
    beacon.latitude = this.latitude
    beacon.longitude = this.longitude
    beacon.txPower = this.txPower
    beacon.crypto = this.crypto
    // The entity field navigation maps to the model's isNavigation.
    beacon.isNavigation = this.navigation
}

fun Levels.toModel(serverUrl: String) = levels.map { it.toModel(serverUrl) }

/**
 * levelPlanDTO is optional. A null plan gives a Level with a null plan, and otherwise the plan is
 * mapped with serverUrl.
 */
fun LevelEntity.toModel(serverUrl: String) =
    Level(
        id,
        scopeId,
        modifiedAt,
        levelNumber,
        levelPlanDTO?.toModel(serverUrl),
        levelName,
        levelDescription
    )

/**
 * Corner coordinates and the tile zoom range are passed through unchanged, and nothing here checks
 * that tilesZoomRangeMin is at most tilesZoomRangeMax.
 */
fun LevelPlanEntity.toModel(serverUrl: String) =
    LevelPlan(
        serverUrl,
        id,
        modifiedAt,
        rotationInDegrees,
        northEastLatitude,
        northEastLongitude,
        southWestLatitude,
        southWestLongitude,
        relativeImageUrl,
        relativeTilesUrl,
        tilesZoomRangeMin,
        tilesZoomRangeMax
    )

fun VenueCategories.toModel(serverUrl: String) =
    venueCategories.map { it.toModel(serverUrl) }

/**
 * The arguments are positional, so their order must match VenueCategory's constructor.
 */
fun VenueCategoryEntity.toModel(serverUrl: String) =
    VenueCategory(
        serverUrl,
        id,
        scopeId,
        name,
        description,
        relativeImageUrl,
        relativeLogoUrl
    )

fun Venues.toModel(serverUrl: String) = venues.map { it.toModel(serverUrl) }

/**
 * Opening times and locations are mapped as full objects, while categories become links tagged
 * "VenueCategory" that carry the venue's scopeId. For example, category id 42 on a venue in scope
 * 7 gives the link ("42", "VenueCategory", 7). resolveBackLinks runs on the finished Venue.
 */
fun VenueEntity.toModel(serverUrl: String) = Venue(
    serverUrl,
    id,
    scopeId,
    modifiedAt,
    name,
    description,
    venueType,
    url,
    relativeImageUrl,
    relativeLogoUrl,
    openingTimes.map { it.toModel() },
    venueLocations.map { it.toModel() },
    categories.map { VenueCategoryLink(it.id.toString(), "VenueCategory", scopeId) },
    customFields
).also { it.resolveBackLinks() }

/**
 * The polygon is converted point by point in its original order, and typed points go through
 * TypedGeoPoint.toModel below.
 */
fun VenueLocationEntity.toModel() = VenueLocation(
    id,
    modifiedAt,
    levelNumber,
    indoor,
    description,
    name,
    polygon.map { VenueLocationGeoPoint(it.latitude, it.longitude) },
    typedGeoPoints.map { it.toModel() }
)

/**
 * The entity and the model share the name TypedGeoPoint, so the model type is fully qualified.
 */
fun TypedGeoPoint.toModel() =
    com.brinovo.android.backspin.common.model.venue.TypedGeoPoint(
        pointCategory,
        VenueLocationGeoPoint(geoPoint.latitude, geoPoint.longitude)
    )

/**
 * The seven day flags are copied one by one, and the time ranges are appended in order to the list
 * that already exists on the new VenueOpeningTime.
 */
fun VenueOpeningTimeEntity.toModel() = VenueOpeningTime().also { venueOpeningTime ->
    venueOpeningTime.friday = friday
    venueOpeningTime.monday = monday
    venueOpeningTime.saturday = saturday
    venueOpeningTime.sunday = sunday
    venueOpeningTime.thursday = thursday
    venueOpeningTime.tuesday = tuesday
    venueOpeningTime.wednesday = wednesday
    timeRanges.forEach { venueOpeningTime.timeRanges.add(it.toModel()) }
}

/**
 * Hours and minutes are copied as they are, with no check that the start comes before the end.
 */
fun VenueTimeRangeEntity.toModel() = VenueTimeRange().also { timeRange ->
    timeRange.hourFrom = hourFrom
    timeRange.hourUntil = hourUntil
    timeRange.minuteFrom = minuteFrom
    timeRange.minuteUntil = minuteUntil
}

fun VenueOffers.toModel(serverUrl: String) = venueOffers.map { it.toModel(serverUrl) }

/**
 * Each linked venue becomes a link tagged "Venue" that carries the offer's own scopeId, and
 * resolveBackLinks runs once the offer is built.
 */
fun VenueOfferEntity.toModel(serverUrl: String) = VenueOffer(
    serverUrl,
    id,
    scopeId,
    modifiedAt,
    name,
    description,
    offerType,
    relativeImageUrl,
    activeFrom,
    activeUntil,
    url,
    venues.map { VenueOfferLink(it.id.toString(), "Venue", scopeId) },
    customFields
).also { it.resolveBackLinks() }

fun NavigationGraphs.toModel() = navigationGraphs.map { it.toModel() }

/**
 * Regions are added before resolveBackLinks, so the call runs on a graph that already holds all
 * its regions.
 */
fun NavigationGraphEntity.toModel() = NavigationGraph().also { navigationGraph ->
    navigationGraph.id = id
    navigationGraph.scopeId = scopeId
    navigationGraph.modifiedAt = modifiedAt
    navigationGraph.regions.addAll(regions.map { it.toModel() })
    navigationGraph.resolveBackLinks()
}

/**
 * The level is stored only as a link holding the level's id. Barriers and navigation points are
 * mapped as full objects into the region's existing lists.
 */
fun NavigationRegion.toModel() = Region().also { region ->
    region.id = id
    region.scopeId = scopeId
    region.modifiedAt = modifiedAt
    region.name = name
    region.levelLink = RegionLevelLink(level.id.toString(), "Level", scopeId)
    region.northEastLatitude = northEastLatitude
    region.northEastLongitude = northEastLongitude
    region.southWestLatitude = southWestLatitude
    region.southWestLongitude = southWestLongitude
    barriers.forEach { region.barriers.add(it.toModel()) }
    navigationPoints.forEach { region.navigationPoints.add(it.toModel()) }
    // Neighbouring regions are linked by id and not mapped again, so each region is converted only
    // once, by the graph's regions.map.
    neighbours.forEach { region.neighbours.add(RegionNeighbourLink(it.id.toString(), "Region", scopeId)) }
}

/**
 * The model type is qualified because it shares the name Barrier with the entity. Each barrier
 * point keeps its own id and modifiedAt.
 */
fun Barrier.toModel() = com.brinovo.android.backspin.common.model.navigation.Barrier(
    id,
    modifiedAt,
    barrierType,
    strength,
    barrierPoints.map { BarrierPoint(it.id, it.modifiedAt, it.latitude, it.longitude) }
)

/**
 * The model type is qualified because it shares the name NavigationPoint with the entity.
 */
fun NavigationPoint.toModel() =
    com.brinovo.android.backspin.common.model.navigation.NavigationPoint().also { navigationPoint ->
        navigationPoint.id = id
        // scopeId must be set before the loops below, because both kinds of neighbour take their
        // scopeId from navigationPoint.scopeId.
        navigationPoint.scopeId = scopeId
        navigationPoint.modifiedAt = modifiedAt
        navigationPoint.latitude = latitude
        navigationPoint.longitude = longitude
        neighbours.forEach {
            // A plain neighbour is kept only as a link tagged "NavigationPoint", holding the
            // neighbour's id as a string.
            navigationPoint.neighbourLinks.add(NavigationPointNeighbourLink(it.id.toString(), "NavigationPoint", navigationPoint.scopeId))
        }
        // Detailed neighbours keep their distance, weight and barrier-free flag, and carry their
        // own link to the neighbour point.
        detailedNeighbours.forEach { navigationPoint.detailedNeighbours.add(it.toModel(navigationPoint.scopeId)) }
    }

/**
 * The scopeId parameter is the owning point's scope, and it is used for both the detail object and
 * its link to the neighbour.
 */
fun DetailedNeighbour.toModel(scopeId: Int) = NavigationPointNeighbourDetail(
    id,
    scopeId,
    neighbourType,
    distance,
    weight,
    barrierFree,
    NavigationPointNeighbourDetailLink(neighbour.id.toString(), "NavigationPoint", scopeId)
)

fun NotificationConfigs.toModel() = notificationConfigs.map { it.toModel() }

/**
 * Beacons and venues become lists of links, but the offer is a single link, so offer must be
 * present on the entity. Locations are mapped as full objects, and resolveBackLinks runs last.
 */
fun NotificationConfigEntity.toModel() = NotificationConfig(
    id,
    scopeId,
    modifiedAt,
    title,
    message,
    activeFrom,
    activeUntil,
    dayTimeFrom,
    dayTimeUntil,
    notificationType,
    rangeType,
    maxNotificationsNumber,
    infiniteNotifications,
    dwellTimeInMinutes,
    duration,
    targetDeviceOs,
    triggerType,
    beacons.map { NotificationConfigBeaconLink(it.id.toString(), "Beacon", scopeId) },
    venues.map { NotificationConfigVenueLink(it.id.toString(), "Venue", scopeId) },
    NotificationConfigVenueOfferLink(offer.id.toString(), "VenueOffer", scopeId),
    locations.map { it.toModel() },
    customFields
).also { it.resolveBackLinks() }

/**
 * The polygon is converted in order and the center is converted separately, both to
 * NotificationLocationGeoPoint.
 */
fun NotificationLocation.toModel() =
    com.brinovo.android.backspin.common.model.notification.NotificationLocation(
        levelNumber,
        polygon.map { NotificationLocationGeoPoint(it.latitude, it.longitude) },
        NotificationLocationGeoPoint(center.latitude, center.longitude)
    )

fun CouponCategories.toModel(serverUrl: String) =
    couponCategories.map { it.toModel(serverUrl) }

/**
 * The arguments are positional, and unlike the venue category mapping this constructor also takes
 * modifiedAt.
 */
fun CouponCategoryEntity.toModel(serverUrl: String) =
    CouponCategory(
        serverUrl,
        id,
        scopeId,
        modifiedAt,
        name,
        description,
        relativeImageUrl,
        relativeLogoUrl
    )

fun Coupons.toModel(serverUrl: String) = coupons.map { it.toModel(serverUrl) }

/**
 * Activity ranges and visibility ranges are converted the same way into separate lists. The terms
 * are rebuilt from valueType and value, and categories and venues become links carrying the
 * coupon's scopeId.
 */
fun CouponEntity.toModel(serverUrl: String) = Coupon(
    serverUrl,
    id,
    scopeId,
    modifiedAt,
    name,
    content,
    contentType,
    relativeImageUrl,
    relativeLogoUrl,
    priority,
    codeRepresentationType,
    code,
    activityDayAndTimeRanges.map { com.brinovo.android.backspin.common.model.coupon.DayAndTimeRange(it.activeFrom, it.activeUntil) },
    visibilityDayAndTimeRanges.map { com.brinovo.android.backspin.common.model.coupon.DayAndTimeRange(it.activeFrom, it.activeUntil) },
    TermsAndConditions(termsAndConditions.valueType, termsAndConditions.value),
    categories.map { CouponCategoryLink(it.id.toString(), "CouponCategory", scopeId) },
    venues.map { CouponVenueLink(it.id.toString(), "Venue", scopeId) },
    customFields
).also { it.resolveBackLinks() }

/**
 * Each field definition is built inline. Its domain and fieldInput are always created, even when
 * they hold no values, and this is what lets toEntity rely on them later.
 */
fun AccountProfileEntity.toModel() = AccountProfile().also { profile ->
    profile.accountId = this.accountId
    profile.profileConfigId = this.profileConfigId
    this.profileFields.forEach { field ->
        profile.profileFieldDefinitions.add(
            ProfileFieldDefinition().also { profileField ->
                profileField.label = field.label
                profileField.inputDataType = field.inputDataType
                profileField.inputType = field.inputType
                profileField.domain = ProfileDomain().also { domain ->
                    domain.domainType = field.domain.domainType
                    // Domain values are appended in the order they arrive, so the model's list
                    // matches the entity's list.
                    field.domain.domainValues.forEach { value -> domain.domainValues.add(value.toModel()) }
                }
                profileField.fieldInput = ProfileFieldInput().also { fieldInput ->
                    fieldInput.fieldConfigId = field.fieldInput.fieldConfigId
                    // The ends of a range are optional; a missing end stays null instead of
                    // becoming an empty value.
                    fieldInput.domainRangeFrom = field.fieldInput.domainRangeFrom?.toModel()
                    fieldInput.domainRangeTo = field.fieldInput.domainRangeTo?.toModel()
                    field.fieldInput.domainValues.forEach { value -> fieldInput.domainValues.add(value.toModel()) }
                    fieldInput.freeTextRangeFrom = field.fieldInput.freeTextRangeFrom?.toModel()
                    fieldInput.freeTextRangeTo = field.fieldInput.freeTextRangeTo?.toModel()
                    field.fieldInput.freeTextValues.forEach { value -> fieldInput.freeTextValues.add(value.toModel()) }
                }
            }
        )
    }
    // resolveBackLinks runs only after every field definition has been added.
    profile.resolveBackLinks()
}

/**
 * Wraps the entity's value in a new ProfileFreeTextValue.
 */
fun ProfileFreeTextValueEntity.toModel() =
    ProfileFreeTextValue().also { it.value = this.value }

/**
 * Passes the label and the domainValueConfigId to the constructor in that order.
 */
fun ProfileDomainValueEntity.toModel() =
    ProfileDomainValue(this.label, this.domainValueConfigId)

/**
 * Reverses AccountProfileEntity.toModel field by field. It requires each definition's domain and
 * fieldInput to be non-null; profiles produced by toModel always satisfy this, but profiles built
 * elsewhere may not.
 */
fun AccountProfile.toEntity() = AccountProfileEntity().also { profileEntity ->
    profileEntity.accountId = this.accountId
    profileEntity.profileConfigId = this.profileConfigId
    // Definitions are converted in list order, so the entity's fields keep the model's order.
    this.profileFieldDefinitions.forEach { field ->
        profileEntity.profileFields += (
            ProfileFieldDefinitionEntity().also { profileField ->
                profileField.label = field.label
                profileField.inputDataType = field.inputDataType
                profileField.inputType = field.inputType
                profileField.domain = ProfileDomainEntity().also { domain ->
                    domain.domainType = field.domain!!.domainType
                    field.domain!!.domainValues.forEach { value -> domain.domainValues += value.toEntity() }
                }
                profileField.fieldInput = ProfileFieldInputEntity().also { fieldInput ->
                    fieldInput.fieldConfigId = field.fieldInput!!.fieldConfigId
                    // Optional range ends stay null and are converted only when present.
                    fieldInput.domainRangeFrom = field.fieldInput!!.domainRangeFrom?.toEntity()
                    fieldInput.domainRangeTo = field.fieldInput!!.domainRangeTo?.toEntity()
                    // Domain values and free-text values are appended one at a time in their
                    // original order.
                    field.fieldInput!!.domainValues.forEach { value -> fieldInput.domainValues += value.toEntity() }
                    fieldInput.freeTextRangeFrom = field.fieldInput!!.freeTextRangeFrom?.toEntity()
                    fieldInput.freeTextRangeTo = field.fieldInput!!.freeTextRangeTo?.toEntity()
                    field.fieldInput!!.freeTextValues.forEach { value -> fieldInput.freeTextValues += value.toEntity() }
                }
            }
        )
    }
}

/**
 * Reverses ProfileFreeTextValueEntity.toModel by copying the single value.
 */
fun ProfileFreeTextValue.toEntity() = ProfileFreeTextValueEntity().also {
    it.value = this.value
}

/**
 * Reverses ProfileDomainValueEntity.toModel, setting the label and the domainValueConfigId as
 * properties.
 */
fun ProfileDomainValue.toEntity() = ProfileDomainValueEntity().also {
    it.label = this.label
    it.domainValueConfigId = this.domainValueConfigId
}
