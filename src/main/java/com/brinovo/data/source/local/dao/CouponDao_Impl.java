/*
 * Writes, deletes and reads CouponEntity rows in the Coupon table through Room. The constructor
 * builds one holder for each write statement; every write method then opens a transaction on __db,
 * runs that holder, marks the transaction successful and ends it in a finally block, so an
 * exception rolls the work back. The three read methods run a SELECT and map each cursor row back
 * into a CouponEntity. Along the way, Converters turns the range, custom-field, category and venue
 * columns back into objects. The valueType and value columns are rebuilt into a nested
 * TermsAndConditions. Every bind uses the same fixed column order, so the SQL column lists and the
 * bind indexes must change together.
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
import com.brinovo.data.entities.CouponEntity;
import com.brinovo.data.entities.TermsAndConditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CouponDao over the Coupon table. The adapter fields are declared with raw types, so
 * passing CouponEntity values to them needs the unchecked suppression.
 */
@SuppressWarnings("unchecked")
public class CouponDao_Impl implements CouponDao {
  /**
   * Supplies the transactions for every write method and runs every query. Each adapter and shared
   * statement below is built against this same database.
   */
  private final RoomDatabase __db;

  /**
   * One Converters instance shared by all three write binds and all three read paths, so encoding
   * and decoding of the list and map columns always go through the same object.
   */
  private final Converters __converters = new Converters();

