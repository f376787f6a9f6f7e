/*
 * Turns values that Room cannot store directly into column-friendly forms: a Date becomes its
 * epoch-millisecond Long, and lists, maps and single objects become JSON text through the shared
 * GsonUtil.gson instance. The methods come in pairs, with each "from" method writing the JSON that
 * its matching "FromString" method reads back, so the two sides of a pair must keep the same
 * element type. Each reader builds an anonymous TypeToken subclass so that Gson sees the full
 * generic type, which erasure would otherwise hide. The likes and account profile pairs carry no
 * @TypeConverter annotation, so Room does not pick them up.
 */
package com.brinovo.data.entities

import android.arch.persistence.room.TypeConverter
import com.brinovo.android.backspin.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import java.util.Date
import java.util.HashMap

/**
 * Room supports primitive types by default, for anything more complex we need to introduce converters and provide
 * custom ("translation") logic.
 */
class Converters {

    /**
     * A null column stays null; any other value is read as milliseconds since the epoch, so 0
     * gives 1970-01-01T00:00:00Z.
     */
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return if (value == null) null else Date(value)
    }

    /**
     * This is the inverse of fromTimestamp: getTime returns epoch milliseconds, and the safe call
     * keeps a null Date as a null column.
     */
    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    /* CRYPTO V2 KEYS */

    @TypeConverter
    fun cryptoV2KeysFromString(value: String): List<CryptoV2Key> {
        // The empty anonymous subclass keeps List<CryptoV2Key> at runtime; with a raw List, Gson
        // would fill the list with generic maps instead of CryptoV2Key objects.
        val listType = object : TypeToken<List<CryptoV2Key>>() {

        }.getType()
        // The text is expected to be JSON written by fromCryptoV2Keys, and malformed text makes
        // Gson throw instead of returning a value.
        return GsonUtil.gson.fromJson(value, listType)
    }

    /**
     * An empty list is written as "[]", which reads back as an empty list rather than null.
     */
    @TypeConverter
    fun fromCryptoV2Keys(list: List<CryptoV2Key>): String {
        return  GsonUtil.gson.toJson(list)
    }

    /* VENUE LOCATION */

    @TypeConverter
    fun venueLocationsFromString(value: String): List<VenueLocationEntity> {
        val listType = object : TypeToken<List<VenueLocationEntity>>() {

        }.getType()
        return GsonUtil.gson.fromJson(value, listType)
    }

    @TypeConverter
    fun fromVenueLocations(list: List<VenueLocationEntity>): String {
        return  GsonUtil.gson.toJson(list)
    }

    /* OPENING TIMES */

    @TypeConverter
    fun venueOpeningTimesFromString(value: String): List<VenueOpeningTimeEntity> {
        val listType = object : TypeToken<List<VenueOpeningTimeEntity>>() {

        }.getType()
        return GsonUtil.gson.fromJson(value, listType)
    }

    @TypeConverter
    fun fromVenueOpeningTimes(list: List<VenueOpeningTimeEntity>): String {
        return  GsonUtil.gson.toJson(list)
    }

    /* LINKS */
    @TypeConverter
    fun linksFromString(value: String): List<LinkEntity> {
        val listType = object : TypeToken<List<LinkEntity>>() {

        }.getType()
        return GsonUtil.gson.fromJson(value, listType)
    }

    @TypeConverter
    fun fromLinks(list: List<LinkEntity>): String {
        return  GsonUtil.gson.toJson(list)
    }

    /* NOTIFICATION LOCATIONS */
    @TypeConverter
    fun notificationLocationFromString(value: String): List<NotificationLocation> {
        val listType = object : TypeToken<List<NotificationLocation>>() {

        }.getType()
        return GsonUtil.gson.fromJson(value, listType)
    }

    @TypeConverter
    fun fromNotificationLocation(list: List<NotificationLocation>): String {
        return  GsonUtil.gson.toJson(list)
    }

    /* NAVIGATION REGIONS */
    @TypeConverter
    fun navigationRegionFromString(value: String): List<NavigationRegion> {
        val listType = object : TypeToken<List<NavigationRegion>>() {

        }.getType()
        return GsonUtil.gson.fromJson(value, listType)
    }

    @TypeConverter
    fun fromNavigationRegion(list: List<NavigationRegion>): String {
        return  GsonUtil.gson.toJson(list)
    }

    /* DETAILED NEIGHBOUR */
    @TypeConverter
    fun detailedNeighbourFromString(value: String): List<DetailedNeighbour> {
        val listType = object : TypeToken<List<DetailedNeighbour>>() {

        }.getType()
        return GsonUtil.gson.fromJson(value, listType)
    }

    @TypeConverter
    fun fromDetailedNeighbour(list: List<DetailedNeighbour>): String {
        return  GsonUtil.gson.toJson(list)
    }

    /* DAY AND TIME RANGE */
    @TypeConverter
    fun dayAndTimeRangeFromString(value: String): List<DayAndTimeRange> {
        val listType = object : TypeToken<List<DayAndTimeRange>>() {

        }.getType()
        return GsonUtil.gson.fromJson(value, listType)
    }

    @TypeConverter
    fun fromDayAndTimeRange(list: List<DayAndTimeRange>): String {
        return  GsonUtil.gson.toJson(list)
    }

    /* ASSET LINK */
    @TypeConverter
    fun assetLinkFromString(value: String): List<AssetLinkEntity> {
        val listType = object : TypeToken<List<AssetLinkEntity>>() {

        }.getType()
        return GsonUtil.gson.fromJson(value, listType)
    }

    @TypeConverter
    fun fromAssetLink(list: List<AssetLinkEntity>): String {
        return  GsonUtil.gson.toJson(list)
    }

    /* ASSET ZONE POLYGON */
    @TypeConverter
    fun assetZonePolygonFromString(value: String): List<AssetZonePolygonEntity> {
        val listType = object : TypeToken<List<AssetZonePolygonEntity>>() {

        }.getType()
        return GsonUtil.gson.fromJson(value, listType)
    }

    @TypeConverter
    fun fromAssetZonePolygon(list: List<AssetZonePolygonEntity>): String {
        return GsonUtil.gson.toJson(list)
    }

    /* ASSET POSITION */
    @TypeConverter
    fun assetPositionFromString(value: String?): AssetPositionEntity? {
        // A null or empty column means there is no position, so parsing is skipped and null is
        // returned.
        if(value.isNullOrEmpty()) {
            return null
        }
        // The token names a single object rather than a list, because the column holds one
        // position.
        val assetPositionType = object: TypeToken<AssetPositionEntity>(){}.getType()
        return GsonUtil.gson.fromJson(value,assetPositionType)
    }

    @TypeConverter
    fun fromAssetPosition(list: AssetPositionEntity?): String {
        // A null position is written as the JSON text "null", which assetPositionFromString parses
        // back to null.
        return GsonUtil.gson.toJson(list)
    }

    /* INT LIST */
    @TypeConverter
    fun intListFromString(value: String): List<Int> {
        // The token keeps Int as the element type; with a raw List, Gson would read each JSON
        // number as a Double.
        val listType = object : TypeToken<List<Int>>() {

        }.getType()
        return GsonUtil.gson.fromJson(value, listType)
    }

    @TypeConverter
    fun fromIntList(list: List<Int>): String {
        return  GsonUtil.gson.toJson(list)
    }

    /* HASH MAP */
    @TypeConverter
    fun hashMapFromString(value: String): HashMap<String, String> {
        // Both keys and values are read as strings, so the stored JSON object must hold only
        // string values.
        val mapType = object : TypeToken<HashMap<String, String>>() {

        }.getType()
        return GsonUtil.gson.fromJson(value, mapType)
    }

    @TypeConverter
    fun fromHashMap(list: HashMap<String, String>): String {
        return  GsonUtil.gson.toJson(list)
    }

    /* ACCOUNT LIKES */
    fun likesFromString(value: String): List<LikeEntity> {
        // This token is needed for the same reason as in the list readers above, although Room
        // does not call this method.
        val listType = object : TypeToken<List<LikeEntity>>() {}.getType()
        return GsonUtil.gson.fromJson(value, listType)
    }

    fun fromLikes(list: List<LikeEntity>): String {
        return  GsonUtil.gson.toJson(list)
    }

    /* ACCOUNT PROFILE */
    fun accountProfileFromString(value: String): AccountProfileEntity? {
        // The result is nullable because Gson returns null when the stored text is the JSON
        // literal "null".
        val type = object : TypeToken<AccountProfileEntity>() {}.getType()
        return GsonUtil.gson.fromJson(value,type)
    }

    fun fromAccountProfile(accountProfile: AccountProfileEntity): String {
        return  GsonUtil.gson.toJson(accountProfile)
    }

}
