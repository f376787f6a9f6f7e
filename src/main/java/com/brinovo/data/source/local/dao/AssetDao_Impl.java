/*
 * Stores and reads assets, asset zones, zone alarms and zone alerts in a Room database, one SQLite
 * table per entity. All writes run inside a database transaction. Inserts go through per-table
 * insertion adapters whose bind code must keep the same column order as their INSERT text. Fixed
 * updates and deletes reuse shared compiled statements that are acquired and released around each
 * call. Reads bind arguments into pooled queries, walk the cursor by column name, and rebuild each
 * entity. Structured fields pass through one shared Converters instance: to a string on write and
 * back to an object on read.
 */
package com.brinovo.data.source.local.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.brinovo.data.entities.AssetEntity;
import com.brinovo.data.entities.AssetPositionEntity;
import com.brinovo.data.entities.AssetZoneAlarmEntity;
import com.brinovo.data.entities.AssetZoneAlertEntity;
import com.brinovo.data.entities.AssetZoneEntity;
import com.brinovo.data.entities.Converters;

import java.util.ArrayList;
import java.util.List;

public class AssetDao_Impl implements AssetDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against;
   * transactions are begun and ended on it directly.
   */
  private final RoomDatabase __db;

  /**
   * Each insertion adapter owns the INSERT text for one table and the code that binds one entity
   * to it; the four batch insert methods call these.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAssetZoneEntity;

  private final EntityInsertionAdapter __insertionAdapterOfAssetEntity;

  private final EntityInsertionAdapter __insertionAdapterOfAssetZoneAlarmEntity;

  private final EntityInsertionAdapter __insertionAdapterOfAssetZoneAlertEntity;

  /**
   * Shared statements cache one compiled statement per fixed SQL text, so repeated updates and
   * deletes reuse it instead of compiling again; callers must acquire and release them in pairs.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePosition;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAssetZones;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAssets;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllZoneAlarms;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllZoneAlerts;

  /**
   * One converter instance serves all adapters and queries; each fromX method used on write must
   * stay the inverse of the matching xFromString method used on read, or stored rows will not
   * round-trip.
   */
  private final Converters __converters = new Converters();

  /**
   * Builds every adapter and shared statement once, up front, against the given database; none of
   * them compiles SQL until first use.
   */
  public AssetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAssetZoneEntity = new EntityInsertionAdapter<AssetZoneEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that a row colliding on a unique or primary key is removed and the new
        // row written, so inserting a zone whose key already exists overwrites it instead of
        // failing.
        return "INSERT OR REPLACE INTO `AssetZone`(`modifiedAt`,`id`,`rootVenueId`,`name`,`polygons`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AssetZoneEntity value) {
        // A null string must be bound with bindNull, because bindString takes no null; the same
        // null-or-value pattern repeats for every nullable column below.
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        // The root venue id is a primitive int, so it is always bound as a number and never as
        // NULL.
        stmt.bindLong(3, value.getRootVenueId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final String _tmp;
        // The polygon list is stored as one string column; if the converter returns null the
        // column is stored as NULL.
        _tmp = __converters.fromAssetZonePolygon(value.getPolygons());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
    this.__insertionAdapterOfAssetEntity = new EntityInsertionAdapter<AssetEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameter positions 1 to 7 follow this column list; bind below must use the same order,
        // or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `Asset`(`modifiedAt`,`id`,`rootVenueId`,`externalId`,`name`,`position`,`customFields`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AssetEntity value) {
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        stmt.bindLong(3, value.getRootVenueId());
        if (value.getExternalId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExternalId());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        final String _tmp;
        // Position and custom fields are each flattened to one string by the converter, so their
        // inner values cannot be filtered in SQL, only decoded after reading.
        _tmp = __converters.fromAssetPosition(value.getPosition());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.fromHashMap(value.getCustomFields());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
      }
    };
    this.__insertionAdapterOfAssetZoneAlarmEntity = new EntityInsertionAdapter<AssetZoneAlarmEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL before it is stored, so an alarm with id 0 is
        // written with a NULL id while any other id, such as 7, is written as 7.
        return "INSERT OR REPLACE INTO `AssetZoneAlarm`(`modifiedAt`,`id`,`assetId`,`rootVenueId`,`active`,`trigger`,`zones`) VALUES (?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AssetZoneAlarmEntity value) {
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        // The id is a primitive number, so 0 is the only value the SQL above turns into NULL.
        stmt.bindLong(2, value.getId());
        if (value.getAssetId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAssetId());
        }
        stmt.bindLong(4, value.getRootVenueId());
        final int _tmp;
        // SQLite has no boolean type; active is stored as 1 for true and 0 for false, and reads
        // treat any nonzero value as true.
        _tmp = value.getActive() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getTrigger() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTrigger());
        }
        final String _tmp_1;
        _tmp_1 = __converters.fromAssetLink(value.getZones());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
      }
    };
    this.__insertionAdapterOfAssetZoneAlertEntity = new EntityInsertionAdapter<AssetZoneAlertEntity>(__db) {
      @Override
      public String createQuery() {
        // No id column is listed for alerts, so which row a REPLACE displaces depends only on the
        // keys that the table itself declares.
        return "INSERT OR REPLACE INTO `AssetZoneAlert`(`modifiedAt`,`rootVenueId`,`assetId`,`trigger`,`timestamp`,`position`,`zones`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AssetZoneAlertEntity value) {
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        stmt.bindLong(2, value.getRootVenueId());
        if (value.getAssetId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAssetId());
        }
        if (value.getTrigger() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTrigger());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTimestamp());
        }
        final String _tmp;
        // Alerts use the same position converter as assets, so one change to that format affects
        // both tables.
        _tmp = __converters.fromAssetPosition(value.getPosition());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.fromAssetLink(value.getZones());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
      }
    };
    // Position is parameter 1 and id parameter 2; updatePosition binds them in that order.
    this.__preparedStmtOfUpdatePosition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Asset SET position = ? WHERE id = ?";
        return _query;
      }
    };
    // Each delete-all statement has no parameters and removes every row of its table regardless of
    // venue.
    this.__preparedStmtOfDeleteAllAssetZones = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AssetZone";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllAssets = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Asset";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllZoneAlarms = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AssetZoneAlarm";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllZoneAlerts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AssetZoneAlert";
        return _query;
      }
    };
  }

  @Override
  public long[] insertZones(final List<AssetZoneEntity> zones) {
    // The whole batch runs in one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row from this call.
    __db.beginTransaction();
    try {
      // Returns one row id per entity, in list order; an empty list inserts nothing and returns an
      // empty array.
      long[] _result = __insertionAdapterOfAssetZoneEntity.insertAndReturnIdsArray(zones);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertAssets(final List<AssetEntity> assets) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfAssetEntity.insertAndReturnIdsArray(assets);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertZoneAlarms(final List<AssetZoneAlarmEntity> alarms) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfAssetZoneAlarmEntity.insertAndReturnIdsArray(alarms);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertZoneAlerts(final List<AssetZoneAlertEntity> alerts) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfAssetZoneAlertEntity.insertAndReturnIdsArray(alerts);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePosition(final String id, final AssetPositionEntity position) {
    // The statement is taken from the shared cache before the transaction so that the finally
    // block can always release it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePosition.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final String _tmp;
      // A null position, or one the converter maps to null, clears the stored position to NULL
      // rather than skipping the update.
      _tmp = __converters.fromAssetPosition(position);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      _argIndex = 2;
      // A null id is bound as NULL, and in SQL id = NULL is never true, so the update then changes
      // no rows and reports no error.
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The transaction ends before the statement is released, so the statement goes back to the
      // shared cache only after its work is committed or rolled back.
      __preparedStmtOfUpdatePosition.release(_stmt);
    }
  }

  @Override
  public void deleteAllAssetZones() {
    // Clears the AssetZone table inside a transaction; the statement is returned to the cache even
    // if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAssetZones.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllAssetZones.release(_stmt);
    }
  }

  @Override
  public void deleteAllAssets() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAssets.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllAssets.release(_stmt);
    }
  }

  @Override
  public void deleteAllZoneAlarms() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllZoneAlarms.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllZoneAlarms.release(_stmt);
    }
  }

  @Override
  public void deleteAllZoneAlerts() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllZoneAlerts.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllZoneAlerts.release(_stmt);
    }
  }

  @Override
  public List<AssetZoneEntity> getZones(final int rootVenueId) {
    // Reads every zone of one venue; the query runs without an explicit transaction.
    final String _sql = "SELECT * FROM AssetZone WHERE rootVenueId = ?";
    // The query object comes from a pool sized for one argument and must be released in finally so
    // it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rootVenueId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, and a missing column throws at once, so a renamed column
      // fails on the first read rather than returning wrong data.
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRootVenueId = _cursor.getColumnIndexOrThrow("rootVenueId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPolygons = _cursor.getColumnIndexOrThrow("polygons");
      // The list is created with the cursor's row count as its capacity, so adding every row never
      // has to grow it.
      final List<AssetZoneEntity> _result = new ArrayList<AssetZoneEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AssetZoneEntity _item;
        _item = new AssetZoneEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.setModifiedAt(_tmpModifiedAt);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpRootVenueId;
        _tmpRootVenueId = _cursor.getInt(_cursorIndexOfRootVenueId);
        _item.setRootVenueId(_tmpRootVenueId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpPolygons;
        _tmpPolygons = _cursor.getString(_cursorIndexOfPolygons);
        // The stored polygon string is decoded back into the entity's polygon type; a NULL column
        // reaches the converter as null.
        _item.setPolygons(__converters.assetZonePolygonFromString(_tmpPolygons));
        _result.add(_item);
      }
      // With no matching rows the loop never runs and an empty list is returned, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AssetEntity getAssetById(final String id) {
    // Looks up one asset by its string id; a null id is bound as NULL, which matches no row, so
    // the result is null.
    final String _sql = "SELECT * FROM Asset WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRootVenueId = _cursor.getColumnIndexOrThrow("rootVenueId");
      final int _cursorIndexOfExternalId = _cursor.getColumnIndexOrThrow("externalId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final AssetEntity _result;
      // Only the first row is read; if several rows shared an id, the rest would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new AssetEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _result.setModifiedAt(_tmpModifiedAt);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpRootVenueId;
        _tmpRootVenueId = _cursor.getInt(_cursorIndexOfRootVenueId);
        _result.setRootVenueId(_tmpRootVenueId);
        final String _tmpExternalId;
        _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
        _result.setExternalId(_tmpExternalId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpPosition;
        _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        final AssetPositionEntity _tmpPositionLink;
        _tmpPositionLink = __converters.assetPositionFromString(_tmpPosition);
        _result.setPosition(_tmpPositionLink);
        final String _tmpCustomFields;
        _tmpCustomFields = _cursor.getString(_cursorIndexOfCustomFields);
        _result.setCustomFields(__converters.hashMapFromString(_tmpCustomFields));
      } else {
        // No matching row gives null, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AssetEntity> getAssets(final int rootVenueId) {
    // Same row mapping as getAssetById, but for every asset in one venue, returned as a list.
    final String _sql = "SELECT * FROM Asset WHERE rootVenueId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rootVenueId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRootVenueId = _cursor.getColumnIndexOrThrow("rootVenueId");
      final int _cursorIndexOfExternalId = _cursor.getColumnIndexOrThrow("externalId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final List<AssetEntity> _result = new ArrayList<AssetEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AssetEntity _item;
        _item = new AssetEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.setModifiedAt(_tmpModifiedAt);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpRootVenueId;
        _tmpRootVenueId = _cursor.getInt(_cursorIndexOfRootVenueId);
        _item.setRootVenueId(_tmpRootVenueId);
        final String _tmpExternalId;
        _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
        _item.setExternalId(_tmpExternalId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpPosition;
        _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        final AssetPositionEntity _tmpPositionLink;
        _tmpPositionLink = __converters.assetPositionFromString(_tmpPosition);
        _item.setPosition(_tmpPositionLink);
        final String _tmpCustomFields;
        _tmpCustomFields = _cursor.getString(_cursorIndexOfCustomFields);
        _item.setCustomFields(__converters.hashMapFromString(_tmpCustomFields));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AssetEntity> getAssets(final int rootVenueId, final List<String> externalIds) {
    // The IN list needs one placeholder per id, so this SQL text is built on each call instead of
    // being a fixed string.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Asset WHERE rootVenueId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND externalId IN (");
    // A null list throws NullPointerException here, before any SQL runs.
    final int _inputSize = externalIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument for the venue plus one per external id: with ids a and b the SQL reads
    // rootVenueId = ? AND externalId IN (?,?) and takes 3 arguments, the venue at 1, a at 2 and b
    // at 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rootVenueId);
    _argIndex = 2;
    for (String _item : externalIds) {
      // A null entry is bound as NULL, and IN never matches NULL, so that entry finds no rows
      // while the others still do.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRootVenueId = _cursor.getColumnIndexOrThrow("rootVenueId");
      final int _cursorIndexOfExternalId = _cursor.getColumnIndexOrThrow("externalId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      // Rows come back in whatever order SQLite returns them, not in the order of externalIds, and
      // an id with no asset simply adds no row.
      final List<AssetEntity> _result = new ArrayList<AssetEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AssetEntity _item_1;
        _item_1 = new AssetEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item_1.setModifiedAt(_tmpModifiedAt);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final int _tmpRootVenueId;
        _tmpRootVenueId = _cursor.getInt(_cursorIndexOfRootVenueId);
        _item_1.setRootVenueId(_tmpRootVenueId);
        final String _tmpExternalId;
        _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
        _item_1.setExternalId(_tmpExternalId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final String _tmpPosition;
        _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        final AssetPositionEntity _tmpPositionLink;
        _tmpPositionLink = __converters.assetPositionFromString(_tmpPosition);
        _item_1.setPosition(_tmpPositionLink);
        final String _tmpCustomFields;
        _tmpCustomFields = _cursor.getString(_cursorIndexOfCustomFields);
        _item_1.setCustomFields(__converters.hashMapFromString(_tmpCustomFields));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AssetZoneAlarmEntity> getZoneAlarms(final int rootVenueId) {
    // Reads every alarm of one venue, mapping each column back to the alarm entity.
    final String _sql = "SELECT * FROM AssetZoneAlarm WHERE rootVenueId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rootVenueId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAssetId = _cursor.getColumnIndexOrThrow("assetId");
      final int _cursorIndexOfRootVenueId = _cursor.getColumnIndexOrThrow("rootVenueId");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfTrigger = _cursor.getColumnIndexOrThrow("trigger");
      final int _cursorIndexOfZones = _cursor.getColumnIndexOrThrow("zones");
      final List<AssetZoneAlarmEntity> _result = new ArrayList<AssetZoneAlarmEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AssetZoneAlarmEntity _item;
        _item = new AssetZoneAlarmEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.setModifiedAt(_tmpModifiedAt);
        final int _tmpId;
        // The id is read as an int, so an id stored as NULL reads back as the cursor's int value
        // for NULL.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAssetId;
        _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
        _item.setAssetId(_tmpAssetId);
        final int _tmpRootVenueId;
        _tmpRootVenueId = _cursor.getInt(_cursorIndexOfRootVenueId);
        _item.setRootVenueId(_tmpRootVenueId);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        // Any nonzero stored value reads as active: 1 gives true, 0 gives false.
        _tmpActive = _tmp != 0;
        _item.setActive(_tmpActive);
        final String _tmpTrigger;
        _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
        _item.setTrigger(_tmpTrigger);
        final String _tmpZones;
        _tmpZones = _cursor.getString(_cursorIndexOfZones);
        _item.setZones(__converters.assetLinkFromString(_tmpZones));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AssetZoneAlarmEntity> getZoneAlarms(final List<String> assetIds) {
    // Finds alarms for any of the given asset ids; the placeholder count follows the list size,
    // and a null list throws before the query runs.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM AssetZoneAlarm WHERE assetId IN (");
    final int _inputSize = assetIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The IN list is the only parameter here, so the argument count equals the list size: three
    // asset ids give three arguments, bound from position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    for (String _item : assetIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAssetId = _cursor.getColumnIndexOrThrow("assetId");
      final int _cursorIndexOfRootVenueId = _cursor.getColumnIndexOrThrow("rootVenueId");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfTrigger = _cursor.getColumnIndexOrThrow("trigger");
      final int _cursorIndexOfZones = _cursor.getColumnIndexOrThrow("zones");
      final List<AssetZoneAlarmEntity> _result = new ArrayList<AssetZoneAlarmEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AssetZoneAlarmEntity _item_1;
        _item_1 = new AssetZoneAlarmEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item_1.setModifiedAt(_tmpModifiedAt);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpAssetId;
        _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
        _item_1.setAssetId(_tmpAssetId);
        final int _tmpRootVenueId;
        _tmpRootVenueId = _cursor.getInt(_cursorIndexOfRootVenueId);
        _item_1.setRootVenueId(_tmpRootVenueId);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        _item_1.setActive(_tmpActive);
        final String _tmpTrigger;
        _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
        _item_1.setTrigger(_tmpTrigger);
        final String _tmpZones;
        _tmpZones = _cursor.getString(_cursorIndexOfZones);
        _item_1.setZones(__converters.assetLinkFromString(_tmpZones));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AssetZoneAlertEntity> getZoneAlerts(final int rootVenueId) {
    // Reads every alert of one venue, decoding position and zones from their stored strings.
    final String _sql = "SELECT * FROM AssetZoneAlert WHERE rootVenueId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rootVenueId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfRootVenueId = _cursor.getColumnIndexOrThrow("rootVenueId");
      final int _cursorIndexOfAssetId = _cursor.getColumnIndexOrThrow("assetId");
      final int _cursorIndexOfTrigger = _cursor.getColumnIndexOrThrow("trigger");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfZones = _cursor.getColumnIndexOrThrow("zones");
      final List<AssetZoneAlertEntity> _result = new ArrayList<AssetZoneAlertEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AssetZoneAlertEntity _item;
        _item = new AssetZoneAlertEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.setModifiedAt(_tmpModifiedAt);
        final int _tmpRootVenueId;
        _tmpRootVenueId = _cursor.getInt(_cursorIndexOfRootVenueId);
        _item.setRootVenueId(_tmpRootVenueId);
        final String _tmpAssetId;
        _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
        _item.setAssetId(_tmpAssetId);
        final String _tmpTrigger;
        _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
        _item.setTrigger(_tmpTrigger);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpPosition;
        _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        final AssetPositionEntity _tmpPositionLink;
        _tmpPositionLink = __converters.assetPositionFromString(_tmpPosition);
        _item.setPosition(_tmpPositionLink);
        final String _tmpZones;
        _tmpZones = _cursor.getString(_cursorIndexOfZones);
        _item.setZones(__converters.assetLinkFromString(_tmpZones));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds alerts for any of the given asset ids; a null entry matches nothing, and rows are not
   * grouped or ordered by asset.
   */
  @Override
  public List<AssetZoneAlertEntity> getZoneAlerts(final List<String> assetIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM AssetZoneAlert WHERE assetId IN (");
    final int _inputSize = assetIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // As in the alarm lookup, the argument count is exactly the number of asset ids, and binding
    // starts at position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    for (String _item : assetIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfRootVenueId = _cursor.getColumnIndexOrThrow("rootVenueId");
      final int _cursorIndexOfAssetId = _cursor.getColumnIndexOrThrow("assetId");
      final int _cursorIndexOfTrigger = _cursor.getColumnIndexOrThrow("trigger");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfZones = _cursor.getColumnIndexOrThrow("zones");
      final List<AssetZoneAlertEntity> _result = new ArrayList<AssetZoneAlertEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AssetZoneAlertEntity _item_1;
        _item_1 = new AssetZoneAlertEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item_1.setModifiedAt(_tmpModifiedAt);
        final int _tmpRootVenueId;
        _tmpRootVenueId = _cursor.getInt(_cursorIndexOfRootVenueId);
        _item_1.setRootVenueId(_tmpRootVenueId);
        final String _tmpAssetId;
        _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
        _item_1.setAssetId(_tmpAssetId);
        final String _tmpTrigger;
        _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
        _item_1.setTrigger(_tmpTrigger);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item_1.setTimestamp(_tmpTimestamp);
        final String _tmpPosition;
        _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        final AssetPositionEntity _tmpPositionLink;
        _tmpPositionLink = __converters.assetPositionFromString(_tmpPosition);
        _item_1.setPosition(_tmpPositionLink);
        final String _tmpZones;
        _tmpZones = _cursor.getString(_cursorIndexOfZones);
        _item_1.setZones(__converters.assetLinkFromString(_tmpZones));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteZoneAlarms(final List<String> assetIds) {
    // Deletes every alarm whose assetId is in the list; because the SQL text depends on the list
    // size, a shared cached statement cannot be used.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM AssetZoneAlarm WHERE assetId IN (");
    final int _inputSize = assetIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A fresh statement is compiled for this exact placeholder count on each call.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : assetIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Arguments are bound before the transaction begins; only the delete itself runs inside it,
    // and a throw rolls that delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
