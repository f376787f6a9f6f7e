/*
 * Saves and loads app registration rows in the AppRegistration table through Room's SQLite
 * statement helpers. The constructor ties one insert adapter and one shared delete statement to
 * the given database. insert and delete each run inside their own transaction, while get runs a
 * plain query and rebuilds entities from the cursor. The nested result object is flattened into
 * the accountId and appId columns on write and rebuilt from them on read.
 */
package com.brinovo.data.source.local.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brinovo.data.entities.AppRegistrationEntity;
import com.brinovo.data.entities.AppRegistrationResultEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AppRegistrationDao_Impl implements AppRegistrationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAppRegistrationEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public AppRegistrationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR IGNORE means an insert that hits a constraint conflict leaves the existing row untouched
    // instead of failing or overwriting it.
    this.__insertionAdapterOfAppRegistrationEntity = new EntityInsertionAdapter<AppRegistrationEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `AppRegistration`(`registrationId`,`deviceId`,`accountId`,`appId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppRegistrationEntity value) {
        // Placeholders are 1-based and follow the column order in the INSERT text, so 1 is
        // registrationId and 2 is deviceId.
        if (value.getRegistrationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRegistrationId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        // A missing result writes NULL to both accountId and appId, which is the exact pattern
        // get() turns back into a null result.
        final AppRegistrationResultEntity _tmpResult = value.getResult();
        if (_tmpResult != null) {
          stmt.bindLong(3, _tmpResult.getAccountId());
          stmt.bindLong(4, _tmpResult.getAppId());
        } else {
          stmt.bindNull(3);
          stmt.bindNull(4);
        }
      }
    };
    // One compiled DELETE is shared across calls and must be handed back with release after each
    // acquire.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AppRegistration";
        return _query;
      }
    };
  }

  @Override
  public long insert(final AppRegistrationEntity registration) {
    // The insert commits only if setTransactionSuccessful is reached; an exception skips it, so
    // endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAppRegistrationEntity.insertAndReturnId(registration);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns to the pool even when the delete throws.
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
  public List<AppRegistrationEntity> get() {
    final String _sql = "SELECT * FROM AppRegistration";
    // The 0 is the number of bind arguments, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRegistrationId = _cursor.getColumnIndexOrThrow("registrationId");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("accountId");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final List<AppRegistrationEntity> _result = new ArrayList<AppRegistrationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppRegistrationEntity _item;
        final AppRegistrationResultEntity _tmpResult;
        // The result is null only when both columns are NULL; if just one is NULL, that value
        // comes from getInt, and what getInt returns for NULL depends on the Cursor
        // implementation.
        if (_cursor.isNull(_cursorIndexOfAccountId) && _cursor.isNull(_cursorIndexOfAppId)) {
          _tmpResult = null;
        } else {
          _tmpResult = new AppRegistrationResultEntity();
          _tmpResult.setAccountId(_cursor.getInt(_cursorIndexOfAccountId));
          _tmpResult.setAppId(_cursor.getInt(_cursorIndexOfAppId));
        }
        _item = new AppRegistrationEntity();
        _item.setRegistrationId(_cursor.getString(_cursorIndexOfRegistrationId));
        _item.setDeviceId(_cursor.getString(_cursorIndexOfDeviceId));
        _item.setResult(_tmpResult);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both sit in finally, so an exception
      // while mapping rows still frees them.
      _cursor.close();
      _statement.release();
    }
  }
}
