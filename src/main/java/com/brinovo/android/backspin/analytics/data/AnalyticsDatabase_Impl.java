package com.brinovo.android.backspin.analytics.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room database with one table, Event, holding AnalyticsEventEntity rows keyed by an
 * auto-generated id.
 */
public class AnalyticsDatabase_Impl extends AnalyticsDatabase {
  private volatile AnalyticDao _analyticDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // This is schema version 1. RoomOpenHelper compares the identity hash stored in
    // room_master_table with the one passed here.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // With AUTOINCREMENT, ids are never reused after rows are deleted, deleteAll included.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `type` TEXT NOT NULL, `accountId` INTEGER NOT NULL, `appId` INTEGER NOT NULL, `authKey` TEXT NOT NULL, `serverUrl` TEXT NOT NULL, `event` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash must stay equal to the one given to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a052225fcbb0c68eaed7300b1d25bf81\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Event`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker and the callbacks run, so they see the
        // open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // This is the expected shape of Event, eight columns. Any difference from the table on
        // disk in columns, types, NOT NULL or primary key throws.
        final HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(8);
        // The last argument is the primary key position: 1 for id, 0 for columns outside the key.
        _columnsEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEvent.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsEvent.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsEvent.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 0));
        _columnsEvent.put("appId", new TableInfo.Column("appId", "INTEGER", true, 0));
        _columnsEvent.put("authKey", new TableInfo.Column("authKey", "TEXT", true, 0));
        _columnsEvent.put("serverUrl", new TableInfo.Column("serverUrl", "TEXT", true, 0));
        _columnsEvent.put("event", new TableInfo.Column("event", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvent = new TableInfo("Event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
        final TableInfo _existingEvent = TableInfo.read(_db, "Event");
        if (! _infoEvent.equals(_existingEvent)) {
          throw new IllegalStateException("Migration didn't properly handle Event(com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity).\n"
                  + " Expected:\n" + _infoEvent + "\n"
                  + " Found:\n" + _existingEvent);
        }
      }
    }, "a052225fcbb0c68eaed7300b1d25bf81");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Event`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction has ended. VACUUM cannot run inside a
      // transaction, hence the inTransaction check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only Event is tracked, so observers hear of changes to that table alone.
    return new InvalidationTracker(this, "Event");
  }

  @Override
  public AnalyticDao analyticsDao() {
    // Double-checked locking on the volatile field gives one DAO per database, with no lock once
    // it exists.
    if (_analyticDao != null) {
      return _analyticDao;
    } else {
      synchronized(this) {
        if(_analyticDao == null) {
          _analyticDao = new AnalyticDao_Impl(this);
        }
        return _analyticDao;
      }
    }
  }
}
