/*
 * Reads and writes CouponCategory rows and uses one Converters instance to turn the coupons list
 * into a single string column and back. The constructor prepares two insert adapters that differ
 * only in their conflict rule, a delete-by-id adapter, an update-by-id adapter and two shared
 * DELETE statements. Each write method runs in its own transaction that commits only after its
 * statement finishes without throwing. Each read method binds its arguments, maps every cursor row
 * column by column into a new entity, and frees the cursor and query in finally. The three binds
 * carry the full column list and the three reads share the same mapping, so a new column has to be
 * added to all six.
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
import com.brinovo.data.entities.CouponCategoryEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class CouponCategoryDao_Impl implements CouponCategoryDao {
  private final RoomDatabase __db;

  /**
   * This REPLACE adapter serves both the single insert and insertCouponCategories(List).
   */
  private final EntityInsertionAdapter __insertionAdapterOfCouponCategoryEntity;

  /**
   * This ABORT adapter serves only the varargs insert, so that overload fails on a conflict where
   * the other two overwrite.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCouponCategoryEntity_1;

  /**
   * Binds only id, so every other field of the entity passed to delete is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCouponCategoryEntity;

  /**
   * Rewrites every column of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCouponCategoryEntity;

  /**
   * Shared DELETE filtered by scopeId, acquired and released around each
   * deleteCouponCategoriesByScopeId call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCouponCategoriesByScopeId;

  /**
   * Shared unfiltered DELETE that empties the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCouponCategories;

  /**
   * One instance serves every bind and every read, so the coupons string written by fromLinks is
   * always read back by linksFromString on the same object type.
   */
  private final Converters __converters = new Converters();

  public CouponCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE makes SQLite delete any row that conflicts with the new one and insert the new
    // values in its place, so a repeated insert overwrites rather than fails.
    this.__insertionAdapterOfCouponCategoryEntity = new EntityInsertionAdapter<CouponCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CouponCategory`(`modifiedAt`,`id`,`scopeId`,`name`,`description`,`relativeImageUrl`,`relativeLogoUrl`,`coupons`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CouponCategoryEntity value) {
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        // id and scopeId are bound with no null branch, unlike the text columns around them.
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getScopeId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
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
        // The coupons list is stored as one string from fromLinks; when that string is null, the
        // column gets NULL.
        final String _tmp;
        _tmp = __converters.fromLinks(value.getCoupons());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
      }
    };
    // OR ABORT throws on a conflict; inside the varargs insert's transaction this skips
    // setTransactionSuccessful, so with three categories where the second conflicts, none of the
    // three is kept.
    this.__insertionAdapterOfCouponCategoryEntity_1 = new EntityInsertionAdapter<CouponCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `CouponCategory`(`modifiedAt`,`id`,`scopeId`,`name`,`description`,`relativeImageUrl`,`relativeLogoUrl`,`coupons`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CouponCategoryEntity value) {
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
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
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
        _tmp = __converters.fromLinks(value.getCoupons());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
      }
    };
    this.__deletionAdapterOfCouponCategoryEntity = new EntityDeletionOrUpdateAdapter<CouponCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        // Matching uses only id, so a delete for an id that is not stored changes nothing and does
        // not throw.
        return "DELETE FROM `CouponCategory` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CouponCategoryEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCouponCategoryEntity = new EntityDeletionOrUpdateAdapter<CouponCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET list rewrites id as well, but placeholder 9 in the WHERE clause gets the same
        // id, so the key is unchanged; an entity whose id is not stored updates no rows.
        return "UPDATE OR ABORT `CouponCategory` SET `modifiedAt` = ?,`id` = ?,`scopeId` = ?,`name` = ?,`description` = ?,`relativeImageUrl` = ?,`relativeLogoUrl` = ?,`coupons` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CouponCategoryEntity value) {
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
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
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
        _tmp = __converters.fromLinks(value.getCoupons());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        // Placeholder 9 is the WHERE id, bound after the eight SET values in the order the UPDATE
        // text lists them.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDeleteCouponCategoriesByScopeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is filled by deleteCouponCategoriesByScopeId before each
        // execution.
        final String _query = "DELETE FROM CouponCategory WHERE scopeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCouponCategories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CouponCategory";
        return _query;
      }
    };
  }

  @Override
  public long insert(final CouponCategoryEntity couponCategory) {
    __db.beginTransaction();
    try {
      // insertAndReturnId gives back the row id of the inserted row, going through the REPLACE
      // adapter.
      long _result = __insertionAdapterOfCouponCategoryEntity.insertAndReturnId(couponCategory);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final CouponCategoryEntity... categories) {
    __db.beginTransaction();
    try {
      // Returns one id per category, in argument order; this uses the ABORT adapter, unlike the
      // other two insert methods.
      long[] _result = __insertionAdapterOfCouponCategoryEntity_1.insertAndReturnIdsArray(categories);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertCouponCategories(final List<CouponCategoryEntity> categories) {
    __db.beginTransaction();
    try {
      // Takes the same REPLACE path as the single insert, so a list holding an existing id
      // overwrites that row instead of failing.
      long[] _result = __insertionAdapterOfCouponCategoryEntity.insertAndReturnIdsArray(categories);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CouponCategoryEntity couponCategory) {
    __db.beginTransaction();
    try {
      // handle runs the delete-by-id statement for this one entity.
      __deletionAdapterOfCouponCategoryEntity.handle(couponCategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CouponCategoryEntity couponCategory) {
    __db.beginTransaction();
    try {
      // handle runs the UPDATE bound from every field of the entity, including its coupons string.
      __updateAdapterOfCouponCategoryEntity.handle(couponCategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCouponCategoriesByScopeId(final int scopeId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCouponCategoriesByScopeId.acquire();
    __db.beginTransaction();
    try {
      // Binding replaces whatever value the shared statement held from an earlier call, so it has
      // to happen before executeUpdateDelete on every use.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, scopeId);
      // executeUpdateDelete returns a row count, which this method discards; deleting a scope with
      // no rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and sits in finally, so the shared statement goes back
      // even when the delete throws.
      __preparedStmtOfDeleteCouponCategoriesByScopeId.release(_stmt);
    }
  }

  @Override
  public void deleteAllCouponCategories() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCouponCategories.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in one statement within the transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCouponCategories.release(_stmt);
    }
  }

  @Override
  public List<CouponCategoryEntity> getAllCouponCategories() {
    final String _sql = "SELECT * FROM CouponCategory";
    // The 0 is the number of bind arguments, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name once, before the loop, and getColumnIndexOrThrow throws if
      // the table lacks one.
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfCoupons = _cursor.getColumnIndexOrThrow("coupons");
      // The list is sized from the row count up front; an empty table gives an empty list, not
      // null.
      final List<CouponCategoryEntity> _result = new ArrayList<CouponCategoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CouponCategoryEntity _item;
        _item = new CouponCategoryEntity();
        _item.setModifiedAt(_cursor.getString(_cursorIndexOfModifiedAt));
        // id and scopeId are read with getInt, so any value stored outside the int range would not
        // come back as written.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setScopeId(_cursor.getInt(_cursorIndexOfScopeId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setRelativeImageUrl(_cursor.getString(_cursorIndexOfRelativeImageUrl));
        _item.setRelativeLogoUrl(_cursor.getString(_cursorIndexOfRelativeLogoUrl));
        final String _tmp;
        // The stored coupons string, possibly null for a NULL column, goes straight to
        // linksFromString to rebuild the list.
        _tmp = _cursor.getString(_cursorIndexOfCoupons);
        _item.setCoupons(__converters.linksFromString(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CouponCategoryEntity getCouponCategoryById(final int id) {
    final String _sql = "SELECT * FROM CouponCategory WHERE id = ?";
    // The 1 is the number of bind arguments; the pooled query has to be released in finally once
    // the cursor is done with it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfCoupons = _cursor.getColumnIndexOrThrow("coupons");
      final CouponCategoryEntity _result;
      // Only the first row is mapped; when no row has this id the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new CouponCategoryEntity();
        _result.setModifiedAt(_cursor.getString(_cursorIndexOfModifiedAt));
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setScopeId(_cursor.getInt(_cursorIndexOfScopeId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _result.setRelativeImageUrl(_cursor.getString(_cursorIndexOfRelativeImageUrl));
        _result.setRelativeLogoUrl(_cursor.getString(_cursorIndexOfRelativeLogoUrl));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCoupons);
        _result.setCoupons(__converters.linksFromString(_tmp));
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
  public List<CouponCategoryEntity> getCouponCategoriesByScopeId(final int scopeId) {
    // Uses the same column mapping as getAllCouponCategories, with the scopeId filter bound as the
    // only argument.
    final String _sql = "SELECT * FROM CouponCategory WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfCoupons = _cursor.getColumnIndexOrThrow("coupons");
      // A scopeId with no rows gives an empty list, not null.
      final List<CouponCategoryEntity> _result = new ArrayList<CouponCategoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CouponCategoryEntity _item;
        _item = new CouponCategoryEntity();
        _item.setModifiedAt(_cursor.getString(_cursorIndexOfModifiedAt));
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setScopeId(_cursor.getInt(_cursorIndexOfScopeId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setRelativeImageUrl(_cursor.getString(_cursorIndexOfRelativeImageUrl));
        _item.setRelativeLogoUrl(_cursor.getString(_cursorIndexOfRelativeLogoUrl));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCoupons);
        // The coupons list is rebuilt through the shared converter exactly as in the other two
        // reads.
        _item.setCoupons(__converters.linksFromString(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
