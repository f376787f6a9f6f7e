/*
 * Keeps one ModifiedAt row per scopeId, holding nine nullable text columns for beacons, levels,
 * navigation graphs, notification configs, venues, venue offers, venue categories, coupons and
 * coupon categories, and lets callers insert, replace, update, delete and read those rows through
 * the Room database given to the constructor. The constructor prepares every SQL statement once:
 * three insertion adapters that differ only in conflict policy, a delete and an update adapter
 * that match on scopeId, and shared statements that set one column either for one scope or for
 * every row. Each write method wraps its statement in a transaction, marks it successful only
 * after the statement returns, and ends it in finally, so a thrown error rolls the work back. Read
 * methods bind a scopeId, look at most at the first matching row, and return null when there is
 * none.
 */
package com.brinovo.data.source.local.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brinovo.data.entities.ModifiedAtEntity;

/**
 * Implements ModifiedAtDao over a single table. The adapter fields are declared with raw types, so
 * passing entities to them would raise unchecked-call warnings; the annotation silences those for
 * the whole class.
 */
@SuppressWarnings("unchecked")
public class ModifiedAtDao_Impl implements ModifiedAtDao {
  /**
   * Database that owns every adapter and shared statement below; it also supplies the transactions
   * that wrap each write and the cursors used by each read.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE adapter, used only by the single-entity insert. When the new row breaks a
   * uniqueness constraint, for example an existing row with the same key, SQLite removes the old
   * row and inserts the new one instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfModifiedAtEntity;

  /**
   * INSERT OR ABORT adapter, used only by the varargs insert. A conflict throws,
   * setTransactionSuccessful is then skipped, and so every row already inserted in that batch
   * rolls back as well.
   */
  private final EntityInsertionAdapter __insertionAdapterOfModifiedAtEntity_1;

  /**
   * INSERT OR IGNORE adapter, used only by insertLastModified. A conflicting row is left exactly
   * as it was, and the new values are dropped without an error.
   */
  private final EntityInsertionAdapter __insertionAdapterOfModifiedAtEntity_2;

