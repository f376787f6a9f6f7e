/*
 * Defines the Room database for the BeaconScan table. createOpenHelper builds the schema callbacks
 * and the SQLite open helper, clearAllTables wipes the table, createInvalidationTracker watches
 * BeaconScan, and beaconBatteryScanDao hands out a single DAO created on first use. The open
 * callback creates the tables on first creation and records the database and starts invalidation
 * tracking on open. After a migration it compares the live table layout with the expected one and
 * throws if they differ.
 */
package com.brinovo.android.backspin.scan.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class ScanDatabase_Impl extends ScanDatabase {
  private volatile BeaconBatteryScanDao _beaconBatteryScanDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version given to Room's open helper. The same identity hash is written
    // into room_master_table and passed to RoomOpenHelper.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite primary key keeps one row per beacon. charge is the only nullable column,
        // which matches the notNull flags in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BeaconScan` (`uuid` TEXT NOT NULL, `major` INTEGER NOT NULL, `minor` INTEGER NOT NULL, `charge` INTEGER, `utcTS` INTEGER NOT NULL, PRIMARY KEY(`uuid`, `major`, `minor`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5a3e647a94bc4e880c263ba4d4a9d9d8\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `BeaconScan`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no database callbacks were registered, hence the guard.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before invalidation tracking and user callbacks run, so they all
        // see the opened instance.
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
        final HashMap<String, TableInfo.Column> _columnsBeaconScan = new HashMap<String, TableInfo.Column>(5);
        // The last argument is the column's position in the primary key, 0 for columns outside it.
        // uuid 1, major 2 and minor 3 mirror PRIMARY KEY(uuid, major, minor).
        _columnsBeaconScan.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
        _columnsBeaconScan.put("major", new TableInfo.Column("major", "INTEGER", true, 2));
        _columnsBeaconScan.put("minor", new TableInfo.Column("minor", "INTEGER", true, 3));
        _columnsBeaconScan.put("charge", new TableInfo.Column("charge", "INTEGER", false, 0));
        _columnsBeaconScan.put("utcTS", new TableInfo.Column("utcTS", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeaconScan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeaconScan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeaconScan = new TableInfo("BeaconScan", _columnsBeaconScan, _foreignKeysBeaconScan, _indicesBeaconScan);
        final TableInfo _existingBeaconScan = TableInfo.read(_db, "BeaconScan");
        // Any difference from the expected layout throws, whether in type, nullability, key
        // position or an added index. A migration must therefore leave the table exactly as
        // createAllTables defines it.
        if (! _infoBeaconScan.equals(_existingBeaconScan)) {
          throw new IllegalStateException("Migration didn't properly handle BeaconScan(com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity).\n"
                  + " Expected:\n" + _infoBeaconScan + "\n"
                  + " Found:\n" + _existingBeaconScan);
        }
      }
    }, "5a3e647a94bc4e880c263ba4d4a9d9d8");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration decides which SQLite open helper implementation backs the
    // database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through super so that Room's own transaction bookkeeping runs
      // alongside the delete.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BeaconScan`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends, so the deletion recorded in the
      // write-ahead log reaches the main database file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so it is skipped when a caller still holds an
      // outer transaction open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The table name here must match the one in createAllTables for change tracking to cover it.
    return new InvalidationTracker(this, "BeaconScan");
  }

  @Override
  public final BeaconBatteryScanDao beaconBatteryScanDao() {
    // Double-checked locking: the unlocked check avoids taking the lock once the DAO exists, and
    // the check inside the lock stops two threads from each creating one. The volatile field makes
    // the finished instance visible to other threads.
    if (_beaconBatteryScanDao != null) {
      return _beaconBatteryScanDao;
    } else {
      synchronized(this) {
        if(_beaconBatteryScanDao == null) {
          _beaconBatteryScanDao = new BeaconBatteryScanDao_Impl(this);
        }
        return _beaconBatteryScanDao;
      }
    }
  }
}
