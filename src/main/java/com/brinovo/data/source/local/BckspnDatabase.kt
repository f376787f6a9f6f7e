/*
 * Defines the Room database that holds the locally cached entity tables and hands out the DAOs
 * that the local data sources are built from. The database is configured with Converters for
 * column types, and each `create` call builds a new instance backed by a file named after the
 * given name. The local data sources receive DAOs taken from this database and call them directly,
 * with no threading of their own.
 */
package com.brinovo.data.source.local

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import android.content.Context

import com.brinovo.data.entities.AppRegistrationEntity
import com.brinovo.data.entities.AssetEntity
import com.brinovo.data.entities.AssetZoneAlarmEntity
import com.brinovo.data.entities.AssetZoneAlertEntity
import com.brinovo.data.entities.AssetZoneEntity
import com.brinovo.data.entities.BeaconEntity
import com.brinovo.data.entities.Converters
import com.brinovo.data.entities.CouponCategoryEntity
import com.brinovo.data.entities.CouponEntity
import com.brinovo.data.entities.CryptoV2KeyContainerEntity
import com.brinovo.data.entities.LevelEntity
import com.brinovo.data.entities.ModifiedAtEntity
import com.brinovo.data.entities.NavigationGraphEntity
import com.brinovo.data.entities.NotificationConfigEntity
import com.brinovo.data.entities.RootVenueEntity
import com.brinovo.data.entities.VenueCategoryEntity
import com.brinovo.data.entities.VenueEntity
import com.brinovo.data.entities.VenueOfferEntity
import com.brinovo.data.source.local.dao.AppRegistrationDao
import com.brinovo.data.source.local.dao.AssetDao
import com.brinovo.data.source.local.dao.BeaconDao
import com.brinovo.data.source.local.dao.CouponCategoryDao
import com.brinovo.data.source.local.dao.CouponDao
import com.brinovo.data.source.local.dao.CryptoV2KeyDao
import com.brinovo.data.source.local.dao.LevelDao
import com.brinovo.data.source.local.dao.ModifiedAtDao
import com.brinovo.data.source.local.dao.NavigationGraphDao
import com.brinovo.data.source.local.dao.NotificationConfigDao
import com.brinovo.data.source.local.dao.RootVenueDao
import com.brinovo.data.source.local.dao.VenueCategoryDao
import com.brinovo.data.source.local.dao.VenueDao
import com.brinovo.data.source.local.dao.VenueOfferDao

/**
 * Room compares this number with the version stored on the device; because the builder uses
 * destructive fallback, changing it without a matching migration drops and recreates every table,
 * so all cached data is lost.
 */
const val DATABASE_VERSION = 1003

/**
 * Each class listed here becomes a table; an entity missing from this list cannot be queried
 * through any DAO of this database.
 */
@Database(
    entities = [
        AppRegistrationEntity::class,
        AssetEntity::class,
        AssetZoneEntity::class,
        AssetZoneAlarmEntity::class,
        AssetZoneAlertEntity::class,
        ModifiedAtEntity::class,
        RootVenueEntity::class,
        BeaconEntity::class,
        VenueEntity::class,
        VenueCategoryEntity::class,
        VenueOfferEntity::class,
        LevelEntity::class,
        NavigationGraphEntity::class,
        NotificationConfigEntity::class,
        CryptoV2KeyContainerEntity::class,
        CouponEntity::class,
        CouponCategoryEntity::class
    ],
    version = DATABASE_VERSION
)
/**
 * These converters apply to every entity and DAO of this database, so any non-primitive column
 * type must have a conversion in Converters.
 */
@TypeConverters(Converters::class)
abstract class BckspnDatabase : RoomDatabase() {

    companion object {
        /**
         * Appends the extension to the given name, so "venue" opens "venue.db"; DAO calls made on
         * the main thread are allowed rather than rejected, and a fresh instance is built on each
         * call, so callers must keep and reuse the result.
         */
        fun create(context: Context, name: String): BckspnDatabase = Room
                .databaseBuilder(context, BckspnDatabase::class.java, "$name.db")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
    }

    /**
     * Room generates these DAO implementations; the local data sources take them as constructor
     * arguments, and several of those sources also share modifiedAtDao to track per-scope
     * timestamps.
     */
    abstract fun assetDao(): AssetDao
    abstract fun modifiedAtDao(): ModifiedAtDao
    abstract fun rootVenueDao(): RootVenueDao
    abstract fun beaconDao(): BeaconDao
    abstract fun venueDao(): VenueDao
    abstract fun venueCategoryDao(): VenueCategoryDao
    abstract fun venueOfferDao(): VenueOfferDao
    abstract fun levelDao(): LevelDao
    abstract fun notificationConfigDao(): NotificationConfigDao
    abstract fun navigationGraphDao(): NavigationGraphDao
    abstract fun cryptoV2KeyDao(): CryptoV2KeyDao
    abstract fun appRegistrationDao(): AppRegistrationDao
    abstract fun couponDao(): CouponDao
    abstract fun couponCategoryDao(): CouponCategoryDao
}
