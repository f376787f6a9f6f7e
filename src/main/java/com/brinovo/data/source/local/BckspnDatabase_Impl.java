/*
 * Describes the app's local SQLite database of seventeen tables and opens it through an open
 * helper built from the caller's configuration. On a new file the helper's delegate creates every
 * table and index and records an identity string. After migrations the delegate checks each table
 * against the schema it expects, and on open it stores the database and starts change tracking.
 * The rest of the class empties all tables in one transaction, names the tables that change
 * tracking watches, and hands out one lazily built data-access object per data kind, each bound to
 * this database instance.
 */
package com.brinovo.data.source.local;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.brinovo.data.source.local.dao.AppRegistrationDao;
import com.brinovo.data.source.local.dao.AppRegistrationDao_Impl;
import com.brinovo.data.source.local.dao.AssetDao;
import com.brinovo.data.source.local.dao.AssetDao_Impl;
import com.brinovo.data.source.local.dao.BeaconDao;
import com.brinovo.data.source.local.dao.BeaconDao_Impl;
import com.brinovo.data.source.local.dao.CouponCategoryDao;
import com.brinovo.data.source.local.dao.CouponCategoryDao_Impl;
import com.brinovo.data.source.local.dao.CouponDao;
import com.brinovo.data.source.local.dao.CouponDao_Impl;
import com.brinovo.data.source.local.dao.CryptoV2KeyDao;
import com.brinovo.data.source.local.dao.CryptoV2KeyDao_Impl;
import com.brinovo.data.source.local.dao.LevelDao;
import com.brinovo.data.source.local.dao.LevelDao_Impl;
import com.brinovo.data.source.local.dao.ModifiedAtDao;
import com.brinovo.data.source.local.dao.ModifiedAtDao_Impl;
import com.brinovo.data.source.local.dao.NavigationGraphDao;
import com.brinovo.data.source.local.dao.NavigationGraphDao_Impl;
import com.brinovo.data.source.local.dao.NotificationConfigDao;
import com.brinovo.data.source.local.dao.NotificationConfigDao_Impl;
import com.brinovo.data.source.local.dao.RootVenueDao;
import com.brinovo.data.source.local.dao.RootVenueDao_Impl;
import com.brinovo.data.source.local.dao.VenueCategoryDao;
import com.brinovo.data.source.local.dao.VenueCategoryDao_Impl;
import com.brinovo.data.source.local.dao.VenueDao;
import com.brinovo.data.source.local.dao.VenueDao_Impl;
import com.brinovo.data.source.local.dao.VenueOfferDao;
import com.brinovo.data.source.local.dao.VenueOfferDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database that the base class drives: the base calls createOpenHelper and
 * createInvalidationTracker during setup, and the getters below reuse the inherited open helper
 * and transaction methods. The class keeps three pieces of shared state: the fourteen cached
 * data-access fields, the inherited mDatabase set on open, and the inherited mCallbacks list that
 * receives create and open events.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class BckspnDatabase_Impl extends BckspnDatabase {
  // Cache for the lazily created data-access object, and a pattern that every field below repeats.
  // Null until the first getter call, then fixed for the life of this database object. Declaring
  // it volatile lets the unlocked first check in the getter see a fully built instance published
  // by another thread, not a half-built one.
  private volatile AppRegistrationDao _appRegistrationDao;

  // Set once by assetDao; the same double-checked pattern as the field above.
  private volatile AssetDao _assetDao;

  // Set once by modifiedAtDao and shared by every caller after that.
  private volatile ModifiedAtDao _modifiedAtDao;

  // Set once by rootVenueDao under the lock on this database object.
  private volatile RootVenueDao _rootVenueDao;

  // Set once by beaconDao; it stays null until something asks for beacon access.
  private volatile BeaconDao _beaconDao;

  // Set once by venueDao; the getter builds it the first time a caller asks for it.
  private volatile VenueDao _venueDao;

  private volatile VenueCategoryDao _venueCategoryDao;

  private volatile VenueOfferDao _venueOfferDao;

  private volatile LevelDao _levelDao;

  // Set once by navigationGraphDao; concurrent first calls still leave exactly one instance stored
  // here.
  private volatile NavigationGraphDao _navigationGraphDao;

  private volatile NotificationConfigDao _notificationConfigDao;

  // Set once by cryptoV2KeyDao, using the same lazy, locked construction as the other data-access
  // fields.
  private volatile CryptoV2KeyDao _cryptoV2KeyDao;

  private volatile CouponDao _couponDao;

  private volatile CouponCategoryDao _couponCategoryDao;

  // Builds the SQLite open helper for this database. The delegate below supplies create, drop,
  // open and validation steps. Together with the identity string, it becomes the helper's
  // callback, and the caller's factory creates the helper from the configured context and file
  // name. Nothing is opened here; the callbacks run only when a readable or writable database is
  // first requested.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The number given to the delegate is the schema version that the open helper compares with
    // the version stored in the file. That comparison decides whether the file is created from
    // scratch, migrated, or just opened. The identity string passed after the delegate must stay
    // equal to the one written into room_master_table in createAllTables, because the helper
    // checks the stored value against it when it opens the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1003) {
      // Runs on a brand-new database file, and again after a destructive rebuild following
      // dropAllTables. The statements run in order: each CREATE INDEX comes right after its table,
      // because an index can only be built on a table that already exists. The final two
      // statements record the identity row that later opens check.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // registrationId is the only nullable column here, and deviceId is the primary key, so at
        // most one registration row exists per device id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppRegistration` (`registrationId` TEXT, `deviceId` TEXT NOT NULL, `accountId` INTEGER NOT NULL, `appId` INTEGER NOT NULL, PRIMARY KEY(`deviceId`))");
        // The primary key is the TEXT id, not an integer rowid alias; position is the only column
        // that may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Asset` (`modifiedAt` TEXT NOT NULL, `id` TEXT NOT NULL, `rootVenueId` INTEGER NOT NULL, `externalId` TEXT NOT NULL, `name` TEXT NOT NULL, `position` TEXT, `customFields` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // A non-unique index, so many assets may share one externalId while lookups by that column
        // avoid a full table scan.
        _db.execSQL("CREATE  INDEX `index_Asset_externalId` ON `Asset` (`externalId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AssetZone` (`modifiedAt` TEXT NOT NULL, `id` TEXT NOT NULL, `rootVenueId` INTEGER NOT NULL, `name` TEXT NOT NULL, `polygons` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT on the integer key makes SQLite hand out ids that always increase and are
        // never reused after a delete, at the cost of an internal sequence table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AssetZoneAlarm` (`modifiedAt` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `assetId` TEXT NOT NULL, `rootVenueId` INTEGER NOT NULL, `active` INTEGER NOT NULL, `trigger` TEXT NOT NULL, `zones` TEXT NOT NULL)");
        // Composite primary key (assetId, trigger): at most one alert row exists per asset and
        // trigger pair, so a second insert with the same pair conflicts instead of adding a row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AssetZoneAlert` (`modifiedAt` TEXT NOT NULL, `rootVenueId` INTEGER NOT NULL, `assetId` TEXT NOT NULL, `trigger` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `position` TEXT NOT NULL, `zones` TEXT NOT NULL, PRIMARY KEY(`assetId`, `trigger`))");
        // Keyed by scopeId alone, so each scope holds exactly one row, with a separate
        // last-modified TEXT value for each of nine synced data kinds; every column is NOT NULL,
        // so a row must carry all nine at once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ModifiedAt` (`scopeId` INTEGER NOT NULL, `beaconsLastModified` TEXT NOT NULL, `levelsLastModified` TEXT NOT NULL, `navigationGraphsLastModified` TEXT NOT NULL, `notificationConfigsLastModified` TEXT NOT NULL, `venuesLastModified` TEXT NOT NULL, `venueOffersLastModified` TEXT NOT NULL, `venueCategoriesLastModified` TEXT NOT NULL, `couponsLastModified` TEXT NOT NULL, `couponCategoriesLastModified` TEXT NOT NULL, PRIMARY KEY(`scopeId`))");
        // The index on ownScopeId below is not unique, so several root venues may point at the
        // same own scope.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RootVenue` (`modifiedAt` TEXT NOT NULL, `customFields` TEXT NOT NULL, `id` INTEGER NOT NULL, `scopeId` INTEGER NOT NULL, `description` TEXT NOT NULL, `name` TEXT NOT NULL, `relativeImageUrl` TEXT NOT NULL, `relativeLogoUrl` TEXT NOT NULL, `venueType` TEXT NOT NULL, `url` TEXT NOT NULL, `ownScopeId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_RootVenue_ownScopeId` ON `RootVenue` (`ownScopeId`)");
        // txPower is the only nullable column; every other beacon column, including the TEXT
        // crypto value and the latitude and longitude REALs, must be present.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Beacon` (`modifiedAt` TEXT NOT NULL, `id` INTEGER NOT NULL, `scopeId` INTEGER NOT NULL, `name` TEXT NOT NULL, `uuid` TEXT NOT NULL, `major` INTEGER NOT NULL, `minor` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `levelNumber` INTEGER NOT NULL, `navigation` INTEGER NOT NULL, `proximity` INTEGER NOT NULL, `moving` INTEGER NOT NULL, `description` TEXT NOT NULL, `crypto` TEXT NOT NULL, `txPower` INTEGER, PRIMARY KEY(`id`))");
        // UNIQUE across uuid, major and minor together: two beacons may share a uuid or a major
        // value, but a second row with all three equal is rejected.
        _db.execSQL("CREATE UNIQUE INDEX `index_Beacon_uuid_major_minor` ON `Beacon` (`uuid`, `major`, `minor`)");
        _db.execSQL("CREATE  INDEX `index_Beacon_scopeId` ON `Beacon` (`scopeId`)");
        // Repeats every RootVenue column and adds venueLocations, openingTimes and categories, all
        // NOT NULL TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Venue` (`modifiedAt` TEXT NOT NULL, `customFields` TEXT NOT NULL, `id` INTEGER NOT NULL, `scopeId` INTEGER NOT NULL, `description` TEXT NOT NULL, `name` TEXT NOT NULL, `relativeImageUrl` TEXT NOT NULL, `relativeLogoUrl` TEXT NOT NULL, `venueType` TEXT NOT NULL, `url` TEXT NOT NULL, `ownScopeId` INTEGER NOT NULL, `venueLocations` TEXT NOT NULL, `openingTimes` TEXT NOT NULL, `categories` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Composite index for queries that filter on scope and venue type together; the
        // single-column scopeId index on the next line also exists.
        _db.execSQL("CREATE  INDEX `index_Venue_scopeId_venueType` ON `Venue` (`scopeId`, `venueType`)");
        _db.execSQL("CREATE  INDEX `index_Venue_scopeId` ON `Venue` (`scopeId`)");
        // The venues column is NOT NULL TEXT, so a category's list of venues is stored inside the
        // row rather than in a join table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VenueCategory` (`modifiedAt` TEXT NOT NULL, `id` INTEGER NOT NULL, `scopeId` INTEGER NOT NULL, `description` TEXT NOT NULL, `name` TEXT NOT NULL, `relativeImageUrl` TEXT NOT NULL, `relativeLogoUrl` TEXT NOT NULL, `venues` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_VenueCategory_scopeId` ON `VenueCategory` (`scopeId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VenueOffer` (`modifiedAt` TEXT NOT NULL, `customFields` TEXT NOT NULL, `id` INTEGER NOT NULL, `scopeId` INTEGER NOT NULL, `description` TEXT NOT NULL, `name` TEXT NOT NULL, `relativeImageUrl` TEXT NOT NULL, `offerType` TEXT NOT NULL, `activeFrom` TEXT NOT NULL, `activeUntil` TEXT NOT NULL, `url` TEXT NOT NULL, `venues` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_VenueOffer_scopeId` ON `VenueOffer` (`scopeId`)");
        // The twelve plan_ columns are all nullable while the six level columns are NOT NULL, so a
        // level without a plan stores NULL in every plan_ column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Level` (`modifiedAt` TEXT NOT NULL, `id` INTEGER NOT NULL, `scopeId` INTEGER NOT NULL, `levelNumber` INTEGER NOT NULL, `levelName` TEXT NOT NULL, `levelDescription` TEXT NOT NULL, `plan_id` INTEGER, `plan_modifiedAt` TEXT, `plan_scopeId` INTEGER, `plan_rotationInDegrees` REAL, `plan_northEastLongitude` REAL, `plan_northEastLatitude` REAL, `plan_southWestLongitude` REAL, `plan_southWestLatitude` REAL, `plan_relativeImageUrl` TEXT, `plan_relativeTilesUrl` TEXT, `plan_tilesZoomRangeMin` INTEGER, `plan_tilesZoomRangeMax` INTEGER, PRIMARY KEY(`id`))");
        // UNIQUE on (scopeId, levelNumber): each scope can hold only one level with a given
        // number, while the same number may repeat across scopes.
        _db.execSQL("CREATE UNIQUE INDEX `index_Level_scopeId_levelNumber` ON `Level` (`scopeId`, `levelNumber`)");
        _db.execSQL("CREATE  INDEX `index_Level_scopeId` ON `Level` (`scopeId`)");
        // The regions column is NOT NULL TEXT, so each graph's regions are kept in one value; the
        // scopeId index below is not unique.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NavigationGraph` (`modifiedAt` TEXT NOT NULL, `id` INTEGER NOT NULL, `scopeId` INTEGER NOT NULL, `regions` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_NavigationGraph_scopeId` ON `NavigationGraph` (`scopeId`)");
        // Twenty-two columns, all NOT NULL, including offer_id as an integer, so every
        // notification config must carry an offer id value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationConfig` (`modifiedAt` TEXT NOT NULL, `customFields` TEXT NOT NULL, `id` INTEGER NOT NULL, `scopeId` INTEGER NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `activeFrom` TEXT NOT NULL, `activeUntil` TEXT NOT NULL, `dayTimeFrom` TEXT NOT NULL, `dayTimeUntil` TEXT NOT NULL, `notificationType` TEXT NOT NULL, `rangeType` TEXT NOT NULL, `dwellTimeInMinutes` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `maxNotificationsNumber` INTEGER NOT NULL, `infiniteNotifications` INTEGER NOT NULL, `targetDeviceOs` TEXT NOT NULL, `triggerType` TEXT NOT NULL, `beacons` TEXT NOT NULL, `venues` TEXT NOT NULL, `locations` TEXT NOT NULL, `offer_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_NotificationConfig_scopeId` ON `NotificationConfig` (`scopeId`)");
        // Keyed by a TEXT id. This is the only table without a modifiedAt column, and no index is
        // created for it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CryptoV2KeyContainer` (`id` TEXT NOT NULL, `offset` INTEGER NOT NULL, `divisor` INTEGER NOT NULL, `keys` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Coupon is the only table with a REAL priority column; its categories, venues and
        // day-and-time ranges are all NOT NULL TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Coupon` (`modifiedAt` TEXT NOT NULL, `id` INTEGER NOT NULL, `scopeId` INTEGER NOT NULL, `name` TEXT NOT NULL, `content` TEXT NOT NULL, `contentType` TEXT NOT NULL, `relativeImageUrl` TEXT NOT NULL, `relativeLogoUrl` TEXT NOT NULL, `priority` REAL NOT NULL, `activityDayAndTimeRanges` TEXT NOT NULL, `visibilityDayAndTimeRanges` TEXT NOT NULL, `codeRepresentationType` TEXT NOT NULL, `customFields` TEXT NOT NULL, `categories` TEXT NOT NULL, `venues` TEXT NOT NULL, `code` TEXT NOT NULL, `valueType` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_Coupon_scopeId` ON `Coupon` (`scopeId`)");
        // The coupons column is NOT NULL TEXT, mirroring how VenueCategory stores its venues in
        // one column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CouponCategory` (`modifiedAt` TEXT NOT NULL, `id` INTEGER NOT NULL, `scopeId` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `relativeImageUrl` TEXT NOT NULL, `relativeLogoUrl` TEXT NOT NULL, `coupons` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_CouponCategory_scopeId` ON `CouponCategory` (`scopeId`)");
        // Bookkeeping table for the open helper, created with IF NOT EXISTS so running this on a
        // rebuilt file does not fail if the table survived.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row: a second run overwrites it instead
        // of adding another. The stored string has to equal the identity string passed to the open
        // helper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e9272ac9ef5cf4a5146f41d59f035691\")");
      }

      // Used when the helper falls back to a destructive rebuild. Dropping a table also removes
      // its indexes, so no separate DROP INDEX is needed. room_master_table is not in this list.
      // The drop order does not matter, because validateMigration expects no table to have foreign
      // keys.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `AppRegistration`");
        _db.execSQL("DROP TABLE IF EXISTS `Asset`");
        _db.execSQL("DROP TABLE IF EXISTS `AssetZone`");
        _db.execSQL("DROP TABLE IF EXISTS `AssetZoneAlarm`");
        _db.execSQL("DROP TABLE IF EXISTS `AssetZoneAlert`");
        _db.execSQL("DROP TABLE IF EXISTS `ModifiedAt`");
        _db.execSQL("DROP TABLE IF EXISTS `RootVenue`");
        _db.execSQL("DROP TABLE IF EXISTS `Beacon`");
        _db.execSQL("DROP TABLE IF EXISTS `Venue`");
        _db.execSQL("DROP TABLE IF EXISTS `VenueCategory`");
        _db.execSQL("DROP TABLE IF EXISTS `VenueOffer`");
        _db.execSQL("DROP TABLE IF EXISTS `Level`");
        _db.execSQL("DROP TABLE IF EXISTS `NavigationGraph`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationConfig`");
        _db.execSQL("DROP TABLE IF EXISTS `CryptoV2KeyContainer`");
        _db.execSQL("DROP TABLE IF EXISTS `Coupon`");
        _db.execSQL("DROP TABLE IF EXISTS `CouponCategory`");
      }

      // Forwards the create event to every callback registered on the database. The null check
      // covers a database built without callbacks, and the size is read once before the loop.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Order matters here. mDatabase is assigned first so the base class can reach the open
      // connection, and the invalidation tracker is then set up on that same connection. Callbacks
      // run last, so they see a database that is already tracked.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations are applied and decides whether the upgraded file is usable. For
      // each of the seventeen tables it builds the expected columns, foreign keys and indexes,
      // reads the live definition with TableInfo.read, and throws IllegalStateException on the
      // first mismatch, with both descriptions in the message. The tables are checked one by one
      // in a fixed order, and only the first failure is reported. A normal return lets the open go
      // on.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes a name, a declared type, a not-null flag, and a primary-key position,
        // where 0 means the column is not part of the key. deviceId gets 1 because it is the whole
        // key.
        final HashMap<String, TableInfo.Column> _columnsAppRegistration = new HashMap<String, TableInfo.Column>(4);
        _columnsAppRegistration.put("registrationId", new TableInfo.Column("registrationId", "TEXT", false, 0));
        _columnsAppRegistration.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1));
        _columnsAppRegistration.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 0));
        _columnsAppRegistration.put("appId", new TableInfo.Column("appId", "INTEGER", true, 0));
        // Empty sets mean the live table must also have no foreign keys and no matching index
        // entries, or the comparison fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppRegistration = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppRegistration = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppRegistration = new TableInfo("AppRegistration", _columnsAppRegistration, _foreignKeysAppRegistration, _indicesAppRegistration);
        // Reads the table's current definition from the migrated database, so any difference from
        // the expected shape, such as a renamed column, a changed type or a dropped NOT NULL,
        // makes the equals below fail.
        final TableInfo _existingAppRegistration = TableInfo.read(_db, "AppRegistration");
        // The exception message includes the expected and found descriptions, so a failed
        // migration shows exactly which column or index is different.
        if (! _infoAppRegistration.equals(_existingAppRegistration)) {
          throw new IllegalStateException("Migration didn't properly handle AppRegistration(com.brinovo.data.entities.AppRegistrationEntity).\n"
                  + " Expected:\n" + _infoAppRegistration + "\n"
                  + " Found:\n" + _existingAppRegistration);
        }
        // Asset has seven columns. position is the only one with the not-null flag set to false,
        // matching its nullable definition in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsAsset = new HashMap<String, TableInfo.Column>(7);
        _columnsAsset.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsAsset.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsAsset.put("rootVenueId", new TableInfo.Column("rootVenueId", "INTEGER", true, 0));
        _columnsAsset.put("externalId", new TableInfo.Column("externalId", "TEXT", true, 0));
        _columnsAsset.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsAsset.put("position", new TableInfo.Column("position", "TEXT", false, 0));
        _columnsAsset.put("customFields", new TableInfo.Column("customFields", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAsset = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAsset = new HashSet<TableInfo.Index>(1);
        // An expected index is described by its name, its uniqueness flag and its ordered column
        // list; here that is a non-unique index on externalId alone.
        _indicesAsset.add(new TableInfo.Index("index_Asset_externalId", false, Arrays.asList("externalId")));
        final TableInfo _infoAsset = new TableInfo("Asset", _columnsAsset, _foreignKeysAsset, _indicesAsset);
        final TableInfo _existingAsset = TableInfo.read(_db, "Asset");
        if (! _infoAsset.equals(_existingAsset)) {
          throw new IllegalStateException("Migration didn't properly handle Asset(com.brinovo.data.entities.AssetEntity).\n"
                  + " Expected:\n" + _infoAsset + "\n"
                  + " Found:\n" + _existingAsset);
        }
        // AssetZone expects five columns, with the TEXT id as its single primary-key column and no
        // indexes.
        final HashMap<String, TableInfo.Column> _columnsAssetZone = new HashMap<String, TableInfo.Column>(5);
        _columnsAssetZone.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsAssetZone.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsAssetZone.put("rootVenueId", new TableInfo.Column("rootVenueId", "INTEGER", true, 0));
        _columnsAssetZone.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsAssetZone.put("polygons", new TableInfo.Column("polygons", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAssetZone = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAssetZone = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAssetZone = new TableInfo("AssetZone", _columnsAssetZone, _foreignKeysAssetZone, _indicesAssetZone);
        final TableInfo _existingAssetZone = TableInfo.read(_db, "AssetZone");
        if (! _infoAssetZone.equals(_existingAssetZone)) {
          throw new IllegalStateException("Migration didn't properly handle AssetZone(com.brinovo.data.entities.AssetZoneEntity).\n"
                  + " Expected:\n" + _infoAssetZone + "\n"
                  + " Found:\n" + _existingAssetZone);
        }
        final HashMap<String, TableInfo.Column> _columnsAssetZoneAlarm = new HashMap<String, TableInfo.Column>(7);
        _columnsAssetZoneAlarm.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        // The integer id is primary-key position 1. The expectation is written only in terms of
        // columns, keys and indexes, with the AUTOINCREMENT keyword left out.
        _columnsAssetZoneAlarm.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAssetZoneAlarm.put("assetId", new TableInfo.Column("assetId", "TEXT", true, 0));
        _columnsAssetZoneAlarm.put("rootVenueId", new TableInfo.Column("rootVenueId", "INTEGER", true, 0));
        _columnsAssetZoneAlarm.put("active", new TableInfo.Column("active", "INTEGER", true, 0));
        _columnsAssetZoneAlarm.put("trigger", new TableInfo.Column("trigger", "TEXT", true, 0));
        _columnsAssetZoneAlarm.put("zones", new TableInfo.Column("zones", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAssetZoneAlarm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAssetZoneAlarm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAssetZoneAlarm = new TableInfo("AssetZoneAlarm", _columnsAssetZoneAlarm, _foreignKeysAssetZoneAlarm, _indicesAssetZoneAlarm);
        final TableInfo _existingAssetZoneAlarm = TableInfo.read(_db, "AssetZoneAlarm");
        if (! _infoAssetZoneAlarm.equals(_existingAssetZoneAlarm)) {
          throw new IllegalStateException("Migration didn't properly handle AssetZoneAlarm(com.brinovo.data.entities.AssetZoneAlarmEntity).\n"
                  + " Expected:\n" + _infoAssetZoneAlarm + "\n"
                  + " Found:\n" + _existingAssetZoneAlarm);
        }
        final HashMap<String, TableInfo.Column> _columnsAssetZoneAlert = new HashMap<String, TableInfo.Column>(7);
        _columnsAssetZoneAlert.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsAssetZoneAlert.put("rootVenueId", new TableInfo.Column("rootVenueId", "INTEGER", true, 0));
        // The composite key shows up as positions: assetId is key column 1 and trigger, on the
        // next line, is key column 2. Swapping them would describe the key (trigger, assetId),
        // which would not equal the table built by createAllTables.
        _columnsAssetZoneAlert.put("assetId", new TableInfo.Column("assetId", "TEXT", true, 1));
        _columnsAssetZoneAlert.put("trigger", new TableInfo.Column("trigger", "TEXT", true, 2));
        _columnsAssetZoneAlert.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0));
        _columnsAssetZoneAlert.put("position", new TableInfo.Column("position", "TEXT", true, 0));
        _columnsAssetZoneAlert.put("zones", new TableInfo.Column("zones", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAssetZoneAlert = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAssetZoneAlert = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAssetZoneAlert = new TableInfo("AssetZoneAlert", _columnsAssetZoneAlert, _foreignKeysAssetZoneAlert, _indicesAssetZoneAlert);
        final TableInfo _existingAssetZoneAlert = TableInfo.read(_db, "AssetZoneAlert");
        if (! _infoAssetZoneAlert.equals(_existingAssetZoneAlert)) {
          throw new IllegalStateException("Migration didn't properly handle AssetZoneAlert(com.brinovo.data.entities.AssetZoneAlertEntity).\n"
                  + " Expected:\n" + _infoAssetZoneAlert + "\n"
                  + " Found:\n" + _existingAssetZoneAlert);
        }
        // Capacity 10 matches the ten columns: scopeId as the single key column plus the nine NOT
        // NULL last-modified TEXT columns.
        final HashMap<String, TableInfo.Column> _columnsModifiedAt = new HashMap<String, TableInfo.Column>(10);
        _columnsModifiedAt.put("scopeId", new TableInfo.Column("scopeId", "INTEGER", true, 1));
        _columnsModifiedAt.put("beaconsLastModified", new TableInfo.Column("beaconsLastModified", "TEXT", true, 0));
        _columnsModifiedAt.put("levelsLastModified", new TableInfo.Column("levelsLastModified", "TEXT", true, 0));
        _columnsModifiedAt.put("navigationGraphsLastModified", new TableInfo.Column("navigationGraphsLastModified", "TEXT", true, 0));
        _columnsModifiedAt.put("notificationConfigsLastModified", new TableInfo.Column("notificationConfigsLastModified", "TEXT", true, 0));
        _columnsModifiedAt.put("venuesLastModified", new TableInfo.Column("venuesLastModified", "TEXT", true, 0));
        _columnsModifiedAt.put("venueOffersLastModified", new TableInfo.Column("venueOffersLastModified", "TEXT", true, 0));
        _columnsModifiedAt.put("venueCategoriesLastModified", new TableInfo.Column("venueCategoriesLastModified", "TEXT", true, 0));
        _columnsModifiedAt.put("couponsLastModified", new TableInfo.Column("couponsLastModified", "TEXT", true, 0));
        _columnsModifiedAt.put("couponCategoriesLastModified", new TableInfo.Column("couponCategoriesLastModified", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModifiedAt = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModifiedAt = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModifiedAt = new TableInfo("ModifiedAt", _columnsModifiedAt, _foreignKeysModifiedAt, _indicesModifiedAt);
        final TableInfo _existingModifiedAt = TableInfo.read(_db, "ModifiedAt");
        if (! _infoModifiedAt.equals(_existingModifiedAt)) {
          throw new IllegalStateException("Migration didn't properly handle ModifiedAt(com.brinovo.data.entities.ModifiedAtEntity).\n"
                  + " Expected:\n" + _infoModifiedAt + "\n"
                  + " Found:\n" + _existingModifiedAt);
        }
        // RootVenue expects eleven columns and one non-unique index on ownScopeId, matching the
        // two statements that created it.
        final HashMap<String, TableInfo.Column> _columnsRootVenue = new HashMap<String, TableInfo.Column>(11);
        _columnsRootVenue.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsRootVenue.put("customFields", new TableInfo.Column("customFields", "TEXT", true, 0));
        _columnsRootVenue.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRootVenue.put("scopeId", new TableInfo.Column("scopeId", "INTEGER", true, 0));
        _columnsRootVenue.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsRootVenue.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsRootVenue.put("relativeImageUrl", new TableInfo.Column("relativeImageUrl", "TEXT", true, 0));
        _columnsRootVenue.put("relativeLogoUrl", new TableInfo.Column("relativeLogoUrl", "TEXT", true, 0));
        _columnsRootVenue.put("venueType", new TableInfo.Column("venueType", "TEXT", true, 0));
        _columnsRootVenue.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsRootVenue.put("ownScopeId", new TableInfo.Column("ownScopeId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRootVenue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRootVenue = new HashSet<TableInfo.Index>(1);
        _indicesRootVenue.add(new TableInfo.Index("index_RootVenue_ownScopeId", false, Arrays.asList("ownScopeId")));
        final TableInfo _infoRootVenue = new TableInfo("RootVenue", _columnsRootVenue, _foreignKeysRootVenue, _indicesRootVenue);
        final TableInfo _existingRootVenue = TableInfo.read(_db, "RootVenue");
        if (! _infoRootVenue.equals(_existingRootVenue)) {
          throw new IllegalStateException("Migration didn't properly handle RootVenue(com.brinovo.data.entities.RootVenueEntity).\n"
                  + " Expected:\n" + _infoRootVenue + "\n"
                  + " Found:\n" + _existingRootVenue);
        }
        // Sixteen columns are expected. txPower, further down, is the only one whose not-null flag
        // is false.
        final HashMap<String, TableInfo.Column> _columnsBeacon = new HashMap<String, TableInfo.Column>(16);
        _columnsBeacon.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsBeacon.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBeacon.put("scopeId", new TableInfo.Column("scopeId", "INTEGER", true, 0));
        _columnsBeacon.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsBeacon.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0));
        _columnsBeacon.put("major", new TableInfo.Column("major", "INTEGER", true, 0));
        _columnsBeacon.put("minor", new TableInfo.Column("minor", "INTEGER", true, 0));
        _columnsBeacon.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsBeacon.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsBeacon.put("levelNumber", new TableInfo.Column("levelNumber", "INTEGER", true, 0));
        _columnsBeacon.put("navigation", new TableInfo.Column("navigation", "INTEGER", true, 0));
        _columnsBeacon.put("proximity", new TableInfo.Column("proximity", "INTEGER", true, 0));
        _columnsBeacon.put("moving", new TableInfo.Column("moving", "INTEGER", true, 0));
        _columnsBeacon.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsBeacon.put("crypto", new TableInfo.Column("crypto", "TEXT", true, 0));
        _columnsBeacon.put("txPower", new TableInfo.Column("txPower", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeacon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeacon = new HashSet<TableInfo.Index>(2);
        // The true flag marks this index as unique, and the column order uuid, major, minor has to
        // match the created index for the check to pass.
        _indicesBeacon.add(new TableInfo.Index("index_Beacon_uuid_major_minor", true, Arrays.asList("uuid", "major", "minor")));
        _indicesBeacon.add(new TableInfo.Index("index_Beacon_scopeId", false, Arrays.asList("scopeId")));
        final TableInfo _infoBeacon = new TableInfo("Beacon", _columnsBeacon, _foreignKeysBeacon, _indicesBeacon);
        final TableInfo _existingBeacon = TableInfo.read(_db, "Beacon");
        if (! _infoBeacon.equals(_existingBeacon)) {
          throw new IllegalStateException("Migration didn't properly handle Beacon(com.brinovo.data.entities.BeaconEntity).\n"
                  + " Expected:\n" + _infoBeacon + "\n"
                  + " Found:\n" + _existingBeacon);
        }
        // Venue expects fourteen columns and two non-unique indexes: one on (scopeId, venueType)
        // and one on scopeId alone.
        final HashMap<String, TableInfo.Column> _columnsVenue = new HashMap<String, TableInfo.Column>(14);
        _columnsVenue.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsVenue.put("customFields", new TableInfo.Column("customFields", "TEXT", true, 0));
        _columnsVenue.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVenue.put("scopeId", new TableInfo.Column("scopeId", "INTEGER", true, 0));
        _columnsVenue.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsVenue.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsVenue.put("relativeImageUrl", new TableInfo.Column("relativeImageUrl", "TEXT", true, 0));
        _columnsVenue.put("relativeLogoUrl", new TableInfo.Column("relativeLogoUrl", "TEXT", true, 0));
        _columnsVenue.put("venueType", new TableInfo.Column("venueType", "TEXT", true, 0));
        _columnsVenue.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsVenue.put("ownScopeId", new TableInfo.Column("ownScopeId", "INTEGER", true, 0));
        _columnsVenue.put("venueLocations", new TableInfo.Column("venueLocations", "TEXT", true, 0));
        _columnsVenue.put("openingTimes", new TableInfo.Column("openingTimes", "TEXT", true, 0));
        _columnsVenue.put("categories", new TableInfo.Column("categories", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVenue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVenue = new HashSet<TableInfo.Index>(2);
        _indicesVenue.add(new TableInfo.Index("index_Venue_scopeId_venueType", false, Arrays.asList("scopeId", "venueType")));
        _indicesVenue.add(new TableInfo.Index("index_Venue_scopeId", false, Arrays.asList("scopeId")));
        final TableInfo _infoVenue = new TableInfo("Venue", _columnsVenue, _foreignKeysVenue, _indicesVenue);
        final TableInfo _existingVenue = TableInfo.read(_db, "Venue");
        if (! _infoVenue.equals(_existingVenue)) {
          throw new IllegalStateException("Migration didn't properly handle Venue(com.brinovo.data.entities.VenueEntity).\n"
                  + " Expected:\n" + _infoVenue + "\n"
                  + " Found:\n" + _existingVenue);
        }
        // VenueCategory expects eight columns and a single non-unique index on scopeId.
        final HashMap<String, TableInfo.Column> _columnsVenueCategory = new HashMap<String, TableInfo.Column>(8);
        _columnsVenueCategory.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsVenueCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVenueCategory.put("scopeId", new TableInfo.Column("scopeId", "INTEGER", true, 0));
        _columnsVenueCategory.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsVenueCategory.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsVenueCategory.put("relativeImageUrl", new TableInfo.Column("relativeImageUrl", "TEXT", true, 0));
        _columnsVenueCategory.put("relativeLogoUrl", new TableInfo.Column("relativeLogoUrl", "TEXT", true, 0));
        _columnsVenueCategory.put("venues", new TableInfo.Column("venues", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVenueCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVenueCategory = new HashSet<TableInfo.Index>(1);
        _indicesVenueCategory.add(new TableInfo.Index("index_VenueCategory_scopeId", false, Arrays.asList("scopeId")));
        final TableInfo _infoVenueCategory = new TableInfo("VenueCategory", _columnsVenueCategory, _foreignKeysVenueCategory, _indicesVenueCategory);
        final TableInfo _existingVenueCategory = TableInfo.read(_db, "VenueCategory");
        if (! _infoVenueCategory.equals(_existingVenueCategory)) {
          throw new IllegalStateException("Migration didn't properly handle VenueCategory(com.brinovo.data.entities.VenueCategoryEntity).\n"
                  + " Expected:\n" + _infoVenueCategory + "\n"
                  + " Found:\n" + _existingVenueCategory);
        }
        // VenueOffer expects twelve columns; activeFrom and activeUntil are plain NOT NULL TEXT
        // values.
        final HashMap<String, TableInfo.Column> _columnsVenueOffer = new HashMap<String, TableInfo.Column>(12);
        _columnsVenueOffer.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsVenueOffer.put("customFields", new TableInfo.Column("customFields", "TEXT", true, 0));
        _columnsVenueOffer.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVenueOffer.put("scopeId", new TableInfo.Column("scopeId", "INTEGER", true, 0));
        _columnsVenueOffer.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsVenueOffer.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsVenueOffer.put("relativeImageUrl", new TableInfo.Column("relativeImageUrl", "TEXT", true, 0));
        _columnsVenueOffer.put("offerType", new TableInfo.Column("offerType", "TEXT", true, 0));
        _columnsVenueOffer.put("activeFrom", new TableInfo.Column("activeFrom", "TEXT", true, 0));
        _columnsVenueOffer.put("activeUntil", new TableInfo.Column("activeUntil", "TEXT", true, 0));
        _columnsVenueOffer.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsVenueOffer.put("venues", new TableInfo.Column("venues", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVenueOffer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVenueOffer = new HashSet<TableInfo.Index>(1);
        _indicesVenueOffer.add(new TableInfo.Index("index_VenueOffer_scopeId", false, Arrays.asList("scopeId")));
        final TableInfo _infoVenueOffer = new TableInfo("VenueOffer", _columnsVenueOffer, _foreignKeysVenueOffer, _indicesVenueOffer);
        final TableInfo _existingVenueOffer = TableInfo.read(_db, "VenueOffer");
        if (! _infoVenueOffer.equals(_existingVenueOffer)) {
          throw new IllegalStateException("Migration didn't properly handle VenueOffer(com.brinovo.data.entities.VenueOfferEntity).\n"
                  + " Expected:\n" + _infoVenueOffer + "\n"
                  + " Found:\n" + _existingVenueOffer);
        }
        // Capacity 18 is the six level columns plus the twelve nullable plan_ columns listed
        // below.
        final HashMap<String, TableInfo.Column> _columnsLevel = new HashMap<String, TableInfo.Column>(18);
        _columnsLevel.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsLevel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLevel.put("scopeId", new TableInfo.Column("scopeId", "INTEGER", true, 0));
        _columnsLevel.put("levelNumber", new TableInfo.Column("levelNumber", "INTEGER", true, 0));
        _columnsLevel.put("levelName", new TableInfo.Column("levelName", "TEXT", true, 0));
        _columnsLevel.put("levelDescription", new TableInfo.Column("levelDescription", "TEXT", true, 0));
        // Every plan_ column has its not-null flag set to false, so a migration that made any of
        // them NOT NULL would fail this check.
        _columnsLevel.put("plan_id", new TableInfo.Column("plan_id", "INTEGER", false, 0));
        _columnsLevel.put("plan_modifiedAt", new TableInfo.Column("plan_modifiedAt", "TEXT", false, 0));
        _columnsLevel.put("plan_scopeId", new TableInfo.Column("plan_scopeId", "INTEGER", false, 0));
        _columnsLevel.put("plan_rotationInDegrees", new TableInfo.Column("plan_rotationInDegrees", "REAL", false, 0));
        _columnsLevel.put("plan_northEastLongitude", new TableInfo.Column("plan_northEastLongitude", "REAL", false, 0));
        _columnsLevel.put("plan_northEastLatitude", new TableInfo.Column("plan_northEastLatitude", "REAL", false, 0));
        _columnsLevel.put("plan_southWestLongitude", new TableInfo.Column("plan_southWestLongitude", "REAL", false, 0));
        _columnsLevel.put("plan_southWestLatitude", new TableInfo.Column("plan_southWestLatitude", "REAL", false, 0));
        _columnsLevel.put("plan_relativeImageUrl", new TableInfo.Column("plan_relativeImageUrl", "TEXT", false, 0));
        _columnsLevel.put("plan_relativeTilesUrl", new TableInfo.Column("plan_relativeTilesUrl", "TEXT", false, 0));
        _columnsLevel.put("plan_tilesZoomRangeMin", new TableInfo.Column("plan_tilesZoomRangeMin", "INTEGER", false, 0));
        _columnsLevel.put("plan_tilesZoomRangeMax", new TableInfo.Column("plan_tilesZoomRangeMax", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLevel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLevel = new HashSet<TableInfo.Index>(2);
        // Unique index on (scopeId, levelNumber); the non-unique scopeId index on the next line is
        // expected as well.
        _indicesLevel.add(new TableInfo.Index("index_Level_scopeId_levelNumber", true, Arrays.asList("scopeId", "levelNumber")));
        _indicesLevel.add(new TableInfo.Index("index_Level_scopeId", false, Arrays.asList("scopeId")));
        final TableInfo _infoLevel = new TableInfo("Level", _columnsLevel, _foreignKeysLevel, _indicesLevel);
        final TableInfo _existingLevel = TableInfo.read(_db, "Level");
        if (! _infoLevel.equals(_existingLevel)) {
          throw new IllegalStateException("Migration didn't properly handle Level(com.brinovo.data.entities.LevelEntity).\n"
                  + " Expected:\n" + _infoLevel + "\n"
                  + " Found:\n" + _existingLevel);
        }
        // NavigationGraph expects four columns and one non-unique index on scopeId.
        final HashMap<String, TableInfo.Column> _columnsNavigationGraph = new HashMap<String, TableInfo.Column>(4);
        _columnsNavigationGraph.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsNavigationGraph.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNavigationGraph.put("scopeId", new TableInfo.Column("scopeId", "INTEGER", true, 0));
        _columnsNavigationGraph.put("regions", new TableInfo.Column("regions", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNavigationGraph = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNavigationGraph = new HashSet<TableInfo.Index>(1);
        _indicesNavigationGraph.add(new TableInfo.Index("index_NavigationGraph_scopeId", false, Arrays.asList("scopeId")));
        final TableInfo _infoNavigationGraph = new TableInfo("NavigationGraph", _columnsNavigationGraph, _foreignKeysNavigationGraph, _indicesNavigationGraph);
        final TableInfo _existingNavigationGraph = TableInfo.read(_db, "NavigationGraph");
        if (! _infoNavigationGraph.equals(_existingNavigationGraph)) {
          throw new IllegalStateException("Migration didn't properly handle NavigationGraph(com.brinovo.data.entities.NavigationGraphEntity).\n"
                  + " Expected:\n" + _infoNavigationGraph + "\n"
                  + " Found:\n" + _existingNavigationGraph);
        }
        // Capacity 22 matches the twenty-two NOT NULL columns of NotificationConfig, with id as
        // the single key column.
        final HashMap<String, TableInfo.Column> _columnsNotificationConfig = new HashMap<String, TableInfo.Column>(22);
        _columnsNotificationConfig.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsNotificationConfig.put("customFields", new TableInfo.Column("customFields", "TEXT", true, 0));
        _columnsNotificationConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNotificationConfig.put("scopeId", new TableInfo.Column("scopeId", "INTEGER", true, 0));
        _columnsNotificationConfig.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsNotificationConfig.put("message", new TableInfo.Column("message", "TEXT", true, 0));
        _columnsNotificationConfig.put("activeFrom", new TableInfo.Column("activeFrom", "TEXT", true, 0));
        _columnsNotificationConfig.put("activeUntil", new TableInfo.Column("activeUntil", "TEXT", true, 0));
        _columnsNotificationConfig.put("dayTimeFrom", new TableInfo.Column("dayTimeFrom", "TEXT", true, 0));
        _columnsNotificationConfig.put("dayTimeUntil", new TableInfo.Column("dayTimeUntil", "TEXT", true, 0));
        _columnsNotificationConfig.put("notificationType", new TableInfo.Column("notificationType", "TEXT", true, 0));
        _columnsNotificationConfig.put("rangeType", new TableInfo.Column("rangeType", "TEXT", true, 0));
        _columnsNotificationConfig.put("dwellTimeInMinutes", new TableInfo.Column("dwellTimeInMinutes", "INTEGER", true, 0));
        _columnsNotificationConfig.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsNotificationConfig.put("maxNotificationsNumber", new TableInfo.Column("maxNotificationsNumber", "INTEGER", true, 0));
        _columnsNotificationConfig.put("infiniteNotifications", new TableInfo.Column("infiniteNotifications", "INTEGER", true, 0));
        _columnsNotificationConfig.put("targetDeviceOs", new TableInfo.Column("targetDeviceOs", "TEXT", true, 0));
        _columnsNotificationConfig.put("triggerType", new TableInfo.Column("triggerType", "TEXT", true, 0));
        _columnsNotificationConfig.put("beacons", new TableInfo.Column("beacons", "TEXT", true, 0));
        _columnsNotificationConfig.put("venues", new TableInfo.Column("venues", "TEXT", true, 0));
        _columnsNotificationConfig.put("locations", new TableInfo.Column("locations", "TEXT", true, 0));
        _columnsNotificationConfig.put("offer_id", new TableInfo.Column("offer_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationConfig = new HashSet<TableInfo.Index>(1);
        _indicesNotificationConfig.add(new TableInfo.Index("index_NotificationConfig_scopeId", false, Arrays.asList("scopeId")));
        final TableInfo _infoNotificationConfig = new TableInfo("NotificationConfig", _columnsNotificationConfig, _foreignKeysNotificationConfig, _indicesNotificationConfig);
        final TableInfo _existingNotificationConfig = TableInfo.read(_db, "NotificationConfig");
        if (! _infoNotificationConfig.equals(_existingNotificationConfig)) {
          throw new IllegalStateException("Migration didn't properly handle NotificationConfig(com.brinovo.data.entities.NotificationConfigEntity).\n"
                  + " Expected:\n" + _infoNotificationConfig + "\n"
                  + " Found:\n" + _existingNotificationConfig);
        }
        // Four columns with the TEXT id as the key, and empty foreign-key and index sets, matching
        // the single statement that created the table.
        final HashMap<String, TableInfo.Column> _columnsCryptoV2KeyContainer = new HashMap<String, TableInfo.Column>(4);
        _columnsCryptoV2KeyContainer.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsCryptoV2KeyContainer.put("offset", new TableInfo.Column("offset", "INTEGER", true, 0));
        _columnsCryptoV2KeyContainer.put("divisor", new TableInfo.Column("divisor", "INTEGER", true, 0));
        _columnsCryptoV2KeyContainer.put("keys", new TableInfo.Column("keys", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCryptoV2KeyContainer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCryptoV2KeyContainer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCryptoV2KeyContainer = new TableInfo("CryptoV2KeyContainer", _columnsCryptoV2KeyContainer, _foreignKeysCryptoV2KeyContainer, _indicesCryptoV2KeyContainer);
        final TableInfo _existingCryptoV2KeyContainer = TableInfo.read(_db, "CryptoV2KeyContainer");
        if (! _infoCryptoV2KeyContainer.equals(_existingCryptoV2KeyContainer)) {
          throw new IllegalStateException("Migration didn't properly handle CryptoV2KeyContainer(com.brinovo.data.entities.CryptoV2KeyContainerEntity).\n"
                  + " Expected:\n" + _infoCryptoV2KeyContainer + "\n"
                  + " Found:\n" + _existingCryptoV2KeyContainer);
        }
        // Coupon expects eighteen columns, with priority as REAL and the rest as INTEGER or TEXT,
        // and one non-unique index on scopeId.
        final HashMap<String, TableInfo.Column> _columnsCoupon = new HashMap<String, TableInfo.Column>(18);
        _columnsCoupon.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsCoupon.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCoupon.put("scopeId", new TableInfo.Column("scopeId", "INTEGER", true, 0));
        _columnsCoupon.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsCoupon.put("content", new TableInfo.Column("content", "TEXT", true, 0));
        _columnsCoupon.put("contentType", new TableInfo.Column("contentType", "TEXT", true, 0));
        _columnsCoupon.put("relativeImageUrl", new TableInfo.Column("relativeImageUrl", "TEXT", true, 0));
        _columnsCoupon.put("relativeLogoUrl", new TableInfo.Column("relativeLogoUrl", "TEXT", true, 0));
        _columnsCoupon.put("priority", new TableInfo.Column("priority", "REAL", true, 0));
        _columnsCoupon.put("activityDayAndTimeRanges", new TableInfo.Column("activityDayAndTimeRanges", "TEXT", true, 0));
        _columnsCoupon.put("visibilityDayAndTimeRanges", new TableInfo.Column("visibilityDayAndTimeRanges", "TEXT", true, 0));
        _columnsCoupon.put("codeRepresentationType", new TableInfo.Column("codeRepresentationType", "TEXT", true, 0));
        _columnsCoupon.put("customFields", new TableInfo.Column("customFields", "TEXT", true, 0));
        _columnsCoupon.put("categories", new TableInfo.Column("categories", "TEXT", true, 0));
        _columnsCoupon.put("venues", new TableInfo.Column("venues", "TEXT", true, 0));
        _columnsCoupon.put("code", new TableInfo.Column("code", "TEXT", true, 0));
        _columnsCoupon.put("valueType", new TableInfo.Column("valueType", "TEXT", true, 0));
        _columnsCoupon.put("value", new TableInfo.Column("value", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCoupon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCoupon = new HashSet<TableInfo.Index>(1);
        _indicesCoupon.add(new TableInfo.Index("index_Coupon_scopeId", false, Arrays.asList("scopeId")));
        final TableInfo _infoCoupon = new TableInfo("Coupon", _columnsCoupon, _foreignKeysCoupon, _indicesCoupon);
        final TableInfo _existingCoupon = TableInfo.read(_db, "Coupon");
        if (! _infoCoupon.equals(_existingCoupon)) {
          throw new IllegalStateException("Migration didn't properly handle Coupon(com.brinovo.data.entities.CouponEntity).\n"
                  + " Expected:\n" + _infoCoupon + "\n"
                  + " Found:\n" + _existingCoupon);
        }
        // This is the last table checked; if it matches, validateMigration returns normally and
        // the helper treats the migration as valid.
        final HashMap<String, TableInfo.Column> _columnsCouponCategory = new HashMap<String, TableInfo.Column>(8);
        _columnsCouponCategory.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsCouponCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCouponCategory.put("scopeId", new TableInfo.Column("scopeId", "INTEGER", true, 0));
        _columnsCouponCategory.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsCouponCategory.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsCouponCategory.put("relativeImageUrl", new TableInfo.Column("relativeImageUrl", "TEXT", true, 0));
        _columnsCouponCategory.put("relativeLogoUrl", new TableInfo.Column("relativeLogoUrl", "TEXT", true, 0));
        _columnsCouponCategory.put("coupons", new TableInfo.Column("coupons", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCouponCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCouponCategory = new HashSet<TableInfo.Index>(1);
        _indicesCouponCategory.add(new TableInfo.Index("index_CouponCategory_scopeId", false, Arrays.asList("scopeId")));
        final TableInfo _infoCouponCategory = new TableInfo("CouponCategory", _columnsCouponCategory, _foreignKeysCouponCategory, _indicesCouponCategory);
        final TableInfo _existingCouponCategory = TableInfo.read(_db, "CouponCategory");
        if (! _infoCouponCategory.equals(_existingCouponCategory)) {
          throw new IllegalStateException("Migration didn't properly handle CouponCategory(com.brinovo.data.entities.CouponCategoryEntity).\n"
                  + " Expected:\n" + _infoCouponCategory + "\n"
                  + " Found:\n" + _existingCouponCategory);
        }
      }
    }, "e9272ac9ef5cf4a5146f41d59f035691");
    // Ties the callback to the context and file name taken from the configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configuration's factory chooses the actual SQLite helper implementation; this method
    // only passes it the built configuration and returns the result.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Empties every table but keeps the tables, indexes and room_master_table row, so the schema and
  // its identity stay valid afterward.
  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the deletes and the VACUUM below block on disk
    // work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the database's own transaction methods rather than _db's, so this work goes through
      // the same transaction handling as other writes on this database.
      super.beginTransaction();
      // The seventeen deletes run in one transaction, and their order does not matter because the
      // tables have no foreign keys. If any statement throws, setTransactionSuccessful is skipped
      // and endTransaction rolls back every delete.
      _db.execSQL("DELETE FROM `AppRegistration`");
      _db.execSQL("DELETE FROM `Asset`");
      _db.execSQL("DELETE FROM `AssetZone`");
      _db.execSQL("DELETE FROM `AssetZoneAlarm`");
      _db.execSQL("DELETE FROM `AssetZoneAlert`");
      _db.execSQL("DELETE FROM `ModifiedAt`");
      _db.execSQL("DELETE FROM `RootVenue`");
      _db.execSQL("DELETE FROM `Beacon`");
      _db.execSQL("DELETE FROM `Venue`");
      _db.execSQL("DELETE FROM `VenueCategory`");
      _db.execSQL("DELETE FROM `VenueOffer`");
      _db.execSQL("DELETE FROM `Level`");
      _db.execSQL("DELETE FROM `NavigationGraph`");
      _db.execSQL("DELETE FROM `NotificationConfig`");
      _db.execSQL("DELETE FROM `CryptoV2KeyContainer`");
      _db.execSQL("DELETE FROM `Coupon`");
      _db.execSQL("DELETE FROM `CouponCategory`");
      // Reached only after all seventeen deletes succeed; without this call, endTransaction would
      // roll the deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction is always closed before the cleanup
      // steps that follow.
      super.endTransaction();
      // Asks SQLite for a full write-ahead-log checkpoint and closes the returned cursor at once,
      // so the deletes are written into the main database file. Because this is in the finally
      // block, it also runs after a rolled-back clear.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If this method was called inside an outer
      // transaction, endTransaction only closes the inner level, so the check stays true and the
      // file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Lists all seventeen table names, in the same order as createAllTables. Changes to these tables
  // are reported to observers by these names, so a table left out here would never notify them.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "AppRegistration","Asset","AssetZone","AssetZoneAlarm","AssetZoneAlert","ModifiedAt","RootVenue","Beacon","Venue","VenueCategory","VenueOffer","Level","NavigationGraph","NotificationConfig","CryptoV2KeyContainer","Coupon","CouponCategory");
  }

  // Double-checked lazy creation. The first read skips the lock once the field is set. The second
  // check inside synchronized(this) stops two threads that both saw null from building two
  // instances. For example, if threads A and B both pass the first check, A builds and stores the
  // object, and B then finds it non-null and returns the same one.
  @Override
  public AppRegistrationDao appRegistrationDao() {
    if (_appRegistrationDao != null) {
      return _appRegistrationDao;
    } else {
      synchronized(this) {
        if(_appRegistrationDao == null) {
          _appRegistrationDao = new AppRegistrationDao_Impl(this);
        }
        return _appRegistrationDao;
      }
    }
  }

  // Same locked lazy creation as appRegistrationDao; the new object is given this database so its
  // queries run on the same connection and tracker.
  @Override
  public AssetDao assetDao() {
    if (_assetDao != null) {
      return _assetDao;
    } else {
      synchronized(this) {
        if(_assetDao == null) {
          _assetDao = new AssetDao_Impl(this);
        }
        return _assetDao;
      }
    }
  }

  // Locks on this database object, the same monitor as every other getter, so first calls to
  // different getters wait briefly on one another but never build duplicates.
  @Override
  public ModifiedAtDao modifiedAtDao() {
    if (_modifiedAtDao != null) {
      return _modifiedAtDao;
    } else {
      synchronized(this) {
        if(_modifiedAtDao == null) {
          _modifiedAtDao = new ModifiedAtDao_Impl(this);
        }
        return _modifiedAtDao;
      }
    }
  }

  // Returns the cached instance without locking once it exists; only the first calls take the
  // lock.
  @Override
  public RootVenueDao rootVenueDao() {
    if (_rootVenueDao != null) {
      return _rootVenueDao;
    } else {
      synchronized(this) {
        if(_rootVenueDao == null) {
          _rootVenueDao = new RootVenueDao_Impl(this);
        }
        return _rootVenueDao;
      }
    }
  }

  // Same pattern as the getters above; repeated calls always return the same beacon data-access
  // object for this database.
  @Override
  public BeaconDao beaconDao() {
    if (_beaconDao != null) {
      return _beaconDao;
    } else {
      synchronized(this) {
        if(_beaconDao == null) {
          _beaconDao = new BeaconDao_Impl(this);
        }
        return _beaconDao;
      }
    }
  }

  // Builds the venue data-access object once, bound to this database, and caches it in the
  // volatile field.
  @Override
  public VenueDao venueDao() {
    if (_venueDao != null) {
      return _venueDao;
    } else {
      synchronized(this) {
        if(_venueDao == null) {
          _venueDao = new VenueDao_Impl(this);
        }
        return _venueDao;
      }
    }
  }

  // Same double-checked pattern; the value returned inside the lock is the one stored, whether
  // this thread built it or another thread did.
  @Override
  public VenueCategoryDao venueCategoryDao() {
    if (_venueCategoryDao != null) {
      return _venueCategoryDao;
    } else {
      synchronized(this) {
        if(_venueCategoryDao == null) {
          _venueCategoryDao = new VenueCategoryDao_Impl(this);
        }
        return _venueCategoryDao;
      }
    }
  }

  // Lazily creates and caches the venue offer data-access object under the shared lock.
  @Override
  public VenueOfferDao venueOfferDao() {
    if (_venueOfferDao != null) {
      return _venueOfferDao;
    } else {
      synchronized(this) {
        if(_venueOfferDao == null) {
          _venueOfferDao = new VenueOfferDao_Impl(this);
        }
        return _venueOfferDao;
      }
    }
  }

  // Same lazy, locked creation; one level data-access object exists for each database instance.
  @Override
  public LevelDao levelDao() {
    if (_levelDao != null) {
      return _levelDao;
    } else {
      synchronized(this) {
        if(_levelDao == null) {
          _levelDao = new LevelDao_Impl(this);
        }
        return _levelDao;
      }
    }
  }

  // Returns the cached navigation graph data-access object, building it on first use inside the
  // lock.
  @Override
  public NavigationGraphDao navigationGraphDao() {
    if (_navigationGraphDao != null) {
      return _navigationGraphDao;
    } else {
      synchronized(this) {
        if(_navigationGraphDao == null) {
          _navigationGraphDao = new NavigationGraphDao_Impl(this);
        }
        return _navigationGraphDao;
      }
    }
  }

  // Same pattern; the notification config data-access object is built once and reused.
  @Override
  public NotificationConfigDao notificationConfigDao() {
    if (_notificationConfigDao != null) {
      return _notificationConfigDao;
    } else {
      synchronized(this) {
        if(_notificationConfigDao == null) {
          _notificationConfigDao = new NotificationConfigDao_Impl(this);
        }
        return _notificationConfigDao;
      }
    }
  }

  // Lazily creates the crypto key data-access object with the same double-checked locking as the
  // getters above.
  @Override
  public CryptoV2KeyDao cryptoV2KeyDao() {
    if (_cryptoV2KeyDao != null) {
      return _cryptoV2KeyDao;
    } else {
      synchronized(this) {
        if(_cryptoV2KeyDao == null) {
          _cryptoV2KeyDao = new CryptoV2KeyDao_Impl(this);
        }
        return _cryptoV2KeyDao;
      }
    }
  }

  // Builds the coupon data-access object on first call and returns the cached one after that.
  @Override
  public CouponDao couponDao() {
    if (_couponDao != null) {
      return _couponDao;
    } else {
      synchronized(this) {
        if(_couponDao == null) {
          _couponDao = new CouponDao_Impl(this);
        }
        return _couponDao;
      }
    }
  }

  // The last getter, with the same lazy single-instance rule: concurrent first calls end with one
  // stored coupon category data-access object.
  @Override
  public CouponCategoryDao couponCategoryDao() {
    if (_couponCategoryDao != null) {
      return _couponCategoryDao;
    } else {
      synchronized(this) {
        if(_couponCategoryDao == null) {
          _couponCategoryDao = new CouponCategoryDao_Impl(this);
        }
        return _couponCategoryDao;
      }
    }
  }
}
