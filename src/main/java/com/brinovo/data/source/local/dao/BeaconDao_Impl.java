/*
 * Stores and loads beacon records in the `Beacon` table of a Room database, mapping each
 * BeaconEntity field to one of sixteen columns. The constructor builds reusable statement adapters
 * once. Each write method wraps one adapter or shared statement in its own transaction. Each read
 * method runs a SELECT and copies cursor rows back into new BeaconEntity objects. The two insert
 * adapters differ only in their conflict clause (replace versus abort), and update and delete both
 * locate the row by `id`.
 */
package com.brinovo.data.source.local.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brinovo.data.entities.BeaconEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field below is created once in the constructor and reused by each call, so the SQL text
 * and placeholder order in each adapter must stay in step with the BeaconEntity table definition
 * and with one another.
 */
@SuppressWarnings("unchecked")
public class BeaconDao_Impl implements BeaconDao{
  /**
   * Database that every adapter, shared statement and query here runs against; it also supplies
   * the begin, success and end transaction calls that bracket each write.
   */
  private final RoomDatabase __db;
  /**
   * Insert adapter with INSERT OR REPLACE: a new row that clashes with an existing one on a unique
   * constraint, such as a repeated primary key, replaces it, so inserting the same beacon twice
   * leaves one row with the newer values. Used by the single insert and the list insert.
   */
  private final EntityInsertionAdapter __insertionAdapter;
  /**
   * Insert adapter with INSERT OR ABORT: a constraint clash makes the statement fail with an
   * exception instead of overwriting. Used only by the varargs insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBeaconEntity;
  /**
   * Deletes by `id` alone, so only the entity's id matters and its other fields are ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBeaconEntity;
  /**
   * Rewrites all sixteen columns of the row whose `id` matches, aborting on a constraint clash.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBeaconEntity;
  /**
   * Shared, reusable statement for removing every beacon of one scope; the scope id is bound on
   * each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBeaconsByScopeId;
  /**
   * Shared statement that empties the table; it has no placeholders.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBeacons;

  /**
   * No SQL runs here; the adapters and statement wrappers are only built and tied to the database.
   */
  public BeaconDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<BeaconEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Beacon`(`modifiedAt`,`id`,`scopeId`,`name`,`uuid`,`major`,`minor`,`latitude`,`longitude`,`levelNumber`,`navigation`,`proximity`,`moving`,`description`,`crypto`,`txPower`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeaconEntity value) {
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        // Int ids are widened to long for bindLong, so no range check is needed.
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getScopeId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUuid());
        }
        stmt.bindLong(6, value.getMajor());
        stmt.bindLong(7, value.getMinor());
        stmt.bindDouble(8, value.getLatitude());
        stmt.bindDouble(9, value.getLongitude());
        stmt.bindLong(10, value.getLevelNumber());
        // Booleans are stored as 1 or 0 because SQLite has no boolean type; the readers below turn
        // any nonzero value back into true.
        stmt.bindLong(11, value.getNavigation() ? 1 : 0);
        stmt.bindLong(12, value.getProximity() ? 1 : 0);
        stmt.bindLong(13, value.getMoving() ? 1 : 0);
        if (value.getDescription() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDescription());
        }
        if (value.getCrypto() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCrypto());
        }
        // txPower is the only numeric field that can be null; binding NULL keeps a missing value
        // distinct from a real power of 0.
        if (value.getTxPower() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getTxPower());
        }
      }
    };
    this.__insertionAdapterOfBeaconEntity = new EntityInsertionAdapter<BeaconEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Beacon`(`modifiedAt`,`id`,`scopeId`,`name`,`uuid`,`major`,`minor`,`latitude`,`longitude`,`levelNumber`,`navigation`,`proximity`,`moving`,`description`,`crypto`,`txPower`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeaconEntity value) {
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getScopeId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUuid());
        }
        stmt.bindLong(6, value.getMajor());
        stmt.bindLong(7, value.getMinor());
        stmt.bindDouble(8, value.getLatitude());
        stmt.bindDouble(9, value.getLongitude());
        stmt.bindLong(10, value.getLevelNumber());
        stmt.bindLong(11, value.getNavigation() ? 1 : 0);
        stmt.bindLong(12, value.getProximity() ? 1 : 0);
        stmt.bindLong(13, value.getMoving() ? 1 : 0);
        if (value.getDescription() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDescription());
        }
        if (value.getCrypto() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCrypto());
        }
        if (value.getTxPower() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getTxPower());
        }
      }
    };
    this.__deletionAdapterOfBeaconEntity = new EntityDeletionOrUpdateAdapter<BeaconEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Beacon` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeaconEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBeaconEntity = new EntityDeletionOrUpdateAdapter<BeaconEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Beacon` SET `modifiedAt` = ?,`id` = ?,`scopeId` = ?,`name` = ?,`uuid` = ?,`major` = ?,`minor` = ?,`latitude` = ?,`longitude` = ?,`levelNumber` = ?,`navigation` = ?,`proximity` = ?,`moving` = ?,`description` = ?,`crypto` = ?,`txPower` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeaconEntity value) {
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getScopeId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUuid());
        }
        stmt.bindLong(6, value.getMajor());
        stmt.bindLong(7, value.getMinor());
        stmt.bindDouble(8, value.getLatitude());
        stmt.bindDouble(9, value.getLongitude());
        stmt.bindLong(10, value.getLevelNumber());
        stmt.bindLong(11, value.getNavigation() ? 1 : 0);
        stmt.bindLong(12, value.getProximity() ? 1 : 0);
        stmt.bindLong(13, value.getMoving() ? 1 : 0);
        if (value.getDescription() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDescription());
        }
        if (value.getCrypto() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCrypto());
        }
        if (value.getTxPower() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getTxPower());
        }
        // The 17th placeholder is the WHERE id, so the id is bound twice and SET writes the same
        // id back: a beacon with id 7 runs SET `id` = 7 ... WHERE `id` = 7. An entity whose id is
        // not in the table updates nothing and raises no error.
        stmt.bindLong(17, value.getId());
      }
    };
    // Deletes a whole scope with one statement rather than one delete per entity.
    this.__preparedStmtOfDeleteBeaconsByScopeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Beacon WHERE scopeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllBeacons = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Beacon";
        return _query;
      }
    };
  }

  @Override
  public long insert(final BeaconEntity beacon) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapter.insertAndReturnId(beacon);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final BeaconEntity... beacons) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfBeaconEntity.insertAndReturnIdsArray(beacons);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertBeacons(final List<BeaconEntity> beacons) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapter.insertAndReturnIdsArray(beacons);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BeaconEntity beacon) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfBeaconEntity.handle(beacon);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BeaconEntity beacon) {
    __db.beginTransaction();
    try {
      __updateAdapterOfBeaconEntity.handle(beacon);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBeaconsByScopeId(final int scopeId) {
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so it is handed back for reuse by later calls even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBeaconsByScopeId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Bound on every call because the reused statement may still hold the previous call's scope
      // id.
      _stmt.bindLong(_argIndex, scopeId);
      // A scope with no beacons is not an error; the statement simply deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBeaconsByScopeId.release(_stmt);
    }
  }

  @Override
  public void deleteAllBeacons() {
    // Same acquire, transaction and release order as the scope delete, with nothing to bind.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBeacons.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllBeacons.release(_stmt);
    }
  }

  @Override
  public List<BeaconEntity> getAllBeacons() {
    final String _sql = "SELECT * FROM Beacon";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs outside any transaction opened here, unlike the write methods.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, so the mapping does not
      // depend on the column order that SELECT * returns; getColumnIndexOrThrow throws if a column
      // is missing from the table.
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMinor = _cursor.getColumnIndexOrThrow("minor");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfLevelNumber = _cursor.getColumnIndexOrThrow("levelNumber");
      final int _cursorIndexOfNavigation = _cursor.getColumnIndexOrThrow("navigation");
      final int _cursorIndexOfProximity = _cursor.getColumnIndexOrThrow("proximity");
      final int _cursorIndexOfMoving = _cursor.getColumnIndexOrThrow("moving");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCrypto = _cursor.getColumnIndexOrThrow("crypto");
      final int _cursorIndexOfTxPower = _cursor.getColumnIndexOrThrow("txPower");
      // Presized to the row count so the list does not grow while it is filled.
      final List<BeaconEntity> _result = new ArrayList<BeaconEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BeaconEntity _item;
        _item = new BeaconEntity();
        final String _tmpModifiedAt;
        // getString gives null for a NULL column, so nullable text fields come back as null
        // without an explicit check.
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.setModifiedAt(_tmpModifiedAt);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpScopeId;
        _tmpScopeId = _cursor.getInt(_cursorIndexOfScopeId);
        _item.setScopeId(_tmpScopeId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final int _tmpMajor;
        _tmpMajor = _cursor.getInt(_cursorIndexOfMajor);
        _item.setMajor(_tmpMajor);
        final int _tmpMinor;
        _tmpMinor = _cursor.getInt(_cursorIndexOfMinor);
        _item.setMinor(_tmpMinor);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final int _tmpLevelNumber;
        _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
        _item.setLevelNumber(_tmpLevelNumber);
        final boolean _tmpNavigation;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNavigation);
        // Any nonzero stored value counts as true: 1 or 2 both give true, and only 0 gives false.
        _tmpNavigation = _tmp != 0;
        _item.setNavigation(_tmpNavigation);
        final boolean _tmpProximity;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfProximity);
        _tmpProximity = _tmp_1 != 0;
        _item.setProximity(_tmpProximity);
        final boolean _tmpMoving;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMoving);
        _tmpMoving = _tmp_2 != 0;
        _item.setMoving(_tmpMoving);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpCrypto;
        _tmpCrypto = _cursor.getString(_cursorIndexOfCrypto);
        _item.setCrypto(_tmpCrypto);
        final Integer _tmpTxPower;
        // getInt cannot return null, so an explicit isNull check is needed to keep a missing
        // txPower null in the Integer field instead of turning it into a number.
        if (_cursor.isNull(_cursorIndexOfTxPower)) {
          _tmpTxPower = null;
        } else {
          _tmpTxPower = _cursor.getInt(_cursorIndexOfTxPower);
        }
        _item.setTxPower(_tmpTxPower);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even when a column
      // lookup or setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BeaconEntity getBeaconById(final int beaconId) {
    final String _sql = "SELECT * FROM Beacon WHERE id = ?";
    // Acquired with one argument slot for the id placeholder, which is bound at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, beaconId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMinor = _cursor.getColumnIndexOrThrow("minor");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfLevelNumber = _cursor.getColumnIndexOrThrow("levelNumber");
      final int _cursorIndexOfNavigation = _cursor.getColumnIndexOrThrow("navigation");
      final int _cursorIndexOfProximity = _cursor.getColumnIndexOrThrow("proximity");
      final int _cursorIndexOfMoving = _cursor.getColumnIndexOrThrow("moving");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCrypto = _cursor.getColumnIndexOrThrow("crypto");
      final int _cursorIndexOfTxPower = _cursor.getColumnIndexOrThrow("txPower");
      final BeaconEntity _result;
      // moveToFirst is false on an empty result, and that is the only path to the null return.
      if(_cursor.moveToFirst()) {
        _result = new BeaconEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _result.setModifiedAt(_tmpModifiedAt);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpScopeId;
        _tmpScopeId = _cursor.getInt(_cursorIndexOfScopeId);
        _result.setScopeId(_tmpScopeId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.setUuid(_tmpUuid);
        final int _tmpMajor;
        _tmpMajor = _cursor.getInt(_cursorIndexOfMajor);
        _result.setMajor(_tmpMajor);
        final int _tmpMinor;
        _tmpMinor = _cursor.getInt(_cursorIndexOfMinor);
        _result.setMinor(_tmpMinor);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final int _tmpLevelNumber;
        _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
        _result.setLevelNumber(_tmpLevelNumber);
        final boolean _tmpNavigation;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNavigation);
        // As in the list readers, any nonzero value maps to true.
        _tmpNavigation = _tmp != 0;
        _result.setNavigation(_tmpNavigation);
        final boolean _tmpProximity;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfProximity);
        _tmpProximity = _tmp_1 != 0;
        _result.setProximity(_tmpProximity);
        final boolean _tmpMoving;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMoving);
        _tmpMoving = _tmp_2 != 0;
        _result.setMoving(_tmpMoving);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpCrypto;
        _tmpCrypto = _cursor.getString(_cursorIndexOfCrypto);
        _result.setCrypto(_tmpCrypto);
        final Integer _tmpTxPower;
        // The isNull check keeps a stored NULL txPower as null rather than a number.
        if (_cursor.isNull(_cursorIndexOfTxPower)) {
          _tmpTxPower = null;
        } else {
          _tmpTxPower = _cursor.getInt(_cursorIndexOfTxPower);
        }
        _result.setTxPower(_tmpTxPower);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and query are freed here on both the found and the not-found path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BeaconEntity> getBeaconsByScopeId(final int scopeId) {
    final String _sql = "SELECT * FROM Beacon WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The scope id fills the single placeholder; the query was acquired with one argument slot to
    // match.
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMinor = _cursor.getColumnIndexOrThrow("minor");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfLevelNumber = _cursor.getColumnIndexOrThrow("levelNumber");
      final int _cursorIndexOfNavigation = _cursor.getColumnIndexOrThrow("navigation");
      final int _cursorIndexOfProximity = _cursor.getColumnIndexOrThrow("proximity");
      final int _cursorIndexOfMoving = _cursor.getColumnIndexOrThrow("moving");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCrypto = _cursor.getColumnIndexOrThrow("crypto");
      final int _cursorIndexOfTxPower = _cursor.getColumnIndexOrThrow("txPower");
      // Presized to the matching row count, which is zero for an unknown scope.
      final List<BeaconEntity> _result = new ArrayList<BeaconEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BeaconEntity _item;
        _item = new BeaconEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.setModifiedAt(_tmpModifiedAt);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpScopeId;
        _tmpScopeId = _cursor.getInt(_cursorIndexOfScopeId);
        _item.setScopeId(_tmpScopeId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final int _tmpMajor;
        _tmpMajor = _cursor.getInt(_cursorIndexOfMajor);
        _item.setMajor(_tmpMajor);
        final int _tmpMinor;
        _tmpMinor = _cursor.getInt(_cursorIndexOfMinor);
        _item.setMinor(_tmpMinor);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final int _tmpLevelNumber;
        _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
        _item.setLevelNumber(_tmpLevelNumber);
        final boolean _tmpNavigation;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNavigation);
        _tmpNavigation = _tmp != 0;
        _item.setNavigation(_tmpNavigation);
        final boolean _tmpProximity;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfProximity);
        _tmpProximity = _tmp_1 != 0;
        _item.setProximity(_tmpProximity);
        final boolean _tmpMoving;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMoving);
        _tmpMoving = _tmp_2 != 0;
        _item.setMoving(_tmpMoving);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpCrypto;
        _tmpCrypto = _cursor.getString(_cursorIndexOfCrypto);
        _item.setCrypto(_tmpCrypto);
        final Integer _tmpTxPower;
        // Same null-preserving read of txPower as in the other readers.
        if (_cursor.isNull(_cursorIndexOfTxPower)) {
          _tmpTxPower = null;
        } else {
          _tmpTxPower = _cursor.getInt(_cursorIndexOfTxPower);
        }
        _item.setTxPower(_tmpTxPower);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Frees the cursor and the pooled query whether the mapping loop finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
