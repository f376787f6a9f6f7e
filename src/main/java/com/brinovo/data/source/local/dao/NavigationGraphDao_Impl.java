/*
 * Persists navigation graphs in the NavigationGraph table. Each row carries a modifiedAt string,
 * an integer id, a scopeId and a regions value encoded to a string by the shared Converters
 * instance. The constructor prepares two insert adapters that differ only in conflict handling,
 * delete and update adapters keyed on id, and two shared delete statements, one filtered by scope
 * and one clearing the table. Every write runs in its own transaction that commits only after
 * setTransactionSuccessful, so an exception rolls it back. Reads map cursor rows back into
 * entities, returning lists for the table-wide and per-scope queries and one entity or null for a
 * lookup by id.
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
import com.brinovo.data.entities.NavigationGraphEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class NavigationGraphDao_Impl implements NavigationGraphDao {
  private final RoomDatabase __db;

  /**
   * A single converter instance is shared by all adapters and all three readers, so regions text
   * is written and parsed by the same object.
   */
  private final Converters __converters = new Converters();

  /**
   * Uses conflict policy REPLACE and backs both the single insert and insertNavigationGraphs.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNavigationGraphEntity;

  /**
   * Uses conflict policy ABORT and backs only the varargs insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNavigationGraphEntity_1;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNavigationGraphEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNavigationGraphEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNavigationGraphsByScopeId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNavigationGraphs;

  public NavigationGraphDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNavigationGraphEntity = new EntityInsertionAdapter<NavigationGraphEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `NavigationGraph`(`modifiedAt`,`id`,`scopeId`,`regions`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NavigationGraphEntity value) {
        // Parameters follow the column list order: 1 modifiedAt, 2 id, 3 scopeId, 4 regions. A
        // null modifiedAt or a null converted regions value is bound as SQL NULL.
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        // id and scopeId are bound with bindLong and have no null branch, unlike the string
        // columns.
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getScopeId());
        final String _tmp;
        _tmp = __converters.fromNavigationRegion(value.getRegions());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__insertionAdapterOfNavigationGraphEntity_1 = new EntityInsertionAdapter<NavigationGraphEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `NavigationGraph`(`modifiedAt`,`id`,`scopeId`,`regions`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NavigationGraphEntity value) {
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getScopeId());
        final String _tmp;
        _tmp = __converters.fromNavigationRegion(value.getRegions());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__deletionAdapterOfNavigationGraphEntity = new EntityDeletionOrUpdateAdapter<NavigationGraphEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `NavigationGraph` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NavigationGraphEntity value) {
        // Only the id is bound, so a row is removed when its id matches, whatever the other fields
        // hold.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfNavigationGraphEntity = new EntityDeletionOrUpdateAdapter<NavigationGraphEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `NavigationGraph` SET `modifiedAt` = ?,`id` = ?,`scopeId` = ?,`regions` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NavigationGraphEntity value) {
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getScopeId());
        final String _tmp;
        _tmp = __converters.fromNavigationRegion(value.getRegions());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // Parameter 5 repeats the id for the WHERE clause, so the update targets the row with the
        // entity's current id and leaves that id unchanged.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteNavigationGraphsByScopeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is filled with scopeId on each call to
        // deleteNavigationGraphsByScopeId.
        final String _query = "DELETE FROM NavigationGraph WHERE scopeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllNavigationGraphs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NavigationGraph";
        return _query;
      }
    };
  }

  @Override
  public long insert(NavigationGraphEntity navigationGraph) {
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted row; on a conflict the old row is replaced
      // rather than the insert failing.
      long _result = __insertionAdapterOfNavigationGraphEntity.insertAndReturnId(navigationGraph);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(NavigationGraphEntity... navigationGraph) {
    __db.beginTransaction();
    try {
      // All entities go in one transaction under ABORT. If one of them conflicts, the exception
      // skips setTransactionSuccessful and endTransaction rolls back the earlier inserts, so the
      // batch is all or nothing.
      long[] _result = __insertionAdapterOfNavigationGraphEntity_1.insertAndReturnIdsArray(navigationGraph);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertNavigationGraphs(List<NavigationGraphEntity> navigationGraph) {
    __db.beginTransaction();
    try {
      // Unlike the varargs overload, the list form uses the REPLACE adapter, so conflicting rows
      // are overwritten and the returned array holds one row id per list element.
      long[] _result = __insertionAdapterOfNavigationGraphEntity.insertAndReturnIdsArray(navigationGraph);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(NavigationGraphEntity navigationGraph) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfNavigationGraphEntity.handle(navigationGraph);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(NavigationGraphEntity navigationGraph) {
    __db.beginTransaction();
    try {
      __updateAdapterOfNavigationGraphEntity.handle(navigationGraph);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNavigationGraphsByScopeId(final int scopeId) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is handed back on both success and failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNavigationGraphsByScopeId.acquire();
    __db.beginTransaction();
    try {
      // SQLite parameters are 1-based, and the int scopeId widens to a long for binding.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, scopeId);
      // Every row with the given scope is removed; a scope with no rows deletes nothing and still
      // commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNavigationGraphsByScopeId.release(_stmt);
    }
  }

  @Override
  public void deleteAllNavigationGraphs() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNavigationGraphs.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllNavigationGraphs.release(_stmt);
    }
  }

  @Override
  public List<NavigationGraphEntity> getAllNavigationGraphs() {
    final String _sql = "SELECT * FROM NavigationGraph";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfRegions = _cursor.getColumnIndexOrThrow("regions");
      // The list is presized from the cursor row count; an empty table gives an empty list, never
      // null.
      final List<NavigationGraphEntity> _result = new ArrayList<NavigationGraphEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits each row once, in whatever
      // order the database returns, since the query has no ORDER BY.
      while(_cursor.moveToNext()) {
        final NavigationGraphEntity _item;
        _item = new NavigationGraphEntity();
        _item.setModifiedAt(_cursor.getString(_cursorIndexOfModifiedAt));
        // id and scopeId are read back with getInt, although the adapters bind them with bindLong.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setScopeId(_cursor.getInt(_cursorIndexOfScopeId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfRegions);
        // A NULL regions column reaches the converter as a null string, and its result is set as
        // is.
        _item.setRegions(__converters.navigationRegionFromString(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NavigationGraphEntity getNavigationGraphById(int id) {
    final String _sql = "SELECT * FROM NavigationGraph WHERE id = ?";
    // There is one argument slot for the id placeholder; the pooled query object is released in
    // finally once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfRegions = _cursor.getColumnIndexOrThrow("regions");
      final NavigationGraphEntity _result;
      // Only the first matching row is mapped; no match returns null, so a caller must check
      // before use.
      if(_cursor.moveToFirst()) {
        _result = new NavigationGraphEntity();
        _result.setModifiedAt(_cursor.getString(_cursorIndexOfModifiedAt));
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setScopeId(_cursor.getInt(_cursorIndexOfScopeId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfRegions);
        _result.setRegions(__converters.navigationRegionFromString(_tmp));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NavigationGraphEntity> getNavigationGraphsByScopeId(int scopeId) {
    final String _sql = "SELECT * FROM NavigationGraph WHERE scopeId = ?";
    // Uses the same mapping as getAllNavigationGraphs, filtered by scopeId: a call with scope 3
    // returns only rows whose scopeId is 3, or an empty list if there are none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfRegions = _cursor.getColumnIndexOrThrow("regions");
      final List<NavigationGraphEntity> _result = new ArrayList<NavigationGraphEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NavigationGraphEntity _item;
        _item = new NavigationGraphEntity();
        _item.setModifiedAt(_cursor.getString(_cursorIndexOfModifiedAt));
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setScopeId(_cursor.getInt(_cursorIndexOfScopeId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfRegions);
        _item.setRegions(__converters.navigationRegionFromString(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
