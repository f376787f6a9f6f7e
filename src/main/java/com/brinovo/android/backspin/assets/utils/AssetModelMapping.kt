/*
 * Turns data-layer entities for zones, polygons, assets, positions, alarms and alerts into
 * asset-library models. Each list helper just maps its items through the matching single-item
 * toModel. Each single-item mapper first builds its children, then builds the parent, and then in
 * an also block points every child back at that parent. The position mapper takes a scope id that
 * it stamps on every zone link, and the callers in this file pass 0.
 */
package com.brinovo.android.backspin.assets.utils

import com.brinovo.android.backspin.assets.model.Asset
import com.brinovo.android.backspin.assets.model.AssetPosition
import com.brinovo.android.backspin.assets.model.AssetPositionZoneLink
import com.brinovo.android.backspin.assets.model.Zone
import com.brinovo.android.backspin.assets.model.ZoneAlarm
import com.brinovo.android.backspin.assets.model.ZoneAlarmZoneLink
import com.brinovo.android.backspin.assets.model.ZoneAlert
import com.brinovo.android.backspin.assets.model.ZoneAlertZoneLink
import com.brinovo.android.backspin.assets.model.ZonePolygon
import com.brinovo.android.backspin.assets.model.ZonePolygonCorner
import com.brinovo.data.entities.AssetEntity
import com.brinovo.data.entities.AssetPositionEntity
import com.brinovo.data.entities.AssetZoneAlarmEntity
import com.brinovo.data.entities.AssetZoneAlertEntity
import com.brinovo.data.entities.AssetZoneEntity
import com.brinovo.data.entities.AssetZonePolygonEntity

/*
 * This file contains functions to map entity models to assets library models.
 */

fun List<AssetZoneEntity>.toZoneModels(): List<Zone> {
    return map { it.toModel() }
}

/**
 * The polygons are mapped before the Zone exists, so their zone back-reference can only be set
 * afterwards in the also block. Without that step every polygon's zone would stay unset.
 */
fun AssetZoneEntity.toModel(): Zone {
    return Zone(
        id,
        rootVenueId,
        modifiedAt,
        name,
        polygons.map { it.toModel() }
    ).also {
        it.polygons.forEach { polygon ->
            polygon.zone = it
        }
    }
}

/**
 * Only latitude and longitude are copied from each corner entity. Each new corner is then linked
 * back to this polygon.
 */
fun AssetZonePolygonEntity.toModel(): ZonePolygon {
    return ZonePolygon(
        levelNumber,
        corners.map { ZonePolygonCorner(it.latitude, it.longitude) }
    ).also {
        it.corners.forEach { corner ->
            corner.zonePolygon = it
        }
    }
}

fun List<AssetEntity>.toAssetModels(): List<Asset> {
    return map { it.toModel() }
}

/**
 * When position is null the Asset gets a null position, and the safe call below skips the
 * back-link.
 */
fun AssetEntity.toModel(): Asset {
    return Asset(
        id,
        rootVenueId,
        modifiedAt,
        name,
        externalId,
        position?.toModel(0),
        customFields
    ).also {
        it.position?.asset = it
    }
}

/**
 * The type is always Asset.TYPE. For example, two zones with scopeId 0 give two links, each typed
 * "Zone" with scope 0.
 */
fun AssetPositionEntity.toModel(scopeId: Int): AssetPosition {
    return AssetPosition(
        Asset.TYPE,
        objectId,
        latitude,
        longitude,
        levelNumber,
        accuracy,
        timestamp,
        zones.map { AssetPositionZoneLink(it.id, "Zone", scopeId) }
    ).also {
        it.zoneLinks.forEach { link ->
            link.parent = it
        }
    }
}

fun List<AssetZoneAlarmEntity>.toAlarmModels(): List<ZoneAlarm> {
    return map { it.toModel() }
}

/**
 * The numeric id becomes a String, and each zone link gets scope 0.
 */
fun AssetZoneAlarmEntity.toModel(): ZoneAlarm {
    return ZoneAlarm(
        id.toString(),
        rootVenueId,
        modifiedAt,
        assetId,
        active,
        trigger,
        zones.map { ZoneAlarmZoneLink(it.id, "Zone", 0) }
    ).also {
        it.zoneLinks.forEach { link ->
            link.parent = it
        }
    }
}

fun List<AssetZoneAlertEntity>.toAlertModels(): List<ZoneAlert> {
    return map { it.toModel() }
}

/**
 * Here position is mapped without a null check, using scope 0.
 */
fun AssetZoneAlertEntity.toModel(): ZoneAlert {
    return ZoneAlert(
        assetId,
        assetId,
        timestamp,
        trigger,
        position.toModel(0),
        zones.map { ZoneAlertZoneLink(it.id, "Zone", 0) }
    ).also {
        it.zoneLinks.forEach { link ->
            link.parent = it
        }
    }
}
