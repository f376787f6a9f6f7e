/*
 * Maps NotificationConfigEntity objects to and from rows of the NotificationConfig table through
 * Room. The constructor builds several pieces, all tied to the same RoomDatabase: two insertion
 * adapters that differ only in their conflict clause, an adapter that deletes by id, one that
 * updates by id, and two reusable delete statements. Each write method wraps one of these in a
 * transaction, which commits only when no exception escapes before setTransactionSuccessful. Reads
 * run a SELECT through a pooled RoomSQLiteQuery, map each column by name onto a fresh entity, and
 * free the cursor and query in a finally block. A shared Converters instance turns the map,
 * link-list and location fields into strings on the way in and back into objects on the way out,
 * while the offer is stored only as its id in offer_id.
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
import com.brinovo.data.entities.LinkEntity;
import com.brinovo.data.entities.NotificationConfigEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the NotificationConfigDao contract against a single RoomDatabase. The placeholder
 * positions used in every bind method follow the column order written in the INSERT and UPDATE
 * statements, and the readers look columns up by those same names. Adding, renaming or reordering
 * a column therefore means changing the SQL strings, all three full bind methods and all three
 * readers together.
 */
@SuppressWarnings("unchecked")
public class NotificationConfigDao_Impl implements NotificationConfigDao {
  /**
   * Database that owns every adapter and statement in this class; all transactions and queries go
   * through it.
   */
  private final RoomDatabase __db;

  /**
   * Adapter used by the single-entity insert and by insertNotificationConfigs. Its INSERT OR
   * REPLACE lets SQLite delete a row that clashes on a unique constraint and store the new one in
   * its place, instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNotificationConfigEntity;

  /**
   * Adapter used only by the varargs insert. Its INSERT OR ABORT makes a clashing row raise an
   * error, so that call fails rather than overwriting anything.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNotificationConfigEntity_1;

  /**
   * Deletes the one row matched by the entity's id; no other field of the entity is read or
   * compared.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNotificationConfigEntity;

  /**
   * Rewrites every column of the row whose id equals the entity's id. With OR ABORT, a constraint
   * clash during the update throws instead of being skipped.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNotificationConfigEntity;

  /**
   * A compiled statement reused across calls; each use must acquire it and then release it in a
   * finally block so it can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteNotificationConfigsByScopeId;

  /**
   * Reused the same way as the scope delete, but it takes no arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotificationConfigs;

  /**
   * One converter instance serves every bind method and every reader, so each composite field is
   * parsed back by the same object that produced its stored string.
   */
  private final Converters __converters = new Converters();

