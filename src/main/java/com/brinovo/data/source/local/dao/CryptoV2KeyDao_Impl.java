/*
 * Stores and reads crypto key containers in the CryptoV2KeyContainer table. Each row holds an id,
 * an offset, a divisor and a keys value, which the shared Converters instance turns into a string
 * on write and back into keys on read. The constructor builds four statement adapters and one
 * shared delete-all statement once, and the public methods then run them. Each write runs in its
 * own transaction that commits only once setTransactionSuccessful is reached, so a thrown
 * exception rolls the work back. The read uses a pooled query and returns the first row, or null
 * for an empty table.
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
import com.brinovo.data.entities.CryptoV2KeyContainerEntity;

@SuppressWarnings("unchecked")
public class CryptoV2KeyDao_Impl implements CryptoV2KeyDao {
  private final RoomDatabase __db;

  /**
   * One converter instance serves every adapter and the read in get, so keys are encoded and
   * decoded by the same object.
   */
  private final Converters __converters = new Converters();

  /**
   * Used by the single-entity insert, where INSERT OR REPLACE means a row that collides on a
   * constraint is removed and the new one is written in its place.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCryptoV2KeyContainerEntity;

  /**
   * Used only by the varargs insert, where INSERT OR ABORT throws on a constraint conflict instead
   * of replacing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCryptoV2KeyContainerEntity_1;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCryptoV2KeyContainerEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCryptoV2KeyContainerEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public CryptoV2KeyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCryptoV2KeyContainerEntity = new EntityInsertionAdapter<CryptoV2KeyContainerEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CryptoV2KeyContainer`(`id`,`offset`,`divisor`,`keys`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CryptoV2KeyContainerEntity value) {
        // Statement parameters are 1-based and follow the column list: 1 id, 2 offset, 3 divisor,
        // 4 keys.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getOffset());
        stmt.bindLong(3, value.getDivisor());
        final String _tmp;
        _tmp = __converters.fromCryptoV2Keys(value.getKeys());
        // A null from the converter is stored as SQL NULL rather than as text.
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__insertionAdapterOfCryptoV2KeyContainerEntity_1 = new EntityInsertionAdapter<CryptoV2KeyContainerEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `CryptoV2KeyContainer`(`id`,`offset`,`divisor`,`keys`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CryptoV2KeyContainerEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getOffset());
        stmt.bindLong(3, value.getDivisor());
        final String _tmp;
        _tmp = __converters.fromCryptoV2Keys(value.getKeys());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__deletionAdapterOfCryptoV2KeyContainerEntity = new EntityDeletionOrUpdateAdapter<CryptoV2KeyContainerEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CryptoV2KeyContainer` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CryptoV2KeyContainerEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfCryptoV2KeyContainerEntity = new EntityDeletionOrUpdateAdapter<CryptoV2KeyContainerEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, to the SET clause and to the WHERE clause, so the row is matched
        // by the entity's own id and keeps that id while the other columns are overwritten.
        return "UPDATE OR ABORT `CryptoV2KeyContainer` SET `id` = ?,`offset` = ?,`divisor` = ?,`keys` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CryptoV2KeyContainerEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getOffset());
        stmt.bindLong(3, value.getDivisor());
        final String _tmp;
        _tmp = __converters.fromCryptoV2Keys(value.getKeys());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // Parameter 5 fills the WHERE clause; with a null id the comparison id = NULL matches no
        // row, so nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CryptoV2KeyContainer";
        return _query;
      }
    };
  }

  @Override
  public long insert(CryptoV2KeyContainerEntity cryotV2KeyContainerEntity) {
    // Returns the row id SQLite assigns to the inserted row, and the transaction makes any replace
    // and the insert one unit.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCryptoV2KeyContainerEntity.insertAndReturnId(cryotV2KeyContainerEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(CryptoV2KeyContainerEntity... cryotV2KeyContainerEntity) {
    __db.beginTransaction();
    try {
      // The whole array goes in one transaction. If the second of three entities conflicts, the
      // abort throws before setTransactionSuccessful, endTransaction rolls back the first insert
      // too, and no ids are returned.
      long[] _result = __insertionAdapterOfCryptoV2KeyContainerEntity_1.insertAndReturnIdsArray(cryotV2KeyContainerEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CryptoV2KeyContainerEntity cryotV2KeyContainerEntity) {
    __db.beginTransaction();
    try {
      // Deletes the row whose id equals the entity's id; the entity's other fields are ignored.
      __deletionAdapterOfCryptoV2KeyContainerEntity.handle(cryotV2KeyContainerEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CryptoV2KeyContainerEntity cryptoV2KeyEntity) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCryptoV2KeyContainerEntity.handle(cryptoV2KeyEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public CryptoV2KeyContainerEntity get() {
    final String _sql = "SELECT * FROM CryptoV2KeyContainer";
    // The query has zero bound arguments, and the pooled query object is released only after the
    // cursor is closed, as the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name, and a missing column throws instead of
      // reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfOffset = _cursor.getColumnIndexOrThrow("offset");
      final int _cursorIndexOfDivisor = _cursor.getColumnIndexOrThrow("divisor");
      final int _cursorIndexOfKeys = _cursor.getColumnIndexOrThrow("keys");
      final CryptoV2KeyContainerEntity _result;
      // With no ORDER BY, only the first row the database returns is read, and an empty table
      // yields null.
      if(_cursor.moveToFirst()) {
        _result = new CryptoV2KeyContainerEntity();
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setOffset(_cursor.getLong(_cursorIndexOfOffset));
        _result.setDivisor(_cursor.getLong(_cursorIndexOfDivisor));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfKeys);
        // A NULL keys column reaches the converter as a null string, and its result is set as is.
        _result.setKeys(__converters.cryptoV2KeysFromString(_tmp));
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
