/*
 * Writes and reads beacon battery readings in the BeaconScan table through Room. The constructor
 * builds one insertion adapter and two reusable delete statements, all tied to the given database.
 * Each write method runs its work in its own transaction and ends it in a finally block, so an
 * exception rolls the change back. Reusable statements are acquired before the transaction and
 * released after it ends. getAll closes its cursor and releases its query object on every exit
 * path.
 */
package com.brinovo.android.backspin.scan.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class BeaconBatteryScanDao_Impl implements BeaconBatteryScanDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBeaconBatteryScanEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BeaconBatteryScanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE and the table's primary key of (uuid, major, minor), inserting a
    // reading for a beacon that already has a row replaces that row, charge and utcTS included,
    // instead of adding a second one.
    this.__insertionAdapterOfBeaconBatteryScanEntity = new EntityInsertionAdapter<BeaconBatteryScanEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `BeaconScan`(`uuid`,`major`,`minor`,`charge`,`utcTS`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeaconBatteryScanEntity value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        stmt.bindLong(2, value.getMajor());
        stmt.bindLong(3, value.getMinor());
        // charge is a nullable Integer. Binding NULL keeps "no reading" distinct from a charge of
        // 0, and getAll turns it back into null.
        if (value.getCharge() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCharge());
        }
        stmt.bindLong(5, value.getUtcTS());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // All four values must match. If a newer insert has replaced a beacon's row, a delete that
        // carries the older utcTS leaves the newer row in place.
        final String _query = "DELETE FROM BeaconScan WHERE uuid = ? AND major = ? AND minor = ? AND utcTS = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BeaconScan";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(List<BeaconBatteryScanEntity> batteries) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfBeaconBatteryScanEntity.insertAndReturnIdsArray(batteries);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String uuid, int major, int minor, long utcTS) {
    // The statement is acquired before the transaction and released in the finally block, so it
    // goes back for reuse even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindString(1, uuid);
      _stmt.bindLong(2, major);
      _stmt.bindLong(3, minor);
      _stmt.bindLong(4, utcTS);
      // The affected-row count is discarded, so callers cannot tell whether any row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in one statement. Unlike ScanDatabase_Impl.clearAllTables, it does not
      // checkpoint or vacuum afterwards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<BeaconBatteryScanEntity> getAll() {
    final String _sql = "SELECT * FROM BeaconScan";
    // The 0 is the bind-argument count, because this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMinor = _cursor.getColumnIndexOrThrow("minor");
      final int _cursorIndexOfCharge = _cursor.getColumnIndexOrThrow("charge");
      final int _cursorIndexOfUtcTS = _cursor.getColumnIndexOrThrow("utcTS");
      // getCount presizes the list to the number of rows the cursor holds.
      final List<BeaconBatteryScanEntity> _result = new ArrayList<BeaconBatteryScanEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BeaconBatteryScanEntity _item;
        _item = new BeaconBatteryScanEntity();
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final int _tmpMajor;
        _tmpMajor = _cursor.getInt(_cursorIndexOfMajor);
        _item.setMajor(_tmpMajor);
        final int _tmpMinor;
        _tmpMinor = _cursor.getInt(_cursorIndexOfMinor);
        _item.setMinor(_tmpMinor);
        final Integer _tmpCharge;
        // getInt returns a primitive and cannot express NULL, so the column is checked first to
        // keep a missing charge as null.
        if (_cursor.isNull(_cursorIndexOfCharge)) {
          _tmpCharge = null;
        } else {
          _tmpCharge = _cursor.getInt(_cursorIndexOfCharge);
        }
        _item.setCharge(_tmpCharge);
        final long _tmpUtcTS;
        _tmpUtcTS = _cursor.getLong(_cursorIndexOfUtcTS);
        _item.setUtcTS(_tmpUtcTS);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen in finally, so they run even if a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
