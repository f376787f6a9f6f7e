package com.brinovo.android.backspin.analytics.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class AnalyticDao_Impl implements AnalyticDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAnalyticsEventEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAnalyticsEventEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AnalyticDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnalyticsEventEntity = new EntityInsertionAdapter<AnalyticsEventEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL, so SQLite generates the id of a new row.
        return "INSERT OR REPLACE INTO `Event`(`id`,`timestamp`,`type`,`accountId`,`appId`,`authKey`,`serverUrl`,`event`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnalyticsEventEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTimestamp());
        stmt.bindString(3, value.getType());
        stmt.bindLong(4, value.getAccountId());
        stmt.bindLong(5, value.getAppId());
        stmt.bindString(6, value.getAuthKey());
        stmt.bindString(7, value.getServerUrl());
        stmt.bindString(8, value.getEvent());
      }
    };
    this.__deletionAdapterOfAnalyticsEventEntity = new EntityDeletionOrUpdateAdapter<AnalyticsEventEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Event` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnalyticsEventEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Event";
        return _query;
      }
    };
  }

  @Override
  public long[] insertEvents(List<AnalyticsEventEntity> events) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfAnalyticsEventEntity.insertAndReturnIdsArray(events);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(AnalyticsEventEntity events) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAnalyticsEventEntity.insertAndReturnId(events);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<AnalyticsEventEntity> events) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfAnalyticsEventEntity.handleMultiple(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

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

  @Override
  public AnalyticsEventEntity getEventById(int id) {
    final String _sql = "SELECT * FROM Event WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<AnalyticsEventEntity> _rows = readEvents(_cursor);
      return _rows.isEmpty() ? null : _rows.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AnalyticsEventEntity> getAllEvents() {
    final String _sql = "SELECT * FROM Event";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      return readEvents(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static List<AnalyticsEventEntity> readEvents(Cursor _cursor) {
    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
    final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
    final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("accountId");
    final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
    final int _cursorIndexOfAuthKey = _cursor.getColumnIndexOrThrow("authKey");
    final int _cursorIndexOfServerUrl = _cursor.getColumnIndexOrThrow("serverUrl");
    final int _cursorIndexOfEvent = _cursor.getColumnIndexOrThrow("event");
    final List<AnalyticsEventEntity> _result = new ArrayList<AnalyticsEventEntity>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final AnalyticsEventEntity _item = new AnalyticsEventEntity(
          _cursor.getInt(_cursorIndexOfId),
          _cursor.getLong(_cursorIndexOfTimestamp),
          _cursor.getString(_cursorIndexOfType),
          _cursor.getInt(_cursorIndexOfAccountId),
          _cursor.getInt(_cursorIndexOfAppId),
          _cursor.getString(_cursorIndexOfAuthKey),
          _cursor.getString(_cursorIndexOfServerUrl),
          _cursor.getString(_cursorIndexOfEvent));
      _result.add(_item);
    }
    return _result;
  }
}
