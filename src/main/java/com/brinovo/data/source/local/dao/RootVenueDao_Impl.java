/*
 * Stores RootVenueEntity objects in the RootVenue table and reads them back through Room. The
 * constructor builds reusable insert, delete and update adapters and two shared delete statements,
 * all tied to the same database. Each write method runs inside its own transaction. Each read
 * method maps cursor rows onto new entities by column name. One Converters instance turns the
 * customFields map into a string column on write and back into a map on read, and shared
 * statements must be acquired before use and released afterwards.
 */
package com.brinovo.data.source.local.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brinovo.data.entities.Converters;
import com.brinovo.data.entities.RootVenueEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter fields are declared with raw types, so passing entities to them raises unchecked
 * warnings that this annotation hides.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class RootVenueDao_Impl implements RootVenueDao {
  // Every adapter and shared statement is built against this database, and every method here opens
  // its transactions or queries on it.
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so a conflicting row is overwritten instead of failing; the
  // single-entity insert and insertRootVenues both go through it.
  private final EntityInsertionAdapter __insertionAdapterOfRootVenueEntity;

  // Uses INSERT OR ABORT, so a conflict throws instead of overwriting; only the varargs insert
  // uses it.
  private final EntityInsertionAdapter __abortInsertionAdapterOfRootVenueEntity;

  // Matches rows by id alone, so an entity with only its id set is enough to delete the stored
  // row.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRootVenueEntity;

  // Rewrites every column of the row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRootVenueEntity;

  // Holds one compiled statement for reuse across calls; callers must pair acquire with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteRootVenuesByScopeId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRootVenues;

  // Shared by every bind and read so that the string stored in customFields is always written and
  // parsed by the same converter.
  private final Converters __converters = new Converters();

  public RootVenueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders are numbered from 1 in the order of the column list, so modifiedAt is 1,
    // customFields is 2, and so on up to ownScopeId at 11; reordering the columns requires
    // renumbering every bind call below.
    this.__insertionAdapterOfRootVenueEntity = new EntityInsertionAdapter<RootVenueEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `RootVenue`(`modifiedAt`,`customFields`,`id`,`scopeId`,`description`,`name`,`relativeImageUrl`,`relativeLogoUrl`,`venueType`,`url`,`ownScopeId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RootVenueEntity value) {
        // A null string field is bound with bindNull so the column stores SQL NULL; the same
        // pattern repeats for every nullable text column.
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        final String _tmp;
        // The map is serialized before binding, and a null result from the converter is stored as
        // NULL in column 2.
        _tmp = __converters.fromHashMap(value.getCustomFields());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // The id, scopeId and ownScopeId values go through bindLong with no null branch, and the
        // read methods restore them with getInt.
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getScopeId());
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getRelativeImageUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRelativeImageUrl());
        }
        if (value.getRelativeLogoUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRelativeLogoUrl());
        }
        if (value.getVenueType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVenueType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUrl());
        }
        stmt.bindLong(11, value.getOwnScopeId());
      }
    };
    // The bind logic matches the replace adapter exactly and only the conflict clause in the SQL
    // differs, so a change to one binder must be copied to the other.
    this.__abortInsertionAdapterOfRootVenueEntity = new EntityInsertionAdapter<RootVenueEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `RootVenue`(`modifiedAt`,`customFields`,`id`,`scopeId`,`description`,`name`,`relativeImageUrl`,`relativeLogoUrl`,`venueType`,`url`,`ownScopeId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RootVenueEntity value) {
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        final String _tmp;
        _tmp = __converters.fromHashMap(value.getCustomFields());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getScopeId());
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getRelativeImageUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRelativeImageUrl());
        }
        if (value.getRelativeLogoUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRelativeLogoUrl());
        }
        if (value.getVenueType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVenueType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUrl());
        }
        stmt.bindLong(11, value.getOwnScopeId());
      }
    };
    // Only placeholder 1 exists, and it receives the entity's id.
    this.__deletionAdapterOfRootVenueEntity = new EntityDeletionOrUpdateAdapter<RootVenueEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `RootVenue` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RootVenueEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // There are 12 placeholders: 11 SET values in column order, then the id again for the WHERE
    // clause.
    this.__updateAdapterOfRootVenueEntity = new EntityDeletionOrUpdateAdapter<RootVenueEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `RootVenue` SET `modifiedAt` = ?,`customFields` = ?,`id` = ?,`scopeId` = ?,`description` = ?,`name` = ?,`relativeImageUrl` = ?,`relativeLogoUrl` = ?,`venueType` = ?,`url` = ?,`ownScopeId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RootVenueEntity value) {
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        final String _tmp;
        _tmp = __converters.fromHashMap(value.getCustomFields());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getScopeId());
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getRelativeImageUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRelativeImageUrl());
        }
        if (value.getRelativeLogoUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRelativeLogoUrl());
        }
        if (value.getVenueType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVenueType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUrl());
        }
        stmt.bindLong(11, value.getOwnScopeId());
        // Binding the same id into both SET and WHERE means an update can never move a row to a
        // new id; an entity with id 7 rewrites only the row with id 7, and changes nothing if that
        // row is absent.
        stmt.bindLong(12, value.getId());
      }
    };
    // Removes every row whose scopeId equals the single bound argument.
    this.__preparedStmtOfDeleteRootVenuesByScopeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RootVenue WHERE scopeId = ?";
        return _query;
      }
    };
    // Has no placeholders and clears the whole table.
    this.__preparedStmtOfDeleteAllRootVenues = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RootVenue";
        return _query;
      }
    };
  }

  // Inserts or replaces one row and returns the id reported by the insert. If the insert throws,
  // setTransactionSuccessful is skipped, and endTransaction in the finally block rolls the work
  // back.
  @Override
  public long insert(RootVenueEntity rootVenueEntity) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfRootVenueEntity.insertAndReturnId(rootVenueEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts all entities in a single transaction with ABORT semantics. If any entity conflicts,
  // the exception skips the success mark and none of the batch is kept; otherwise the returned ids
  // follow the argument order.
  @Override
  public long[] insert(RootVenueEntity... rootVenueEntityArr) {
    __db.beginTransaction();
    try {
      long[] _result = __abortInsertionAdapterOfRootVenueEntity.insertAndReturnIdsArray(rootVenueEntityArr);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes the whole list in one transaction with REPLACE semantics, so entities that conflict
  // with existing rows overwrite them rather than failing the batch.
  @Override
  public long[] insertRootVenues(List<RootVenueEntity> rootVenueEntities) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfRootVenueEntity.insertAndReturnIdsArray(rootVenueEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The count of deleted rows returned by handle is discarded, so deleting an entity that is not
  // stored passes silently.
  @Override
  public void delete(RootVenueEntity rootVenueEntity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfRootVenueEntity.handle(rootVenueEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The affected-row count is discarded, so updating an entity whose id is not stored gives no
  // signal to the caller.
  @Override
  public void update(RootVenueEntity rootVenueEntity) {
    __db.beginTransaction();
    try {
      __updateAdapterOfRootVenueEntity.handle(rootVenueEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The statement is acquired before the transaction opens and released in the finally block after
  // endTransaction, so it returns to the shared slot even when execution throws.
  @Override
  public void deleteRootVenuesByScopeId(int scopeId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRootVenuesByScopeId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The scopeId is bound at placeholder 1 on every call, replacing any value bound by an
      // earlier call.
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRootVenuesByScopeId.release(_stmt);
    }
  }

  // Follows the same acquire, transaction and release order as deleteRootVenuesByScopeId, but with
  // nothing to bind.
  @Override
  public void deleteAllRootVenues() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRootVenues.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllRootVenues.release(_stmt);
    }
  }

  // Runs the query without a transaction and maps every row into a fresh entity; an empty table
  // yields an empty list, never null.
  @Override
  public List<RootVenueEntity> getAllRootVenues() {
    final String _sql = "SELECT * FROM RootVenue";
    // The second argument is the number of bind arguments, which is zero because the query has no
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once by name before the loop, and getColumnIndexOrThrow
      // throws if the table lacks a column the entity expects.
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfVenueType = _cursor.getColumnIndexOrThrow("venueType");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfOwnScopeId = _cursor.getColumnIndexOrThrow("ownScopeId");
      // The list is pre-sized to the cursor's row count, so adding rows never forces it to grow.
      final List<RootVenueEntity> _result = new ArrayList<RootVenueEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RootVenueEntity _item;
        _item = new RootVenueEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.setModifiedAt(_tmpModifiedAt);
        final HashMap<String, String> _tmpCustomFields;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCustomFields);
        // The stored string is turned back into a map by the same Converters instance that
        // serialized it during inserts and updates.
        _tmpCustomFields = __converters.hashMapFromString(_tmp);
        _item.setCustomFields(_tmpCustomFields);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpScopeId;
        _tmpScopeId = _cursor.getInt(_cursorIndexOfScopeId);
        _item.setScopeId(_tmpScopeId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpRelativeImageUrl;
        _tmpRelativeImageUrl = _cursor.getString(_cursorIndexOfRelativeImageUrl);
        _item.setRelativeImageUrl(_tmpRelativeImageUrl);
        final String _tmpRelativeLogoUrl;
        _tmpRelativeLogoUrl = _cursor.getString(_cursorIndexOfRelativeLogoUrl);
        _item.setRelativeLogoUrl(_tmpRelativeLogoUrl);
        final String _tmpVenueType;
        _tmpVenueType = _cursor.getString(_cursorIndexOfVenueType);
        _item.setVenueType(_tmpVenueType);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final int _tmpOwnScopeId;
        _tmpOwnScopeId = _cursor.getInt(_cursorIndexOfOwnScopeId);
        _item.setOwnScopeId(_tmpOwnScopeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query sit in finally so both happen even if mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first matching row, or null when no row has the given id.
  @Override
  public RootVenueEntity getRootVenuesById(int rootVenueId) {
    final String _sql = "SELECT * FROM RootVenue WHERE id = ?";
    // One bind argument is reserved for the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rootVenueId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfVenueType = _cursor.getColumnIndexOrThrow("venueType");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfOwnScopeId = _cursor.getColumnIndexOrThrow("ownScopeId");
      final RootVenueEntity _result;
      // Only the first row is read; moveToFirst returns false on an empty result, which leads to
      // the null return below.
      if(_cursor.moveToFirst()) {
        _result = new RootVenueEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _result.setModifiedAt(_tmpModifiedAt);
        final HashMap<String, String> _tmpCustomFields;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCustomFields);
        _tmpCustomFields = __converters.hashMapFromString(_tmp);
        _result.setCustomFields(_tmpCustomFields);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpScopeId;
        _tmpScopeId = _cursor.getInt(_cursorIndexOfScopeId);
        _result.setScopeId(_tmpScopeId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpRelativeImageUrl;
        _tmpRelativeImageUrl = _cursor.getString(_cursorIndexOfRelativeImageUrl);
        _result.setRelativeImageUrl(_tmpRelativeImageUrl);
        final String _tmpRelativeLogoUrl;
        _tmpRelativeLogoUrl = _cursor.getString(_cursorIndexOfRelativeLogoUrl);
        _result.setRelativeLogoUrl(_tmpRelativeLogoUrl);
        final String _tmpVenueType;
        _tmpVenueType = _cursor.getString(_cursorIndexOfVenueType);
        _result.setVenueType(_tmpVenueType);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.setUrl(_tmpUrl);
        final int _tmpOwnScopeId;
        _tmpOwnScopeId = _cursor.getInt(_cursorIndexOfOwnScopeId);
        _result.setOwnScopeId(_tmpOwnScopeId);
      } else {
        // A missing row is reported as null rather than an exception, so callers must check the
        // result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Without an ORDER BY, if several rows share the ownScopeId, which of them comes back is not
  // fixed by this query; with no match it returns null.
  @Override
  public RootVenueEntity getRootVenueByOwnScopeId(int ownScopeId) {
    final String _sql = "SELECT * FROM RootVenue WHERE ownScopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The ownScopeId is bound at placeholder 1 before the query runs.
    _statement.bindLong(_argIndex, ownScopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfVenueType = _cursor.getColumnIndexOrThrow("venueType");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfOwnScopeId = _cursor.getColumnIndexOrThrow("ownScopeId");
      final RootVenueEntity _result;
      // The entity is built only when a row exists; the mapping below reads each column by the
      // positions resolved above.
      if(_cursor.moveToFirst()) {
        _result = new RootVenueEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _result.setModifiedAt(_tmpModifiedAt);
        final HashMap<String, String> _tmpCustomFields;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCustomFields);
        _tmpCustomFields = __converters.hashMapFromString(_tmp);
        _result.setCustomFields(_tmpCustomFields);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpScopeId;
        _tmpScopeId = _cursor.getInt(_cursorIndexOfScopeId);
        _result.setScopeId(_tmpScopeId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpRelativeImageUrl;
        _tmpRelativeImageUrl = _cursor.getString(_cursorIndexOfRelativeImageUrl);
        _result.setRelativeImageUrl(_tmpRelativeImageUrl);
        final String _tmpRelativeLogoUrl;
        _tmpRelativeLogoUrl = _cursor.getString(_cursorIndexOfRelativeLogoUrl);
        _result.setRelativeLogoUrl(_tmpRelativeLogoUrl);
        final String _tmpVenueType;
        _tmpVenueType = _cursor.getString(_cursorIndexOfVenueType);
        _result.setVenueType(_tmpVenueType);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.setUrl(_tmpUrl);
        final int _tmpOwnScopeId;
        _tmpOwnScopeId = _cursor.getInt(_cursorIndexOfOwnScopeId);
        _result.setOwnScopeId(_tmpOwnScopeId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and query are released in finally, matching the other read methods.
      _cursor.close();
      _statement.release();
    }
  }
}