  /**
   * INSERT OR REPLACE adapter used by insert(CouponEntity) and insertCoupons. A coupon whose key
   * already exists replaces the stored row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCouponEntity;

  /**
   * INSERT OR ABORT adapter used only by the varargs insert. A key conflict throws, and because
   * the call runs inside a transaction, the whole batch is rolled back.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCouponEntity_1;

  /**
   * Deletes by id alone, so only the id of the passed entity matters.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCouponEntity;

  /**
   * Rewrites all columns of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCouponEntity;

  /**
   * Reusable DELETE statement with one scopeId parameter, borrowed with acquire and returned with
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCouponsByScopeId;

  /**
   * Reusable DELETE statement with no parameters that empties the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCoupons;

  /**
   * Only builds the adapter and statement holders. The SQL text is supplied later through each
   * createQuery, so nothing touches the table until a DAO method is called.
   */
  public CouponDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCouponEntity = new EntityInsertionAdapter<CouponEntity>(__db) {
      @Override
      public String createQuery() {
        // The order of the column list fixes the 1-based placeholder indexes used in bind:
        // modifiedAt is 1, id 2, scopeId 3, and so on up to valueType 17 and value 18.
        return "INSERT OR REPLACE INTO `Coupon`(`modifiedAt`,`id`,`scopeId`,`name`,`content`,`contentType`,`relativeImageUrl`,`relativeLogoUrl`,`priority`,`activityDayAndTimeRanges`,`visibilityDayAndTimeRanges`,`codeRepresentationType`,`customFields`,`categories`,`venues`,`code`,`valueType`,`value`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CouponEntity value) {
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        // id and scopeId are bound with no null check, unlike the string columns, because the read
        // paths treat them as plain ints.
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getScopeId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContentType());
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
        stmt.bindDouble(9, value.getPriority());
        final String _tmp;
        // The activity ranges are stored as one string produced by Converters. When the converter
        // returns null, the column holds SQL NULL rather than a string.
        _tmp = __converters.fromDayAndTimeRange(value.getActivityDayAndTimeRanges());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.fromDayAndTimeRange(value.getVisibilityDayAndTimeRanges());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        if (value.getCodeRepresentationType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCodeRepresentationType());
        }
        final String _tmp_2;
        // Custom fields go through fromHashMap, and categories and venues go through fromLinks
        // just below. Each result is one text column, with null becoming SQL NULL.
        _tmp_2 = __converters.fromHashMap(value.getCustomFields());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __converters.fromLinks(value.getCategories());
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __converters.fromLinks(value.getVenues());
        if (_tmp_4 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_4);
        }
        if (value.getCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCode());
        }
        // TermsAndConditions is flattened into columns 17 and 18. A null object writes NULL to
        // both columns, which the read methods turn back into a null object.
        final TermsAndConditions _tmpTermsAndConditions;
        _tmpTermsAndConditions = value.getTermsAndConditions();
        if (_tmpTermsAndConditions != null) {
          if (_tmpTermsAndConditions.getValueType() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpTermsAndConditions.getValueType());
          }
          if (_tmpTermsAndConditions.getValue() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpTermsAndConditions.getValue());
          }
        } else {
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
      }
    };
    this.__insertionAdapterOfCouponEntity_1 = new EntityInsertionAdapter<CouponEntity>(__db) {
      @Override
      public String createQuery() {
        // Same columns and placeholder order as the REPLACE adapter; only the conflict rule
        // differs, so a duplicate key raises an error instead of overwriting.
        return "INSERT OR ABORT INTO `Coupon`(`modifiedAt`,`id`,`scopeId`,`name`,`content`,`contentType`,`relativeImageUrl`,`relativeLogoUrl`,`priority`,`activityDayAndTimeRanges`,`visibilityDayAndTimeRanges`,`codeRepresentationType`,`customFields`,`categories`,`venues`,`code`,`valueType`,`value`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CouponEntity value) {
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
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContentType());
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
        stmt.bindDouble(9, value.getPriority());
        final String _tmp;
        _tmp = __converters.fromDayAndTimeRange(value.getActivityDayAndTimeRanges());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.fromDayAndTimeRange(value.getVisibilityDayAndTimeRanges());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        if (value.getCodeRepresentationType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCodeRepresentationType());
        }
        final String _tmp_2;
        _tmp_2 = __converters.fromHashMap(value.getCustomFields());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __converters.fromLinks(value.getCategories());
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __converters.fromLinks(value.getVenues());
        if (_tmp_4 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_4);
        }
        if (value.getCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCode());
        }
        final TermsAndConditions _tmpTermsAndConditions;
        _tmpTermsAndConditions = value.getTermsAndConditions();
        if (_tmpTermsAndConditions != null) {
          if (_tmpTermsAndConditions.getValueType() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpTermsAndConditions.getValueType());
          }
          if (_tmpTermsAndConditions.getValue() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpTermsAndConditions.getValue());
          }
        } else {
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
      }
    };
    this.__deletionAdapterOfCouponEntity = new EntityDeletionOrUpdateAdapter<CouponEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id placeholder is bound. An entity whose id matches no row deletes nothing and
        // raises no error.
        return "DELETE FROM `Coupon` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CouponEntity value) {
        // The id is the sole key for deletion; every other field of the entity is ignored.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCouponEntity = new EntityDeletionOrUpdateAdapter<CouponEntity>(__db) {
      @Override
      public String createQuery() {
        // Has 19 placeholders: the 18 SET values in insert order, then id in the WHERE clause.
        // Setting id to the same value keeps the row's key, and an entity with no matching row
        // changes nothing.
        return "UPDATE OR ABORT `Coupon` SET `modifiedAt` = ?,`id` = ?,`scopeId` = ?,`name` = ?,`content` = ?,`contentType` = ?,`relativeImageUrl` = ?,`relativeLogoUrl` = ?,`priority` = ?,`activityDayAndTimeRanges` = ?,`visibilityDayAndTimeRanges` = ?,`codeRepresentationType` = ?,`customFields` = ?,`categories` = ?,`venues` = ?,`code` = ?,`valueType` = ?,`value` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CouponEntity value) {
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
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContentType());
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
        stmt.bindDouble(9, value.getPriority());
        final String _tmp;
        _tmp = __converters.fromDayAndTimeRange(value.getActivityDayAndTimeRanges());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.fromDayAndTimeRange(value.getVisibilityDayAndTimeRanges());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        if (value.getCodeRepresentationType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCodeRepresentationType());
        }
        final String _tmp_2;
        _tmp_2 = __converters.fromHashMap(value.getCustomFields());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __converters.fromLinks(value.getCategories());
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __converters.fromLinks(value.getVenues());
        if (_tmp_4 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_4);
        }
        if (value.getCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCode());
        }
        final TermsAndConditions _tmpTermsAndConditions;
        _tmpTermsAndConditions = value.getTermsAndConditions();
        if (_tmpTermsAndConditions != null) {
          if (_tmpTermsAndConditions.getValueType() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpTermsAndConditions.getValueType());
          }
          if (_tmpTermsAndConditions.getValue() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpTermsAndConditions.getValue());
          }
        } else {
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
        // Index 19 is the WHERE key and carries the same id as index 2, so the update targets the
        // row whose id the entity already has.
        stmt.bindLong(19, value.getId());
      }
    };
    this.__preparedStmtOfDeleteCouponsByScopeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder takes the scopeId bound in deleteCouponsByScopeId.
        final String _query = "DELETE FROM Coupon WHERE scopeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCoupons = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every coupon row is removed regardless of scope.
        final String _query = "DELETE FROM Coupon";
        return _query;
      }
    };
  }

  @Override
  public long insert(CouponEntity coupon) {
    // Returns the row id reported by insertAndReturnId. setTransactionSuccessful runs only after
    // the insert returns, so a thrown error skips it, and endTransaction then rolls back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCouponEntity.insertAndReturnId(coupon);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(CouponEntity... coupons) {
    __db.beginTransaction();
    try {
      // Unlike the other two inserts, this one uses the ABORT adapter. The result holds one row id
      // per input in the same order; for example, three coupons give an array of length 3. One
      // conflict throws and none of the batch is kept.
      long[] _result = __insertionAdapterOfCouponEntity_1.insertAndReturnIdsArray(coupons);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertCoupons(List<CouponEntity> coupons) {
    __db.beginTransaction();
    try {
      // Uses the REPLACE adapter, so list entries whose id already exists overwrite the stored
      // rows. Empty list gives an empty array.
      long[] _result = __insertionAdapterOfCouponEntity.insertAndReturnIdsArray(coupons);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CouponEntity couponEntity) {
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, but the count is dropped here, so a missing
      // coupon is silently ignored.
      __deletionAdapterOfCouponEntity.handle(couponEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CouponEntity couponEntity) {
    __db.beginTransaction();
    try {
      // A constraint violation during the update aborts the statement and throws.
      // setTransactionSuccessful is then skipped and the transaction is rolled back.
      __updateAdapterOfCouponEntity.handle(couponEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCouponsByScopeId(int scopeId) {
    // The statement is acquired before the transaction begins and released in finally after
    // endTransaction, so it goes back to the shared holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCouponsByScopeId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binds the scope at index 1. For example, scopeId 7 removes every coupon stored with
      // scopeId 7, and removes zero rows without error when none match.
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCouponsByScopeId.release(_stmt);
    }
  }

  @Override
  public void deleteAllCoupons() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCoupons.acquire();
    __db.beginTransaction();
    try {
      // Runs the unconditional DELETE. The affected-row count returned by executeUpdateDelete is
      // not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCoupons.release(_stmt);
    }
  }

  @Override
  public List<CouponEntity> getAllCoupons() {
    // The query takes no arguments, so the pooled RoomSQLiteQuery is acquired with 0 bind slots.
    final String _sql = "SELECT * FROM Coupon";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The read runs without an explicit transaction, unlike the write methods.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop. getColumnIndexOrThrow throws
      // if the table lacks any of the 18 columns, so a column renamed in the insert SQL must be
      // renamed here too.
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfActivityDayAndTimeRanges = _cursor.getColumnIndexOrThrow("activityDayAndTimeRanges");
      final int _cursorIndexOfVisibilityDayAndTimeRanges = _cursor.getColumnIndexOrThrow("visibilityDayAndTimeRanges");
      final int _cursorIndexOfCodeRepresentationType = _cursor.getColumnIndexOrThrow("codeRepresentationType");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      final int _cursorIndexOfVenues = _cursor.getColumnIndexOrThrow("venues");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfValueType = _cursor.getColumnIndexOrThrow("valueType");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      // The list is sized from the row count. An empty table returns an empty list, never null.
      final List<CouponEntity> _result = new ArrayList<CouponEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CouponEntity _item;
        final TermsAndConditions _tmpTermsAndConditions;
        // TermsAndConditions is left null only when both of its columns are NULL. If just one is
        // set, an object is still built with the other field null; for example, valueType set and
        // value NULL yields an object whose value is null.
        if (((_cursor.isNull(_cursorIndexOfValueType)) && (_cursor.isNull(_cursorIndexOfValue)))) {
          _tmpTermsAndConditions = null;
        } else {
          _tmpTermsAndConditions = new TermsAndConditions();
          _tmpTermsAndConditions.setValueType(_cursor.getString(_cursorIndexOfValueType));
          _tmpTermsAndConditions.setValue(_cursor.getString(_cursorIndexOfValue));
        }
        _item = new CouponEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.setModifiedAt(_tmpModifiedAt);
        final int _tmpId;
        // id and scopeId are read with getInt, which matches how the write binds store them from
        // the entity.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpScopeId;
        _tmpScopeId = _cursor.getInt(_cursorIndexOfScopeId);
        _item.setScopeId(_tmpScopeId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpContentType;
        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        _item.setContentType(_tmpContentType);
        final String _tmpRelativeImageUrl;
        _tmpRelativeImageUrl = _cursor.getString(_cursorIndexOfRelativeImageUrl);
        _item.setRelativeImageUrl(_tmpRelativeImageUrl);
        final String _tmpRelativeLogoUrl;
        _tmpRelativeLogoUrl = _cursor.getString(_cursorIndexOfRelativeLogoUrl);
        _item.setRelativeLogoUrl(_tmpRelativeLogoUrl);
        final double _tmpPriority;
        _tmpPriority = _cursor.getDouble(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfActivityDayAndTimeRanges);
        // Turns the stored string back into the activity ranges through the same Converters
        // instance that encoded them, so the two must stay inverse to each other.
        _item.setActivityDayAndTimeRanges(__converters.dayAndTimeRangeFromString(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfVisibilityDayAndTimeRanges);
        _item.setVisibilityDayAndTimeRanges(__converters.dayAndTimeRangeFromString(_tmp_1));
        final String _tmpCodeRepresentationType;
        _tmpCodeRepresentationType = _cursor.getString(_cursorIndexOfCodeRepresentationType);
        _item.setCodeRepresentationType(_tmpCodeRepresentationType);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCustomFields);
        // The map and link columns are decoded with the counterparts of fromHashMap and fromLinks
        // used when binding.
        _item.setCustomFields(__converters.hashMapFromString(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfCategories);
        _item.setCategories(__converters.linksFromString(_tmp_3));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfVenues);
        _item.setVenues(__converters.linksFromString(_tmp_4));
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        // The embedded object built before the entity is attached last, after all plain columns
        // are set.
        _item.setTermsAndConditions(_tmpTermsAndConditions);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally returns both resources even
      // when a column lookup or converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CouponEntity getCouponById(int couponId) {
    // Filters on id with one bound argument, so acquire reserves 1 slot.
    final String _sql = "SELECT * FROM Coupon WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int couponId is bound as a long at index 1.
    _statement.bindLong(_argIndex, couponId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfActivityDayAndTimeRanges = _cursor.getColumnIndexOrThrow("activityDayAndTimeRanges");
      final int _cursorIndexOfVisibilityDayAndTimeRanges = _cursor.getColumnIndexOrThrow("visibilityDayAndTimeRanges");
      final int _cursorIndexOfCodeRepresentationType = _cursor.getColumnIndexOrThrow("codeRepresentationType");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      final int _cursorIndexOfVenues = _cursor.getColumnIndexOrThrow("venues");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfValueType = _cursor.getColumnIndexOrThrow("valueType");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final CouponEntity _result;
      // Only the first matching row is mapped; further rows are never read. When no coupon has
      // this id, the method returns null.
      if(_cursor.moveToFirst()) {
        final TermsAndConditions _tmpTermsAndConditions;
        // Same rule as the list readers: the terms object is null only when both valueType and
        // value are NULL.
        if (((_cursor.isNull(_cursorIndexOfValueType)) && (_cursor.isNull(_cursorIndexOfValue)))) {
          _tmpTermsAndConditions = null;
        } else {
          _tmpTermsAndConditions = new TermsAndConditions();
          _tmpTermsAndConditions.setValueType(_cursor.getString(_cursorIndexOfValueType));
          _tmpTermsAndConditions.setValue(_cursor.getString(_cursorIndexOfValue));
        }
        _result = new CouponEntity();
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
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpContentType;
        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        _result.setContentType(_tmpContentType);
        final String _tmpRelativeImageUrl;
        _tmpRelativeImageUrl = _cursor.getString(_cursorIndexOfRelativeImageUrl);
        _result.setRelativeImageUrl(_tmpRelativeImageUrl);
        final String _tmpRelativeLogoUrl;
        _tmpRelativeLogoUrl = _cursor.getString(_cursorIndexOfRelativeLogoUrl);
        _result.setRelativeLogoUrl(_tmpRelativeLogoUrl);
        final double _tmpPriority;
        _tmpPriority = _cursor.getDouble(_cursorIndexOfPriority);
        _result.setPriority(_tmpPriority);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfActivityDayAndTimeRanges);
        // Ranges, custom fields, categories and venues are decoded through Converters exactly as
        // in getAllCoupons.
        _result.setActivityDayAndTimeRanges(__converters.dayAndTimeRangeFromString(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfVisibilityDayAndTimeRanges);
        _result.setVisibilityDayAndTimeRanges(__converters.dayAndTimeRangeFromString(_tmp_1));
        final String _tmpCodeRepresentationType;
        _tmpCodeRepresentationType = _cursor.getString(_cursorIndexOfCodeRepresentationType);
        _result.setCodeRepresentationType(_tmpCodeRepresentationType);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCustomFields);
        _result.setCustomFields(__converters.hashMapFromString(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfCategories);
        _result.setCategories(__converters.linksFromString(_tmp_3));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfVenues);
        _result.setVenues(__converters.linksFromString(_tmp_4));
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        _result.setTermsAndConditions(_tmpTermsAndConditions);
      } else {
        // A missing row yields null rather than an empty entity, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CouponEntity> getCouponsByScopeId(int scopeId) {
    // Same mapping as getAllCoupons, limited to rows whose scopeId equals the argument.
    final String _sql = "SELECT * FROM Coupon WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The scopeId is bound at index 1. For example, scopeId 3 returns only coupons stored with
    // scopeId 3.
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfActivityDayAndTimeRanges = _cursor.getColumnIndexOrThrow("activityDayAndTimeRanges");
      final int _cursorIndexOfVisibilityDayAndTimeRanges = _cursor.getColumnIndexOrThrow("visibilityDayAndTimeRanges");
      final int _cursorIndexOfCodeRepresentationType = _cursor.getColumnIndexOrThrow("codeRepresentationType");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      final int _cursorIndexOfVenues = _cursor.getColumnIndexOrThrow("venues");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfValueType = _cursor.getColumnIndexOrThrow("valueType");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      // A scope with no coupons gives an empty list, not null.
      final List<CouponEntity> _result = new ArrayList<CouponEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CouponEntity _item;
        final TermsAndConditions _tmpTermsAndConditions;
        // As in the other readers, a row with both terms columns NULL maps to a null
        // TermsAndConditions.
        if (((_cursor.isNull(_cursorIndexOfValueType)) && (_cursor.isNull(_cursorIndexOfValue)))) {
          _tmpTermsAndConditions = null;
        } else {
          _tmpTermsAndConditions = new TermsAndConditions();
          _tmpTermsAndConditions.setValueType(_cursor.getString(_cursorIndexOfValueType));
          _tmpTermsAndConditions.setValue(_cursor.getString(_cursorIndexOfValue));
        }
        _item = new CouponEntity();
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
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpContentType;
        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        _item.setContentType(_tmpContentType);
        final String _tmpRelativeImageUrl;
        _tmpRelativeImageUrl = _cursor.getString(_cursorIndexOfRelativeImageUrl);
        _item.setRelativeImageUrl(_tmpRelativeImageUrl);
        final String _tmpRelativeLogoUrl;
        _tmpRelativeLogoUrl = _cursor.getString(_cursorIndexOfRelativeLogoUrl);
        _item.setRelativeLogoUrl(_tmpRelativeLogoUrl);
        final double _tmpPriority;
        _tmpPriority = _cursor.getDouble(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfActivityDayAndTimeRanges);
        _item.setActivityDayAndTimeRanges(__converters.dayAndTimeRangeFromString(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfVisibilityDayAndTimeRanges);
        _item.setVisibilityDayAndTimeRanges(__converters.dayAndTimeRangeFromString(_tmp_1));
        final String _tmpCodeRepresentationType;
        _tmpCodeRepresentationType = _cursor.getString(_cursorIndexOfCodeRepresentationType);
        _item.setCodeRepresentationType(_tmpCodeRepresentationType);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCustomFields);
        _item.setCustomFields(__converters.hashMapFromString(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfCategories);
        _item.setCategories(__converters.linksFromString(_tmp_3));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfVenues);
        _item.setVenues(__converters.linksFromString(_tmp_4));
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        _item.setTermsAndConditions(_tmpTermsAndConditions);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are freed here even when mapping a row throws partway
      // through the loop.
      _cursor.close();
      _statement.release();
    }
  }
}