  /**
   * No SQL is run here; the constructor only wires each adapter and statement to __db for later
   * use.
   */
  public NotificationConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationConfigEntity = new EntityInsertionAdapter<NotificationConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // Columns are listed in the order that the bind method below fills placeholders 1 to 22,
        // ending with offer_id, which holds only the offer's id.
        return "INSERT OR REPLACE INTO `NotificationConfig`(`modifiedAt`,`customFields`,`id`,`scopeId`,`title`,`message`,`activeFrom`,`activeUntil`,`dayTimeFrom`,`dayTimeUntil`,`notificationType`,`rangeType`,`dwellTimeInMinutes`,`duration`,`maxNotificationsNumber`,`infiniteNotifications`,`targetDeviceOs`,`triggerType`,`beacons`,`venues`,`locations`,`offer_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationConfigEntity value) {
        // Each nullable String column gets an explicit bindNull when its getter returns null, so a
        // null never reaches bindString.
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        final String _tmp;
        // The custom-field map is flattened into a single string by the converter; when the
        // converter gives back null, column 2 is stored as NULL.
        _tmp = __converters.fromHashMap(value.getCustomFields());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // id and scopeId are bound straight from their getters with no null check, so both columns
        // always receive a number.
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getScopeId());
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMessage());
        }
        if (value.getActiveFrom() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getActiveFrom());
        }
        if (value.getActiveUntil() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getActiveUntil());
        }
        if (value.getDayTimeFrom() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDayTimeFrom());
        }
        if (value.getDayTimeUntil() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDayTimeUntil());
        }
        if (value.getNotificationType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNotificationType());
        }
        if (value.getRangeType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRangeType());
        }
        // Dwell time, duration and the maximum notification count are likewise bound directly as
        // numbers at positions 13 to 15.
        stmt.bindLong(13, value.getDwellTimeInMinutes());
        stmt.bindLong(14, value.getDuration());
        stmt.bindLong(15, value.getMaxNotificationsNumber());
        final int _tmp_1;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // readers turn it back with a nonzero test.
        _tmp_1 = value.getInfiniteNotifications() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        if (value.getTargetDeviceOs() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTargetDeviceOs());
        }
        if (value.getTriggerType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTriggerType());
        }
        final String _tmp_2;
        // Beacons and venues pass through the same link converter but land in separate columns, 19
        // and 20.
        _tmp_2 = __converters.fromLinks(value.getBeacons());
        if (_tmp_2 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __converters.fromLinks(value.getVenues());
        if (_tmp_3 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_3);
        }
        final String _tmp_4;
        // Locations use their own converter, and a null result is stored as NULL in column 21.
        _tmp_4 = __converters.fromNotificationLocation(value.getLocations());
        if (_tmp_4 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_4);
        }
        // Only the offer's id is kept. A config whose offer has id 7 binds 7 at position 22, and a
        // config with no offer binds NULL there.
        final LinkEntity _tmpOffer = value.getOffer();
        if (_tmpOffer != null) {
          stmt.bindLong(22, _tmpOffer.getId());
        } else {
          stmt.bindNull(22);
        }
      }
    };
    // Has the same column list and the same binding as the first adapter; only the OR ABORT
    // conflict clause differs.
    this.__insertionAdapterOfNotificationConfigEntity_1 = new EntityInsertionAdapter<NotificationConfigEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `NotificationConfig`(`modifiedAt`,`customFields`,`id`,`scopeId`,`title`,`message`,`activeFrom`,`activeUntil`,`dayTimeFrom`,`dayTimeUntil`,`notificationType`,`rangeType`,`dwellTimeInMinutes`,`duration`,`maxNotificationsNumber`,`infiniteNotifications`,`targetDeviceOs`,`triggerType`,`beacons`,`venues`,`locations`,`offer_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binding matches the REPLACE adapter field for field, so any change to one of the full bind
      // methods must be copied to the other two.
      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationConfigEntity value) {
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
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMessage());
        }
        if (value.getActiveFrom() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getActiveFrom());
        }
        if (value.getActiveUntil() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getActiveUntil());
        }
        if (value.getDayTimeFrom() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDayTimeFrom());
        }
        if (value.getDayTimeUntil() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDayTimeUntil());
        }
        if (value.getNotificationType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNotificationType());
        }
        if (value.getRangeType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRangeType());
        }
        stmt.bindLong(13, value.getDwellTimeInMinutes());
        stmt.bindLong(14, value.getDuration());
        stmt.bindLong(15, value.getMaxNotificationsNumber());
        final int _tmp_1;
        _tmp_1 = value.getInfiniteNotifications() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        if (value.getTargetDeviceOs() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTargetDeviceOs());
        }
        if (value.getTriggerType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTriggerType());
        }
        final String _tmp_2;
        _tmp_2 = __converters.fromLinks(value.getBeacons());
        if (_tmp_2 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __converters.fromLinks(value.getVenues());
        if (_tmp_3 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __converters.fromNotificationLocation(value.getLocations());
        if (_tmp_4 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_4);
        }
        // As in the first adapter, a missing offer stores NULL rather than failing.
        final LinkEntity _tmpOffer = value.getOffer();
        if (_tmpOffer != null) {
          stmt.bindLong(22, _tmpOffer.getId());
        } else {
          stmt.bindNull(22);
        }
      }
    };
    this.__deletionAdapterOfNotificationConfigEntity = new EntityDeletionOrUpdateAdapter<NotificationConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches by id alone. Deleting an entity whose id has no row changes nothing and raises
        // no error.
        return "DELETE FROM `NotificationConfig` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationConfigEntity value) {
        // Only placeholder 1 exists, so the id is the sole value read from the entity.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfNotificationConfigEntity = new EntityDeletionOrUpdateAdapter<NotificationConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // There are 23 placeholders: 22 for the SET list and a last one for the WHERE clause.
        // Because id is both set and matched, it is written but never changes.
        return "UPDATE OR ABORT `NotificationConfig` SET `modifiedAt` = ?,`customFields` = ?,`id` = ?,`scopeId` = ?,`title` = ?,`message` = ?,`activeFrom` = ?,`activeUntil` = ?,`dayTimeFrom` = ?,`dayTimeUntil` = ?,`notificationType` = ?,`rangeType` = ?,`dwellTimeInMinutes` = ?,`duration` = ?,`maxNotificationsNumber` = ?,`infiniteNotifications` = ?,`targetDeviceOs` = ?,`triggerType` = ?,`beacons` = ?,`venues` = ?,`locations` = ?,`offer_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationConfigEntity value) {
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
        // Placeholder 3 writes the id inside the SET list; placeholder 23 below repeats the same
        // id for the WHERE clause.
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getScopeId());
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMessage());
        }
        if (value.getActiveFrom() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getActiveFrom());
        }
        if (value.getActiveUntil() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getActiveUntil());
        }
        if (value.getDayTimeFrom() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDayTimeFrom());
        }
        if (value.getDayTimeUntil() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDayTimeUntil());
        }
        if (value.getNotificationType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNotificationType());
        }
        if (value.getRangeType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRangeType());
        }
        stmt.bindLong(13, value.getDwellTimeInMinutes());
        stmt.bindLong(14, value.getDuration());
        stmt.bindLong(15, value.getMaxNotificationsNumber());
        final int _tmp_1;
        _tmp_1 = value.getInfiniteNotifications() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        if (value.getTargetDeviceOs() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTargetDeviceOs());
        }
        if (value.getTriggerType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTriggerType());
        }
        final String _tmp_2;
        _tmp_2 = __converters.fromLinks(value.getBeacons());
        if (_tmp_2 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __converters.fromLinks(value.getVenues());
        if (_tmp_3 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __converters.fromNotificationLocation(value.getLocations());
        if (_tmp_4 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_4);
        }
        final LinkEntity _tmpOffer = value.getOffer();
        if (_tmpOffer != null) {
          stmt.bindLong(22, _tmpOffer.getId());
        } else {
          stmt.bindNull(22);
        }
        // Binds the WHERE id. For an entity with id 12, both placeholder 3 and placeholder 23 get
        // 12, so the update targets row 12 and leaves its id as 12. When no row has that id,
        // nothing is updated.
        stmt.bindLong(23, value.getId());
      }
    };
    this.__preparedStmtOfDeleteNotificationConfigsByScopeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose scopeId equals the bound value; each call gives the reused
        // statement a fresh binding.
        final String _query = "DELETE FROM NotificationConfig WHERE scopeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllNotificationConfigs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so running it empties the table.
        final String _query = "DELETE FROM NotificationConfig";
        return _query;
      }
    };
  }

  @Override
  public long insert(final NotificationConfigEntity config) {
    // The insert is committed only if setTransactionSuccessful is reached. An exception skips that
    // call, and endTransaction in the finally block then rolls the work back.
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the row just written; with the REPLACE adapter this is the id
      // of the replacing row.
      long _result = __insertionAdapterOfNotificationConfigEntity.insertAndReturnId(config);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final NotificationConfigEntity... configs) {
    __db.beginTransaction();
    try {
      // Uses the ABORT adapter, unlike the other two insert methods. If any entity clashes, the
      // exception leaves the transaction unmarked, so none of the rows from this call are kept.
      // Otherwise the array holds one row id per entity, in argument order.
      long[] _result = __insertionAdapterOfNotificationConfigEntity_1.insertAndReturnIdsArray(configs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertNotificationConfigs(final List<NotificationConfigEntity> configs) {
    __db.beginTransaction();
    try {
      // Uses the REPLACE adapter, so clashing rows are overwritten rather than causing a failure.
      // The returned array has one row id per list element, so an empty list yields an empty
      // array.
      long[] _result = __insertionAdapterOfNotificationConfigEntity.insertAndReturnIdsArray(configs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final NotificationConfigEntity config) {
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE. It also yields the number of rows affected, which
      // this method drops, so callers cannot tell whether a row was removed.
      __deletionAdapterOfNotificationConfigEntity.handle(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NotificationConfigEntity config) {
    __db.beginTransaction();
    try {
      // The affected-row count from handle is dropped here too, so updating an entity that has no
      // matching row passes silently.
      __updateAdapterOfNotificationConfigEntity.handle(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNotificationConfigsByScopeId(final int scopeId) {
    // The statement is acquired before the transaction starts and released in finally after it
    // ends, so it returns to reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotificationConfigsByScopeId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The int scopeId is bound as a long at position 1. A scopeId of 3 deletes every row stored
      // with scopeId 3, and deletes nothing if no row has it.
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNotificationConfigsByScopeId.release(_stmt);
    }
  }

  @Override
  public void deleteAllNotificationConfigs() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNotificationConfigs.acquire();
    __db.beginTransaction();
    try {
      // Runs the table-wide delete inside the transaction, so a failure part-way leaves every row
      // in place.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, matching the acquire-then-release order used by the
      // scope delete.
      __preparedStmtOfDeleteAllNotificationConfigs.release(_stmt);
    }
  }

  @Override
  public List<NotificationConfigEntity> getAllNotificationConfigs() {
    // Reads the whole table with no ORDER BY, so row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM NotificationConfig";
    // Takes a pooled query object sized for zero arguments; it must be released after use, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks any column this mapping expects.
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfActiveFrom = _cursor.getColumnIndexOrThrow("activeFrom");
      final int _cursorIndexOfActiveUntil = _cursor.getColumnIndexOrThrow("activeUntil");
      final int _cursorIndexOfDayTimeFrom = _cursor.getColumnIndexOrThrow("dayTimeFrom");
      final int _cursorIndexOfDayTimeUntil = _cursor.getColumnIndexOrThrow("dayTimeUntil");
      final int _cursorIndexOfNotificationType = _cursor.getColumnIndexOrThrow("notificationType");
      final int _cursorIndexOfRangeType = _cursor.getColumnIndexOrThrow("rangeType");
      final int _cursorIndexOfDwellTimeInMinutes = _cursor.getColumnIndexOrThrow("dwellTimeInMinutes");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfMaxNotificationsNumber = _cursor.getColumnIndexOrThrow("maxNotificationsNumber");
      final int _cursorIndexOfInfiniteNotifications = _cursor.getColumnIndexOrThrow("infiniteNotifications");
      final int _cursorIndexOfTargetDeviceOs = _cursor.getColumnIndexOrThrow("targetDeviceOs");
      final int _cursorIndexOfTriggerType = _cursor.getColumnIndexOrThrow("triggerType");
      final int _cursorIndexOfBeacons = _cursor.getColumnIndexOrThrow("beacons");
      final int _cursorIndexOfVenues = _cursor.getColumnIndexOrThrow("venues");
      final int _cursorIndexOfLocations = _cursor.getColumnIndexOrThrow("locations");
      final int _cursorIndexOfOffer = _cursor.getColumnIndexOrThrow("offer_id");
      // Sized to the row count up front. With no rows the loop never runs, and an empty list
      // rather than null is returned.
      final List<NotificationConfigEntity> _result = new ArrayList<NotificationConfigEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotificationConfigEntity _item;
        final LinkEntity _tmpOffer;
        // A non-NULL offer_id becomes a LinkEntity holding only that id, since nothing else about
        // the offer is stored. A NULL offer_id leaves the offer null.
        if (!_cursor.isNull(_cursorIndexOfOffer)) {
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfOffer);
          _tmpOffer = new LinkEntity(_tmpId);
        } else  {
          _tmpOffer = null;
        }
        // Each row gets a new entity filled through setters, so entities are never shared between
        // rows.
        _item = new NotificationConfigEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.setModifiedAt(_tmpModifiedAt);
        final String _tmpCustomFields;
        _tmpCustomFields = _cursor.getString(_cursorIndexOfCustomFields);
        // The stored string is handed back to the converter that produced it on insert, which
        // rebuilds the custom-field map.
        _item.setCustomFields(__converters.hashMapFromString(_tmpCustomFields));
        final int _tmpId_1;
        _tmpId_1 = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId_1);
        final int _tmpScopeId;
        _tmpScopeId = _cursor.getInt(_cursorIndexOfScopeId);
        _item.setScopeId(_tmpScopeId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpActiveFrom;
        _tmpActiveFrom = _cursor.getString(_cursorIndexOfActiveFrom);
        _item.setActiveFrom(_tmpActiveFrom);
        final String _tmpActiveUntil;
        _tmpActiveUntil = _cursor.getString(_cursorIndexOfActiveUntil);
        _item.setActiveUntil(_tmpActiveUntil);
        final String _tmpDayTimeFrom;
        _tmpDayTimeFrom = _cursor.getString(_cursorIndexOfDayTimeFrom);
        _item.setDayTimeFrom(_tmpDayTimeFrom);
        final String _tmpDayTimeUntil;
        _tmpDayTimeUntil = _cursor.getString(_cursorIndexOfDayTimeUntil);
        _item.setDayTimeUntil(_tmpDayTimeUntil);
        final String _tmpNotificationType;
        _tmpNotificationType = _cursor.getString(_cursorIndexOfNotificationType);
        _item.setNotificationType(_tmpNotificationType);
        final String _tmpRangeType;
        _tmpRangeType = _cursor.getString(_cursorIndexOfRangeType);
        _item.setRangeType(_tmpRangeType);
        final int _tmpDwellTimeInMinutes;
        _tmpDwellTimeInMinutes = _cursor.getInt(_cursorIndexOfDwellTimeInMinutes);
        _item.setDwellTimeInMinutes(_tmpDwellTimeInMinutes);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpMaxNotificationsNumber;
        _tmpMaxNotificationsNumber = _cursor.getInt(_cursorIndexOfMaxNotificationsNumber);
        _item.setMaxNotificationsNumber(_tmpMaxNotificationsNumber);
        final boolean _tmpInfiniteNotifications;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfInfiniteNotifications);
        // Any nonzero stored value reads as true, so a row holding 1 yields true and one holding 0
        // yields false.
        _tmpInfiniteNotifications = _tmp != 0;
        _item.setInfiniteNotifications(_tmpInfiniteNotifications);
        final String _tmpTargetDeviceOs;
        _tmpTargetDeviceOs = _cursor.getString(_cursorIndexOfTargetDeviceOs);
        _item.setTargetDeviceOs(_tmpTargetDeviceOs);
        final String _tmpTriggerType;
        _tmpTriggerType = _cursor.getString(_cursorIndexOfTriggerType);
        _item.setTriggerType(_tmpTriggerType);
        final String _tmpBeacons;
        _tmpBeacons = _cursor.getString(_cursorIndexOfBeacons);
        // Beacons and venues are rebuilt by the same link parser from their own columns.
        _item.setBeacons(__converters.linksFromString(_tmpBeacons));
        final String _tmpVenues;
        _tmpVenues = _cursor.getString(_cursorIndexOfVenues);
        _item.setVenues(__converters.linksFromString(_tmpVenues));
        final String _tmpLocations;
        _tmpLocations = _cursor.getString(_cursorIndexOfLocations);
        _item.setLocations(__converters.notificationLocationFromString(_tmpLocations));
        _item.setOffer(_tmpOffer);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor before returning the query to the pool, whether mapping finished
      // normally or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NotificationConfigEntity getNotificationConfigById(final int id) {
    // Looks up a single config by id; the mapping below reads at most one row.
    final String _sql = "SELECT * FROM NotificationConfig WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is bound as a long into the single argument slot reserved by acquire.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfActiveFrom = _cursor.getColumnIndexOrThrow("activeFrom");
      final int _cursorIndexOfActiveUntil = _cursor.getColumnIndexOrThrow("activeUntil");
      final int _cursorIndexOfDayTimeFrom = _cursor.getColumnIndexOrThrow("dayTimeFrom");
      final int _cursorIndexOfDayTimeUntil = _cursor.getColumnIndexOrThrow("dayTimeUntil");
      final int _cursorIndexOfNotificationType = _cursor.getColumnIndexOrThrow("notificationType");
      final int _cursorIndexOfRangeType = _cursor.getColumnIndexOrThrow("rangeType");
      final int _cursorIndexOfDwellTimeInMinutes = _cursor.getColumnIndexOrThrow("dwellTimeInMinutes");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfMaxNotificationsNumber = _cursor.getColumnIndexOrThrow("maxNotificationsNumber");
      final int _cursorIndexOfInfiniteNotifications = _cursor.getColumnIndexOrThrow("infiniteNotifications");
      final int _cursorIndexOfTargetDeviceOs = _cursor.getColumnIndexOrThrow("targetDeviceOs");
      final int _cursorIndexOfTriggerType = _cursor.getColumnIndexOrThrow("triggerType");
      final int _cursorIndexOfBeacons = _cursor.getColumnIndexOrThrow("beacons");
      final int _cursorIndexOfVenues = _cursor.getColumnIndexOrThrow("venues");
      final int _cursorIndexOfLocations = _cursor.getColumnIndexOrThrow("locations");
      final int _cursorIndexOfOffer = _cursor.getColumnIndexOrThrow("offer_id");
      final NotificationConfigEntity _result;
      // Only the first row is mapped. If more than one row had this id the others are ignored, and
      // if none matched the method returns null.
      if(_cursor.moveToFirst()) {
        final LinkEntity _tmpOffer;
        if (!_cursor.isNull(_cursorIndexOfOffer)) {
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfOffer);
          // Same offer handling as the list readers: the offer is rebuilt from its id alone.
          _tmpOffer = new LinkEntity(_tmpId);
        } else  {
          _tmpOffer = null;
        }
        _result = new NotificationConfigEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _result.setModifiedAt(_tmpModifiedAt);
        final String _tmpCustomFields;
        _tmpCustomFields = _cursor.getString(_cursorIndexOfCustomFields);
        _result.setCustomFields(__converters.hashMapFromString(_tmpCustomFields));
        final int _tmpId_1;
        _tmpId_1 = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId_1);
        final int _tmpScopeId;
        _tmpScopeId = _cursor.getInt(_cursorIndexOfScopeId);
        _result.setScopeId(_tmpScopeId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final String _tmpActiveFrom;
        _tmpActiveFrom = _cursor.getString(_cursorIndexOfActiveFrom);
        _result.setActiveFrom(_tmpActiveFrom);
        final String _tmpActiveUntil;
        _tmpActiveUntil = _cursor.getString(_cursorIndexOfActiveUntil);
        _result.setActiveUntil(_tmpActiveUntil);
        final String _tmpDayTimeFrom;
        _tmpDayTimeFrom = _cursor.getString(_cursorIndexOfDayTimeFrom);
        _result.setDayTimeFrom(_tmpDayTimeFrom);
        final String _tmpDayTimeUntil;
        _tmpDayTimeUntil = _cursor.getString(_cursorIndexOfDayTimeUntil);
        _result.setDayTimeUntil(_tmpDayTimeUntil);
        final String _tmpNotificationType;
        _tmpNotificationType = _cursor.getString(_cursorIndexOfNotificationType);
        _result.setNotificationType(_tmpNotificationType);
        final String _tmpRangeType;
        _tmpRangeType = _cursor.getString(_cursorIndexOfRangeType);
        _result.setRangeType(_tmpRangeType);
        final int _tmpDwellTimeInMinutes;
        _tmpDwellTimeInMinutes = _cursor.getInt(_cursorIndexOfDwellTimeInMinutes);
        _result.setDwellTimeInMinutes(_tmpDwellTimeInMinutes);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final int _tmpMaxNotificationsNumber;
        _tmpMaxNotificationsNumber = _cursor.getInt(_cursorIndexOfMaxNotificationsNumber);
        _result.setMaxNotificationsNumber(_tmpMaxNotificationsNumber);
        final boolean _tmpInfiniteNotifications;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfInfiniteNotifications);
        _tmpInfiniteNotifications = _tmp != 0;
        _result.setInfiniteNotifications(_tmpInfiniteNotifications);
        final String _tmpTargetDeviceOs;
        _tmpTargetDeviceOs = _cursor.getString(_cursorIndexOfTargetDeviceOs);
        _result.setTargetDeviceOs(_tmpTargetDeviceOs);
        final String _tmpTriggerType;
        _tmpTriggerType = _cursor.getString(_cursorIndexOfTriggerType);
        _result.setTriggerType(_tmpTriggerType);
        final String _tmpBeacons;
        _tmpBeacons = _cursor.getString(_cursorIndexOfBeacons);
        _result.setBeacons(__converters.linksFromString(_tmpBeacons));
        final String _tmpVenues;
        _tmpVenues = _cursor.getString(_cursorIndexOfVenues);
        _result.setVenues(__converters.linksFromString(_tmpVenues));
        final String _tmpLocations;
        _tmpLocations = _cursor.getString(_cursorIndexOfLocations);
        _result.setLocations(__converters.notificationLocationFromString(_tmpLocations));
        _result.setOffer(_tmpOffer);
      } else {
        // Callers must be ready for null when no row has the requested id.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and pooled query are freed on both the found and not-found paths.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotificationConfigEntity> getNotificationConfigsByScopeId(final int scopeId) {
    // Unlike the read by id, every matching row is collected. A scopeId with no rows gives an
    // empty list, not null.
    final String _sql = "SELECT * FROM NotificationConfig WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The scope id is bound at position 1 before the query runs; the SQL is never built by
    // concatenating strings.
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfActiveFrom = _cursor.getColumnIndexOrThrow("activeFrom");
      final int _cursorIndexOfActiveUntil = _cursor.getColumnIndexOrThrow("activeUntil");
      final int _cursorIndexOfDayTimeFrom = _cursor.getColumnIndexOrThrow("dayTimeFrom");
      final int _cursorIndexOfDayTimeUntil = _cursor.getColumnIndexOrThrow("dayTimeUntil");
      final int _cursorIndexOfNotificationType = _cursor.getColumnIndexOrThrow("notificationType");
      final int _cursorIndexOfRangeType = _cursor.getColumnIndexOrThrow("rangeType");
      final int _cursorIndexOfDwellTimeInMinutes = _cursor.getColumnIndexOrThrow("dwellTimeInMinutes");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfMaxNotificationsNumber = _cursor.getColumnIndexOrThrow("maxNotificationsNumber");
      final int _cursorIndexOfInfiniteNotifications = _cursor.getColumnIndexOrThrow("infiniteNotifications");
      final int _cursorIndexOfTargetDeviceOs = _cursor.getColumnIndexOrThrow("targetDeviceOs");
      final int _cursorIndexOfTriggerType = _cursor.getColumnIndexOrThrow("triggerType");
      final int _cursorIndexOfBeacons = _cursor.getColumnIndexOrThrow("beacons");
      final int _cursorIndexOfVenues = _cursor.getColumnIndexOrThrow("venues");
      final int _cursorIndexOfLocations = _cursor.getColumnIndexOrThrow("locations");
      final int _cursorIndexOfOffer = _cursor.getColumnIndexOrThrow("offer_id");
      // Sized to the number of matching rows, as in getAllNotificationConfigs.
      final List<NotificationConfigEntity> _result = new ArrayList<NotificationConfigEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotificationConfigEntity _item;
        final LinkEntity _tmpOffer;
        // A NULL offer_id gives a null offer; any other value gives a LinkEntity carrying just
        // that id.
        if (!_cursor.isNull(_cursorIndexOfOffer)) {
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfOffer);
          _tmpOffer = new LinkEntity(_tmpId);
        } else  {
          _tmpOffer = null;
        }
        _item = new NotificationConfigEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.setModifiedAt(_tmpModifiedAt);
        final String _tmpCustomFields;
        _tmpCustomFields = _cursor.getString(_cursorIndexOfCustomFields);
        _item.setCustomFields(__converters.hashMapFromString(_tmpCustomFields));
        final int _tmpId_1;
        _tmpId_1 = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId_1);
        final int _tmpScopeId;
        _tmpScopeId = _cursor.getInt(_cursorIndexOfScopeId);
        _item.setScopeId(_tmpScopeId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpActiveFrom;
        _tmpActiveFrom = _cursor.getString(_cursorIndexOfActiveFrom);
        _item.setActiveFrom(_tmpActiveFrom);
        final String _tmpActiveUntil;
        _tmpActiveUntil = _cursor.getString(_cursorIndexOfActiveUntil);
        _item.setActiveUntil(_tmpActiveUntil);
        final String _tmpDayTimeFrom;
        _tmpDayTimeFrom = _cursor.getString(_cursorIndexOfDayTimeFrom);
        _item.setDayTimeFrom(_tmpDayTimeFrom);
        final String _tmpDayTimeUntil;
        _tmpDayTimeUntil = _cursor.getString(_cursorIndexOfDayTimeUntil);
        _item.setDayTimeUntil(_tmpDayTimeUntil);
        final String _tmpNotificationType;
        _tmpNotificationType = _cursor.getString(_cursorIndexOfNotificationType);
        _item.setNotificationType(_tmpNotificationType);
        final String _tmpRangeType;
        _tmpRangeType = _cursor.getString(_cursorIndexOfRangeType);
        _item.setRangeType(_tmpRangeType);
        final int _tmpDwellTimeInMinutes;
        _tmpDwellTimeInMinutes = _cursor.getInt(_cursorIndexOfDwellTimeInMinutes);
        _item.setDwellTimeInMinutes(_tmpDwellTimeInMinutes);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpMaxNotificationsNumber;
        _tmpMaxNotificationsNumber = _cursor.getInt(_cursorIndexOfMaxNotificationsNumber);
        _item.setMaxNotificationsNumber(_tmpMaxNotificationsNumber);
        final boolean _tmpInfiniteNotifications;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfInfiniteNotifications);
        // Stored as 1 or 0 by the bind methods, so the nonzero test restores the original flag.
        _tmpInfiniteNotifications = _tmp != 0;
        _item.setInfiniteNotifications(_tmpInfiniteNotifications);
        final String _tmpTargetDeviceOs;
        _tmpTargetDeviceOs = _cursor.getString(_cursorIndexOfTargetDeviceOs);
        _item.setTargetDeviceOs(_tmpTargetDeviceOs);
        final String _tmpTriggerType;
        _tmpTriggerType = _cursor.getString(_cursorIndexOfTriggerType);
        _item.setTriggerType(_tmpTriggerType);
        final String _tmpBeacons;
        _tmpBeacons = _cursor.getString(_cursorIndexOfBeacons);
        _item.setBeacons(__converters.linksFromString(_tmpBeacons));
        final String _tmpVenues;
        _tmpVenues = _cursor.getString(_cursorIndexOfVenues);
        _item.setVenues(__converters.linksFromString(_tmpVenues));
        final String _tmpLocations;
        _tmpLocations = _cursor.getString(_cursorIndexOfLocations);
        // Locations are parsed back by their own converter, mirroring column 21 of the insert.
        _item.setLocations(__converters.notificationLocationFromString(_tmpLocations));
        _item.setOffer(_tmpOffer);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs even when mapping a row throws, so the cursor never stays open and the query
      // always returns to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