  /**
   * Deletes by scopeId alone; the nine text fields of the entity passed in play no part in
   * choosing the row.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfModifiedAtEntity;

  /**
   * Rewrites all ten columns of the row whose scopeId matches the entity, under UPDATE OR ABORT.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfModifiedAtEntity;

  /**
   * The shared statements come in pairs, one pair per text column: the plain field restricts the
   * update to one scopeId, while the field ending in _1 has no WHERE clause and writes that column
   * in every row of the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateBeaconsLastModified;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBeaconsLastModified_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLevelsLastModified;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLevelsLastModified_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNavigationGraphsLastModified;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNavigationGraphsLastModified_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNotificationConfigsLastModified;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNotificationConfigsLastModified_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVenuesLastModified;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVenuesLastModified_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVenueOffersLastModified;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVenueOffersLastModified_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVenueCategoriesLastModified;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVenueCategoriesLastModified_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCouponsLastModified;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCouponsLastModified_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCouponCategoriesLastModified;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCouponCategoriesLastModified_1;

  /**
   * Unfiltered DELETE used by deleteAll, which empties the table rather than removing one scope.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds adapter and statement holders around the database and its SQL text; no statement
   * is compiled or run here. Each holder compiles its SQL from createQuery when it is first
   * acquired or used, and reuses the compiled statement on later calls.
   */
  public ModifiedAtDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModifiedAtEntity = new EntityInsertionAdapter<ModifiedAtEntity>(__db) {
      @Override
      public String createQuery() {
        // The order of the column list fixes the bind indexes below: index 1 is scopeId and
        // indexes 2 through 10 follow the text columns from left to right. Adding, removing or
        // reordering a column means changing both this string and every bind call.
        return "INSERT OR REPLACE INTO `ModifiedAt`(`scopeId`,`beaconsLastModified`,`levelsLastModified`,`navigationGraphsLastModified`,`notificationConfigsLastModified`,`venuesLastModified`,`venueOffersLastModified`,`venueCategoriesLastModified`,`couponsLastModified`,`couponCategoriesLastModified`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModifiedAtEntity value) {
        // The int scopeId is bound with bindLong; widening from int to long loses nothing, so any
        // int, negative values included, is stored as is.
        stmt.bindLong(1, value.getScopeId());
        // Android's bindString rejects a null value, so each nullable text field is checked first
        // and bound with bindNull when absent; a null field is stored as SQL NULL. The same
        // pattern repeats for indexes 3 through 10.
        if (value.getBeaconsLastModified() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBeaconsLastModified());
        }
        if (value.getLevelsLastModified() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLevelsLastModified());
        }
        if (value.getNavigationGraphsLastModified() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNavigationGraphsLastModified());
        }
        if (value.getNotificationConfigsLastModified() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNotificationConfigsLastModified());
        }
        if (value.getVenuesLastModified() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVenuesLastModified());
        }
        if (value.getVenueOffersLastModified() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVenueOffersLastModified());
        }
        if (value.getVenueCategoriesLastModified() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVenueCategoriesLastModified());
        }
        if (value.getCouponsLastModified() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCouponsLastModified());
        }
        if (value.getCouponCategoriesLastModified() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCouponCategoriesLastModified());
        }
      }
    };
    // Same column list and binding as the REPLACE adapter above; only the conflict clause in the
    // SQL differs.
    this.__insertionAdapterOfModifiedAtEntity_1 = new EntityInsertionAdapter<ModifiedAtEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops this statement on a constraint violation and throws to the caller instead
        // of changing existing data.
        return "INSERT OR ABORT INTO `ModifiedAt`(`scopeId`,`beaconsLastModified`,`levelsLastModified`,`navigationGraphsLastModified`,`notificationConfigsLastModified`,`venuesLastModified`,`venueOffersLastModified`,`venueCategoriesLastModified`,`couponsLastModified`,`couponCategoriesLastModified`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Binding order is identical to the REPLACE adapter, so both SQL strings must keep the same
      // column order.
      @Override
      public void bind(SupportSQLiteStatement stmt, ModifiedAtEntity value) {
        stmt.bindLong(1, value.getScopeId());
        if (value.getBeaconsLastModified() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBeaconsLastModified());
        }
        if (value.getLevelsLastModified() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLevelsLastModified());
        }
        if (value.getNavigationGraphsLastModified() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNavigationGraphsLastModified());
        }
        if (value.getNotificationConfigsLastModified() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNotificationConfigsLastModified());
        }
        if (value.getVenuesLastModified() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVenuesLastModified());
        }
        if (value.getVenueOffersLastModified() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVenueOffersLastModified());
        }
        if (value.getVenueCategoriesLastModified() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVenueCategoriesLastModified());
        }
        if (value.getCouponsLastModified() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCouponsLastModified());
        }
        if (value.getCouponCategoriesLastModified() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCouponCategoriesLastModified());
        }
      }
    };
    // Same column list and binding again, with OR IGNORE as the only difference.
    this.__insertionAdapterOfModifiedAtEntity_2 = new EntityInsertionAdapter<ModifiedAtEntity>(__db) {
      @Override
      public String createQuery() {
        // On a conflict SQLite skips this row silently, so the values in the entity are not
        // written over the stored ones.
        return "INSERT OR IGNORE INTO `ModifiedAt`(`scopeId`,`beaconsLastModified`,`levelsLastModified`,`navigationGraphsLastModified`,`notificationConfigsLastModified`,`venuesLastModified`,`venueOffersLastModified`,`venueCategoriesLastModified`,`couponsLastModified`,`couponCategoriesLastModified`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModifiedAtEntity value) {
        stmt.bindLong(1, value.getScopeId());
        if (value.getBeaconsLastModified() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBeaconsLastModified());
        }
        if (value.getLevelsLastModified() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLevelsLastModified());
        }
        if (value.getNavigationGraphsLastModified() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNavigationGraphsLastModified());
        }
        if (value.getNotificationConfigsLastModified() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNotificationConfigsLastModified());
        }
        if (value.getVenuesLastModified() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVenuesLastModified());
        }
        if (value.getVenueOffersLastModified() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVenueOffersLastModified());
        }
        if (value.getVenueCategoriesLastModified() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVenueCategoriesLastModified());
        }
        if (value.getCouponsLastModified() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCouponsLastModified());
        }
        if (value.getCouponCategoriesLastModified() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCouponCategoriesLastModified());
        }
      }
    };
    // Deletion adapter whose only parameter is the key column.
    this.__deletionAdapterOfModifiedAtEntity = new EntityDeletionOrUpdateAdapter<ModifiedAtEntity>(__db) {
      @Override
      public String createQuery() {
        // One placeholder, so bind below fills index 1 and nothing else.
        return "DELETE FROM `ModifiedAt` WHERE `scopeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModifiedAtEntity value) {
        stmt.bindLong(1, value.getScopeId());
      }
    };
    // Update adapter with eleven placeholders: ten for the SET list and one more for the WHERE
    // clause.
    this.__updateAdapterOfModifiedAtEntity = new EntityDeletionOrUpdateAdapter<ModifiedAtEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw rather than quietly skip or replace the row.
        return "UPDATE OR ABORT `ModifiedAt` SET `scopeId` = ?,`beaconsLastModified` = ?,`levelsLastModified` = ?,`navigationGraphsLastModified` = ?,`notificationConfigsLastModified` = ?,`venuesLastModified` = ?,`venueOffersLastModified` = ?,`venueCategoriesLastModified` = ?,`couponsLastModified` = ?,`couponCategoriesLastModified` = ? WHERE `scopeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModifiedAtEntity value) {
        // Index 1 sets scopeId to the same value that index 11 matches on, so a call can never
        // move a row to a different key. For example, an entity with scopeId 7 runs SET scopeId =
        // 7, and the nine text columns, WHERE scopeId = 7.
        stmt.bindLong(1, value.getScopeId());
        if (value.getBeaconsLastModified() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBeaconsLastModified());
        }
        if (value.getLevelsLastModified() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLevelsLastModified());
        }
        if (value.getNavigationGraphsLastModified() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNavigationGraphsLastModified());
        }
        if (value.getNotificationConfigsLastModified() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNotificationConfigsLastModified());
        }
        if (value.getVenuesLastModified() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVenuesLastModified());
        }
        if (value.getVenueOffersLastModified() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVenueOffersLastModified());
        }
        if (value.getVenueCategoriesLastModified() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVenueCategoriesLastModified());
        }
        if (value.getCouponsLastModified() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCouponsLastModified());
        }
        if (value.getCouponCategoriesLastModified() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCouponCategoriesLastModified());
        }
        // WHERE binding; it reads getScopeId again, so the row is found by the entity's own key.
        stmt.bindLong(11, value.getScopeId());
      }
    };
    // Sets beaconsLastModified for a single scope; index 1 is the new value and index 2 the
    // scopeId.
    this.__preparedStmtOfUpdateBeaconsLastModified = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE ModifiedAt SET beaconsLastModified = ? WHERE scopeId = ?";
        return _query;
      }
    };
    // Sets beaconsLastModified in every row at once, whatever its scopeId, with the value at index
    // 1.
    this.__preparedStmtOfUpdateBeaconsLastModified_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE ModifiedAt SET beaconsLastModified = ?";
        return _query;
      }
    };
    // Per-scope levelsLastModified update, with the same two-index layout as the beacons one.
    this.__preparedStmtOfUpdateLevelsLastModified = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE ModifiedAt SET levelsLastModified = ? WHERE scopeId = ?";
        return _query;
      }
    };
    // All-rows levelsLastModified update.
    this.__preparedStmtOfUpdateLevelsLastModified_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE ModifiedAt SET levelsLastModified = ?";
        return _query;
      }
    };
    // Per-scope navigationGraphsLastModified update.
    this.__preparedStmtOfUpdateNavigationGraphsLastModified = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE ModifiedAt SET navigationGraphsLastModified = ? WHERE scopeId = ?";
        return _query;
      }
    };
    // All-rows navigationGraphsLastModified update.
    this.__preparedStmtOfUpdateNavigationGraphsLastModified_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE ModifiedAt SET navigationGraphsLastModified = ?";
        return _query;
      }
    };
    // Per-scope notificationConfigsLastModified update.
    this.__preparedStmtOfUpdateNotificationConfigsLastModified = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE ModifiedAt SET notificationConfigsLastModified = ? WHERE scopeId = ?";
        return _query;
      }
    };
    // All-rows notificationConfigsLastModified update.
    this.__preparedStmtOfUpdateNotificationConfigsLastModified_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE ModifiedAt SET notificationConfigsLastModified = ?";
        return _query;
      }
    };
    // Per-scope venuesLastModified update.
    this.__preparedStmtOfUpdateVenuesLastModified = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE ModifiedAt SET venuesLastModified = ? WHERE scopeId = ?";
        return _query;
      }
    };
    // All-rows venuesLastModified update.
    this.__preparedStmtOfUpdateVenuesLastModified_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE ModifiedAt SET venuesLastModified = ?";
        return _query;
      }
    };
    // Per-scope venueOffersLastModified update.
    this.__preparedStmtOfUpdateVenueOffersLastModified = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE ModifiedAt SET venueOffersLastModified = ? WHERE scopeId = ?";
        return _query;
      }
    };
    // All-rows venueOffersLastModified update.
    this.__preparedStmtOfUpdateVenueOffersLastModified_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE ModifiedAt SET venueOffersLastModified = ?";
        return _query;
      }
    };
    // Per-scope venueCategoriesLastModified update.
    this.__preparedStmtOfUpdateVenueCategoriesLastModified = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE ModifiedAt SET venueCategoriesLastModified = ? WHERE scopeId = ?";
        return _query;
      }
    };
    // All-rows venueCategoriesLastModified update.
    this.__preparedStmtOfUpdateVenueCategoriesLastModified_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE ModifiedAt SET venueCategoriesLastModified = ?";
        return _query;
      }
    };
    // Per-scope couponsLastModified update.
    this.__preparedStmtOfUpdateCouponsLastModified = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE ModifiedAt SET couponsLastModified = ? WHERE scopeId = ?";
        return _query;
      }
    };
    // All-rows couponsLastModified update.
    this.__preparedStmtOfUpdateCouponsLastModified_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE ModifiedAt SET couponsLastModified = ?";
        return _query;
      }
    };
    // Per-scope couponCategoriesLastModified update.
    this.__preparedStmtOfUpdateCouponCategoriesLastModified = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE ModifiedAt SET couponCategoriesLastModified = ? WHERE scopeId = ?";
        return _query;
      }
    };
    // All-rows couponCategoriesLastModified update.
    this.__preparedStmtOfUpdateCouponCategoriesLastModified_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE ModifiedAt SET couponCategoriesLastModified = ?";
        return _query;
      }
    };
    // No WHERE clause, so running this removes every row in ModifiedAt.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM ModifiedAt";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one row and returns the row id SQLite assigned to the newly written row. A
   * replaced row is deleted and written again rather than edited in place.
   */
  @Override
  public long insert(ModifiedAtEntity modifiedAt) {
    // The transaction makes the insert commit only if insertAndReturnId returns; an exception
    // skips setTransactionSuccessful, and endTransaction in finally then rolls back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfModifiedAtEntity.insertAndReturnId(modifiedAt);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts each entity in argument order and returns their row ids in that same order. An empty
   * argument list yields an empty array.
   */
  @Override
  public long[] insert(ModifiedAtEntity... modifiedAt) {
    __db.beginTransaction();
    try {
      // Runs under OR ABORT, so a single conflicting entity throws and undoes the whole batch,
      // because the transaction is never marked successful.
      long[] _result = __insertionAdapterOfModifiedAtEntity_1.insertAndReturnIdsArray(modifiedAt);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the row only when no conflicting row exists. The platform's insert call reports -1
   * when no row was inserted, so a caller can tell a skipped insert from a new one by the result.
   */
  @Override
  public long insertLastModified(ModifiedAtEntity modifiedAtEntity) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfModifiedAtEntity_2.insertAndReturnId(modifiedAtEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose scopeId matches the entity's; when no row matches, nothing changes and
   * no error is raised.
   */
  @Override
  public void delete(ModifiedAtEntity modifiedAt) {
    __db.beginTransaction();
    try {
      // The count of deleted rows from handle is discarded, so the caller cannot learn from here
      // whether anything was removed.
      __deletionAdapterOfModifiedAtEntity.handle(modifiedAt);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites all nine text columns of the existing row for the entity's scopeId. When no such
   * row exists the update matches nothing and no row is created, so the row has to be inserted
   * first.
   */
  @Override
  public void update(ModifiedAtEntity modifiedAt) {
    __db.beginTransaction();
    try {
      // The affected-row count returned by handle is dropped; a null text field overwrites the
      // stored value with NULL.
      __updateAdapterOfModifiedAtEntity.handle(modifiedAt);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes one column for one scope. The statement is acquired before the transaction begins and
   * is released only after it ends, so the shared statement is never handed back to its holder
   * while still in use.
   */
  @Override
  public void updateBeaconsLastModified(int scopeId, String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBeaconsLastModified.acquire();
    __db.beginTransaction();
    try {
      // Index 1 is the SET value; a null lastModified clears the column to NULL.
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      // Index 2 is the WHERE scopeId, matching the order of the placeholders in the SQL text.
      _argIndex = 2;
      _stmt.bindLong(_argIndex, scopeId);
      // The returned count of changed rows is ignored; when no row has this scopeId, nothing is
      // written and no row is created.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Ending the transaction comes before release, so the statement goes back to the shared
      // holder only once the work is committed or rolled back.
      __db.endTransaction();
      __preparedStmtOfUpdateBeaconsLastModified.release(_stmt);
    }
  }

  /**
   * Writes the same beacons value into every row of the table; with no rows present it changes
   * nothing.
   */
  @Override
  public void updateBeaconsLastModified(String lastModified) {
    // The all-rows statement has one placeholder only, so there is no second bind here.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBeaconsLastModified_1.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBeaconsLastModified_1.release(_stmt);
    }
  }

  /**
   * Per-scope levels update; same acquire, bind, execute and release order as the beacons one.
   */
  @Override
  public void updateLevelsLastModified(int scopeId, String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLevelsLastModified.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLevelsLastModified.release(_stmt);
    }
  }

  /**
   * Sets levelsLastModified in every row.
   */
  @Override
  public void updateLevelsLastModified(String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLevelsLastModified_1.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLevelsLastModified_1.release(_stmt);
    }
  }

  /**
   * Per-scope navigation graphs update; the row for scopeId must already exist, or nothing is
   * written.
   */
  @Override
  public void updateNavigationGraphsLastModified(int scopeId, String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNavigationGraphsLastModified.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNavigationGraphsLastModified.release(_stmt);
    }
  }

  /**
   * Sets navigationGraphsLastModified in every row.
   */
  @Override
  public void updateNavigationGraphsLastModified(String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNavigationGraphsLastModified_1.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNavigationGraphsLastModified_1.release(_stmt);
    }
  }

  /**
   * Per-scope notification configs update; null clears the stored value for that scope.
   */
  @Override
  public void updateNotificationConfigsLastModified(int scopeId, String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotificationConfigsLastModified.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNotificationConfigsLastModified.release(_stmt);
    }
  }

  /**
   * Sets notificationConfigsLastModified in every row.
   */
  @Override
  public void updateNotificationConfigsLastModified(String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotificationConfigsLastModified_1.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNotificationConfigsLastModified_1.release(_stmt);
    }
  }

  /**
   * Per-scope venues update; index 2 carries the scopeId.
   */
  @Override
  public void updateVenuesLastModified(int scopeId, String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVenuesLastModified.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVenuesLastModified.release(_stmt);
    }
  }

  /**
   * Sets venuesLastModified in every row.
   */
  @Override
  public void updateVenuesLastModified(String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVenuesLastModified_1.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVenuesLastModified_1.release(_stmt);
    }
  }

  /**
   * Per-scope venue offers update.
   */
  @Override
  public void updateVenueOffersLastModified(int scopeId, String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVenueOffersLastModified.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVenueOffersLastModified.release(_stmt);
    }
  }

  /**
   * Sets venueOffersLastModified in every row.
   */
  @Override
  public void updateVenueOffersLastModified(String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVenueOffersLastModified_1.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVenueOffersLastModified_1.release(_stmt);
    }
  }

  /**
   * Per-scope venue categories update.
   */
  @Override
  public void updateVenueCategoriesLastModified(int scopeId, String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVenueCategoriesLastModified.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVenueCategoriesLastModified.release(_stmt);
    }
  }

  /**
   * Sets venueCategoriesLastModified in every row.
   */
  @Override
  public void updateVenueCategoriesLastModified(String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVenueCategoriesLastModified_1.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVenueCategoriesLastModified_1.release(_stmt);
    }
  }

  /**
   * Per-scope coupons update.
   */
  @Override
  public void updateCouponsLastModified(int scopeId, String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCouponsLastModified.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCouponsLastModified.release(_stmt);
    }
  }

  /**
   * Sets couponsLastModified in every row.
   */
  @Override
  public void updateCouponsLastModified(String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCouponsLastModified_1.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCouponsLastModified_1.release(_stmt);
    }
  }

  /**
   * Per-scope coupon categories update.
   */
  @Override
  public void updateCouponCategoriesLastModified(int scopeId, String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCouponCategoriesLastModified.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCouponCategoriesLastModified.release(_stmt);
    }
  }

  /**
   * Sets couponCategoriesLastModified in every row.
   */
  @Override
  public void updateCouponCategoriesLastModified(String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCouponCategoriesLastModified_1.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCouponCategoriesLastModified_1.release(_stmt);
    }
  }

  /**
   * Clears the whole table inside a transaction; on an empty table it simply deletes nothing.
   */
  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Reads the full row for a scope into a new ModifiedAtEntity, or returns null when no row has
   * that scopeId. Text columns stored as NULL come back as null fields.
   */
  @Override
  public ModifiedAtEntity getLastModified(int scopeId) {
    final String _sql = "SELECT * FROM ModifiedAt WHERE scopeId = ?";
    // Takes a query object sized for one argument from Room's pool; it must be released in finally
    // so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    // The read runs without an explicit transaction, as a single SELECT.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name, and getColumnIndexOrThrow throws when a name is
      // missing, so renaming a column in the table breaks this read at once instead of returning
      // wrong data.
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfBeaconsLastModified = _cursor.getColumnIndexOrThrow("beaconsLastModified");
      final int _cursorIndexOfLevelsLastModified = _cursor.getColumnIndexOrThrow("levelsLastModified");
      final int _cursorIndexOfNavigationGraphsLastModified = _cursor.getColumnIndexOrThrow("navigationGraphsLastModified");
      final int _cursorIndexOfNotificationConfigsLastModified = _cursor.getColumnIndexOrThrow("notificationConfigsLastModified");
      final int _cursorIndexOfVenuesLastModified = _cursor.getColumnIndexOrThrow("venuesLastModified");
      final int _cursorIndexOfVenueOffersLastModified = _cursor.getColumnIndexOrThrow("venueOffersLastModified");
      final int _cursorIndexOfVenueCategoriesLastModified = _cursor.getColumnIndexOrThrow("venueCategoriesLastModified");
      final int _cursorIndexOfCouponsLastModified = _cursor.getColumnIndexOrThrow("couponsLastModified");
      final int _cursorIndexOfCouponCategoriesLastModified = _cursor.getColumnIndexOrThrow("couponCategoriesLastModified");
      final ModifiedAtEntity _result;
      // Only the first row is read; any further rows with the same scopeId would be ignored.
      if(_cursor.moveToFirst()) {
        final ModifiedAtEntity _tmpModifiedAt;
        _tmpModifiedAt = new ModifiedAtEntity();
        // getInt reads the stored key back, the reverse of the bindLong used when writing it.
        _tmpModifiedAt.setScopeId(_cursor.getInt(_cursorIndexOfScopeId));
        _tmpModifiedAt.setBeaconsLastModified(_cursor.getString(_cursorIndexOfBeaconsLastModified));
        _tmpModifiedAt.setLevelsLastModified(_cursor.getString(_cursorIndexOfLevelsLastModified));
        _tmpModifiedAt.setNavigationGraphsLastModified(_cursor.getString(_cursorIndexOfNavigationGraphsLastModified));
        _tmpModifiedAt.setNotificationConfigsLastModified(_cursor.getString(_cursorIndexOfNotificationConfigsLastModified));
        _tmpModifiedAt.setVenuesLastModified(_cursor.getString(_cursorIndexOfVenuesLastModified));
        _tmpModifiedAt.setVenueOffersLastModified(_cursor.getString(_cursorIndexOfVenueOffersLastModified));
        _tmpModifiedAt.setVenueCategoriesLastModified(_cursor.getString(_cursorIndexOfVenueCategoriesLastModified));
        _tmpModifiedAt.setCouponsLastModified(_cursor.getString(_cursorIndexOfCouponsLastModified));
        _tmpModifiedAt.setCouponCategoriesLastModified(_cursor.getString(_cursorIndexOfCouponCategoriesLastModified));
        _result = _tmpModifiedAt;
      } else {
        // No matching row gives null rather than an empty entity, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, on both the normal and
      // the exceptional path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the beacons value for a scope. It returns null both when no row exists and when the
   * column holds NULL; getLastModified is the way to tell those cases apart.
   */
  @Override
  public String getBeaconsLastModified(int scopeId) {
    final String _sql = "SELECT beaconsLastModified FROM ModifiedAt WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Index 0 is correct because the SELECT lists exactly one column.
        _result = _cursor.getString(0);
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
   * Returns the levels value for a scope, or null for a missing row or a NULL column.
   */
  @Override
  public String getLevelsLastModified(int scopeId) {
    final String _sql = "SELECT levelsLastModified FROM ModifiedAt WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
   * Returns the navigation graphs value for a scope, or null under the same two conditions.
   */
  @Override
  public String getNavigationGraphsLastModified(int scopeId) {
    final String _sql = "SELECT navigationGraphsLastModified FROM ModifiedAt WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
   * Returns the notification configs value for a scope, or null for a missing row or a NULL
   * column.
   */
  @Override
  public String getNotificationConfigsLastModified(int scopeId) {
    final String _sql = "SELECT notificationConfigsLastModified FROM ModifiedAt WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
   * Returns the venues value for a scope, or null under the same two conditions.
   */
  @Override
  public String getVenuesLastModified(int scopeId) {
    final String _sql = "SELECT venuesLastModified FROM ModifiedAt WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
   * Returns the venue offers value for a scope, or null for a missing row or a NULL column.
   */
  @Override
  public String getVenueOffersLastModified(int scopeId) {
    final String _sql = "SELECT venueOffersLastModified FROM ModifiedAt WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
   * Returns the venue categories value for a scope, or null under the same two conditions.
   */
  @Override
  public String getVenueCategoriesLastModified(int scopeId) {
    final String _sql = "SELECT venueCategoriesLastModified FROM ModifiedAt WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
   * Returns the coupons value for a scope, or null for a missing row or a NULL column.
   */
  @Override
  public String getCouponsLastModified(int scopeId) {
    final String _sql = "SELECT couponsLastModified FROM ModifiedAt WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
   * Returns the coupon categories value for a scope, reading only the first matching row; null
   * means either no row or a NULL column.
   */
  @Override
  public String getCouponCategoriesLastModified(int scopeId) {
    final String _sql = "SELECT couponCategoriesLastModified FROM ModifiedAt WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
