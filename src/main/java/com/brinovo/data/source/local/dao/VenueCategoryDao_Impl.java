/*
 * Stores and loads VenueCategoryEntity rows in the VenueCategory table through one RoomDatabase.
 * The constructor builds four entity adapters and two shared delete statements once, and every
 * write method reuses them. Each write runs inside a transaction that commits only if
 * setTransactionSuccessful is reached, so an exception leaves the table unchanged. Reads map
 * cursor columns to entity setters by column name. The venues field passes through one Converters
 * instance in both directions, fromLinks when binding and linksFromString when reading, so the
 * stored text format belongs to Converters alone.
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
import com.brinovo.data.entities.VenueCategoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields are declared with raw types but hold parameterized anonymous classes, so
 * calls through them would otherwise raise unchecked warnings.
 */
@SuppressWarnings("unchecked")
public class VenueCategoryDao_Impl implements VenueCategoryDao {
  /**
   * Every statement, cursor and transaction in this class runs against this one database.
   */
  private final RoomDatabase __db;

  /**
   * The replacing insert, shared by the single-entity insert and the list insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfVenueCategoryEntity;

  /**
   * The aborting insert, used only by the varargs insert. A constraint conflict makes it throw
   * instead of overwriting the row.
   */
  private final EntityInsertionAdapter __insertAbortAdapterOfVenueCategoryEntity;

  /**
   * Deletes by id only; every other field of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVenueCategoryEntity;

  /**
   * Rewrites every column of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVenueCategoryEntity;

  /**
   * Compiled once and handed out through acquire and release, so each use must release what it
   * acquired.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteVenueCategoriesByScopeId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllVenueCategories;

  /**
   * One instance serves every bind and read, so stored venues text is produced and parsed by the
   * same converter.
   */
  private final Converters __converters = new Converters();

  public VenueCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // On a conflict, OR REPLACE deletes the existing row and inserts the new one. Binding indices
    // 1 to 8 must follow the column list in the query, so reordering one without the other puts
    // values in the wrong columns.
    this.__insertionAdapterOfVenueCategoryEntity = new EntityInsertionAdapter<VenueCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `VenueCategory`(`modifiedAt`,`id`,`scopeId`,`description`,`name`,`relativeImageUrl`,`relativeLogoUrl`,`venues`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VenueCategoryEntity value) {
        // Each nullable text field takes this null check, storing a null field as SQL NULL and
        // never passing null to bindString.
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        // id and scopeId are bound with no null branch, so they are never stored as NULL by this
        // adapter.
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getScopeId());
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getRelativeImageUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRelativeImageUrl());
        }
        if (value.getRelativeLogoUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRelativeLogoUrl());
        }
        // venues is first converted to text. If the converter returns null, the column is stored
        // as NULL rather than as text.
        final String _tmp;
        _tmp = __converters.fromLinks(value.getVenues());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
      }
    };
    // Binds exactly like the replacing adapter. Only the conflict clause differs, so a change to
    // one binding must be copied to the other.
    this.__insertAbortAdapterOfVenueCategoryEntity = new EntityInsertionAdapter<VenueCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `VenueCategory`(`modifiedAt`,`id`,`scopeId`,`description`,`name`,`relativeImageUrl`,`relativeLogoUrl`,`venues`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VenueCategoryEntity value) {
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getScopeId());
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getRelativeImageUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRelativeImageUrl());
        }
        if (value.getRelativeLogoUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRelativeLogoUrl());
        }
        final String _tmp;
        _tmp = __converters.fromLinks(value.getVenues());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
      }
    };
    this.__deletionAdapterOfVenueCategoryEntity = new EntityDeletionOrUpdateAdapter<VenueCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `VenueCategory` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VenueCategoryEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // OR ABORT makes a conflicting update throw. If no row has the id, the statement changes
    // nothing and raises no error.
    this.__updateAdapterOfVenueCategoryEntity = new EntityDeletionOrUpdateAdapter<VenueCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `VenueCategory` SET `modifiedAt` = ?,`id` = ?,`scopeId` = ?,`description` = ?,`name` = ?,`relativeImageUrl` = ?,`relativeLogoUrl` = ?,`venues` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VenueCategoryEntity value) {
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getScopeId());
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getRelativeImageUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRelativeImageUrl());
        }
        if (value.getRelativeLogoUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRelativeLogoUrl());
        }
        final String _tmp;
        _tmp = __converters.fromLinks(value.getVenues());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        // Index 9 fills the WHERE placeholder. The SET clause writes the same id back, so the row
        // keeps its key.
        stmt.bindLong(9, value.getId());
      }
    };
    // The single placeholder is bound on each call, in deleteVenueCategoriesByScopeId.
    this.__preparedStmtOfDeleteVenueCategoriesByScopeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM VenueCategory WHERE scopeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllVenueCategories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM VenueCategory";
        return _query;
      }
    };
  }

  /**
   * Returns the row id that insertAndReturnId reports. With OR REPLACE, an existing row with the
   * same key is replaced rather than rejected.
   */
  @Override
  public long insert(VenueCategoryEntity entity) {
    // The try/finally keeps begin and end paired. If the insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfVenueCategoryEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Unlike the list overload, this uses the aborting adapter. For example, if the second of two
   * entities conflicts, the call throws and the first insert is rolled back too, because both run
   * in one transaction.
   */
  @Override
  public long[] insert(VenueCategoryEntity... entities) {
    __db.beginTransaction();
    try {
      // The array holds one row id per entity, in argument order.
      long[] _result = __insertAbortAdapterOfVenueCategoryEntity.insertAndReturnIdsArray(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the replacing adapter, so conflicting rows are overwritten. All rows commit together or
   * none do, and the ids come back in list order.
   */
  @Override
  public long[] insertVenueCategories(List<VenueCategoryEntity> venueCategories) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfVenueCategoryEntity.insertAndReturnIdsArray(venueCategories);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle binds the entity's id and runs the delete. The affected-row count it produces is
   * discarded, so a missing row goes unreported.
   */
  @Override
  public void delete(VenueCategoryEntity entity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfVenueCategoryEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Any constraint conflict from OR ABORT propagates as an exception, and the transaction rolls
   * back.
   */
  @Override
  public void update(VenueCategoryEntity entity) {
    __db.beginTransaction();
    try {
      __updateAdapterOfVenueCategoryEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction begins and released in finally after it ends.
   * It therefore returns to the shared pool even when execution throws. The int scopeId is widened
   * to long for binding.
   */
  @Override
  public void deleteVenueCategoriesByScopeId(int scopeId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVenueCategoriesByScopeId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVenueCategoriesByScopeId.release(_stmt);
    }
  }

  /**
   * Removes every row in one statement inside a transaction. The shared statement is released in
   * finally, as in the scoped delete.
   */
  @Override
  public void deleteAllVenueCategories() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllVenueCategories.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllVenueCategories.release(_stmt);
    }
  }

  /**
   * Returns an empty list, never null, when the table has no rows.
   */
  @Override
  public List<VenueCategoryEntity> getAllVenueCategories() {
    final String _sql = "SELECT * FROM VenueCategory";
    // A pooled query object with zero arguments. It is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, so the table's physical
      // column order does not matter. getColumnIndexOrThrow fails if a column is missing.
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfVenues = _cursor.getColumnIndexOrThrow("venues");
      // Presized from the cursor's row count, so the list does not grow while it is filled.
      final List<VenueCategoryEntity> _result = new ArrayList<VenueCategoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VenueCategoryEntity _item;
        _item = new VenueCategoryEntity();
        final String _tmpModifiedAt;
        // getString returns null for a NULL column, so nullable fields round-trip as null.
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.setModifiedAt(_tmpModifiedAt);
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
        final String _tmp;
        // What a NULL venues column turns into is decided by linksFromString, not here.
        _tmp = _cursor.getString(_cursorIndexOfVenues);
        _item.setVenues(__converters.linksFromString(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns null when no row has the id. Only the first matching row is read.
   */
  @Override
  public VenueCategoryEntity getVenueCategoryById(int id) {
    final String _sql = "SELECT * FROM VenueCategory WHERE id = ?";
    // One argument slot, filled by the bind that follows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfVenues = _cursor.getColumnIndexOrThrow("venues");
      final VenueCategoryEntity _result;
      // moveToFirst is false on an empty result, which leads to the null return.
      if(_cursor.moveToFirst()) {
        _result = new VenueCategoryEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _result.setModifiedAt(_tmpModifiedAt);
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
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfVenues);
        _result.setVenues(__converters.linksFromString(_tmp));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose scopeId matches, or an empty list, never null, when none do.
   */
  @Override
  public List<VenueCategoryEntity> getVenueCategoriesByScopeId(int scopeId) {
    final String _sql = "SELECT * FROM VenueCategory WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    // The scopeId is already bound as argument 1 before the query runs.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfVenues = _cursor.getColumnIndexOrThrow("venues");
      final List<VenueCategoryEntity> _result = new ArrayList<VenueCategoryEntity>(_cursor.getCount());
      // Each row becomes a new entity, with the same column-to-setter mapping as
      // getAllVenueCategories.
      while(_cursor.moveToNext()) {
        final VenueCategoryEntity _item;
        _item = new VenueCategoryEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.setModifiedAt(_tmpModifiedAt);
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
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfVenues);
        // As in the other reads, stored text becomes venues through linksFromString, so both ends
        // must agree on one format.
        _item.setVenues(__converters.linksFromString(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs on every path, including exceptions thrown while building the list.
      _cursor.close();
      _statement.release();
    }
  }
}
