/*
 * Stores and loads VenueEntity rows in the Room table Venue, writing and reading fourteen columns
 * and turning four structured fields (custom fields, locations, opening times and categories) into
 * strings through one shared Converters instance. The constructor builds the reusable statement
 * adapters once. The write methods then run one adapter or shared statement inside a database
 * transaction that commits only if the call finishes. The read methods acquire a pooled query,
 * bind its arguments, walk the cursor into new entities, and release the cursor and query in
 * finally blocks. Each bind method must keep its placeholder positions aligned with the column
 * order in its SQL text, while the read loops look columns up by name and so do not depend on the
 * table's column order.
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
import com.brinovo.data.entities.VenueEntity;

import java.util.ArrayList;
import java.util.List;

public class VenueDao_Impl implements VenueDao {
  /**
   * Database handle shared by every adapter and statement below; it supplies the transactions and
   * query execution for all methods in this class.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter with REPLACE conflict handling, used by the single-entity insert and by
   * insertVenues; a new row that clashes with a stored row on a unique or primary key makes SQLite
   * remove the stored row and write the new one in its place.
   */
  private final EntityInsertionAdapter __insertionAdapterOfVenueEntity;

  /**
   * One converter instance serves every adapter and read loop, so its string formats must
   * round-trip: the from... methods used when binding and the ...FromString methods used when
   * reading have to agree, or values will not come back as they were stored.
   */
  private final Converters __converters = new Converters();

  /**
   * Insert adapter with ABORT conflict handling, used only by the varargs insert; a key clash
   * throws instead of overwriting the stored row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfVenueEntity_1;

  /**
   * Delete adapter that matches rows on id alone.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVenueEntity;

  /**
   * Update adapter that rewrites every column of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVenueEntity;

  /**
   * Reusable delete statements; each is acquired before use and released afterwards so that one
   * compiled statement can serve repeated calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteVenuesByScopeId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllVenues;

  /**
   * Every adapter and shared statement is tied to the database passed here, so all writes run in
   * that database's transactions.
   */
  public VenueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVenueEntity = new EntityInsertionAdapter<VenueEntity>(__db) {
      @Override
      public String createQuery() {
        // The fourteen placeholders follow the column list in order: the bind method below fills
        // index 1 with modifiedAt, 2 with customFields, 3 with id and so on up to 14 with
        // categories, so adding or reordering a column means changing both this list and every
        // bind index.
        return "INSERT OR REPLACE INTO `Venue`(`modifiedAt`,`customFields`,`id`,`scopeId`,`description`,`name`,`relativeImageUrl`,`relativeLogoUrl`,`venueType`,`url`,`ownScopeId`,`venueLocations`,`openingTimes`,`categories`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VenueEntity value) {
        // Each nullable string is checked first so that a null field is stored as SQL NULL through
        // bindNull rather than passed to bindString.
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        final String _tmp;
        // Custom fields are stored as one string produced by the converter; when the converter
        // returns null the column is written as NULL, and reading it back later passes that null
        // to hashMapFromString.
        _tmp = __converters.fromHashMap(value.getCustomFields());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // id and scopeId are bound unconditionally as integers, so every row this adapter writes
        // has both set.
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getScopeId());
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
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
        if (value.getVenueType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVenueType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUrl());
        }
        // ownScopeId is bound unconditionally, like id and scopeId.
        stmt.bindLong(11, value.getOwnScopeId());
        final String _tmp_1;
        // Locations, opening times and categories follow the same pattern as custom fields: the
        // converter turns each into a string, and a null result is bound as NULL.
        _tmp_1 = __converters.fromVenueLocations(value.getVenueLocations());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __converters.fromVenueOpeningTimes(value.getOpeningTimes());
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
      }
    };
    // Same column list and binding as the REPLACE adapter above; only the conflict clause differs,
    // so a change to one bind method must be copied into the other and into the update adapter.
    this.__insertionAdapterOfVenueEntity_1 = new EntityInsertionAdapter<VenueEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Venue`(`modifiedAt`,`customFields`,`id`,`scopeId`,`description`,`name`,`relativeImageUrl`,`relativeLogoUrl`,`venueType`,`url`,`ownScopeId`,`venueLocations`,`openingTimes`,`categories`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VenueEntity value) {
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
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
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
        if (value.getVenueType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVenueType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUrl());
        }
        stmt.bindLong(11, value.getOwnScopeId());
        final String _tmp_1;
        _tmp_1 = __converters.fromVenueLocations(value.getVenueLocations());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __converters.fromVenueOpeningTimes(value.getOpeningTimes());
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
      }
    };
    // Deletion binds only the id, so the other fields of the passed entity have no effect; an
    // entity whose id matches no row deletes nothing.
    this.__deletionAdapterOfVenueEntity = new EntityDeletionOrUpdateAdapter<VenueEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Venue` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VenueEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfVenueEntity = new EntityDeletionOrUpdateAdapter<VenueEntity>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders: the fourteen SET values, then the id again for the WHERE clause.
        // Because the SET id and the WHERE id come from the same getter, an update cannot move a
        // row to a new id; it rewrites the row that has that id, or touches nothing when none
        // exists. OR ABORT makes a unique-key clash caused by the new values throw.
        return "UPDATE OR ABORT `Venue` SET `modifiedAt` = ?,`customFields` = ?,`id` = ?,`scopeId` = ?,`description` = ?,`name` = ?,`relativeImageUrl` = ?,`relativeLogoUrl` = ?,`venueType` = ?,`url` = ?,`ownScopeId` = ?,`venueLocations` = ?,`openingTimes` = ?,`categories` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VenueEntity value) {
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
        // Index 3 sets id to the value it is already matched on, so the stored id stays unchanged.
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getScopeId());
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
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
        if (value.getVenueType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVenueType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUrl());
        }
        stmt.bindLong(11, value.getOwnScopeId());
        final String _tmp_1;
        _tmp_1 = __converters.fromVenueLocations(value.getVenueLocations());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __converters.fromVenueOpeningTimes(value.getOpeningTimes());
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
        // Index 15 feeds the WHERE clause; without it the placeholder would stay unbound, which
        // SQLite treats as NULL, and id = NULL matches no row.
        stmt.bindLong(15, value.getId());
      }
    };
    // Scope delete takes a single integer argument, bound in deleteVenuesByScopeId.
    this.__preparedStmtOfDeleteVenuesByScopeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Venue WHERE scopeId = ?";
        return _query;
      }
    };
    // Clears the whole table; the statement takes no arguments.
    this.__preparedStmtOfDeleteAllVenues = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Venue";
        return _query;
      }
    };
  }

  /**
   * Runs the REPLACE adapter in its own transaction and returns the row id SQLite reports for the
   * written row.
   */
  @Override
  public long insert(final VenueEntity venue) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the transaction back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfVenueEntity.insertAndReturnId(venue);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The varargs insert uses the ABORT adapter, unlike the other two inserts. Example: for venues
   * A, B and C where B clashes with a stored row, A is written, B throws, the transaction ends
   * without being marked successful and A is rolled back, so nothing is stored and no id array is
   * returned.
   */
  @Override
  public long[] insert(final VenueEntity... venues) {
    __db.beginTransaction();
    try {
      // The returned array holds one row id per venue, in argument order.
      long[] _result = __insertionAdapterOfVenueEntity_1.insertAndReturnIdsArray(venues);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The list insert uses the REPLACE adapter, so a clashing venue overwrites the stored row
   * instead of failing the batch; all rows are written in one transaction, and if any insert
   * throws, none of the list is kept.
   */
  @Override
  public long[] insertVenues(final List<VenueEntity> venues) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfVenueEntity.insertAndReturnIdsArray(venues);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row with the venue's id inside a transaction; the count of affected rows returned
   * by handle is discarded.
   */
  @Override
  public void delete(final VenueEntity venue) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfVenueEntity.handle(venue);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the row with the venue's id; if no row has that id, the call completes without error
   * and changes nothing.
   */
  @Override
  public void update(final VenueEntity venue) {
    __db.beginTransaction();
    try {
      __updateAdapterOfVenueEntity.handle(venue);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The shared statement is acquired before the transaction begins and released after it ends;
   * releasing it in the same finally block returns it even when the delete throws.
   */
  @Override
  public void deleteVenuesByScopeId(final int scopeId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVenuesByScopeId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, scopeId);
      // The number of deleted rows is ignored; a scope with no venues simply deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVenuesByScopeId.release(_stmt);
    }
  }

  /**
   * Deletes every venue row in one transaction, using the same acquire, run and release order as
   * the scope delete.
   */
  @Override
  public void deleteAllVenues() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllVenues.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllVenues.release(_stmt);
    }
  }

  /**
   * Loads every row without filtering; an empty table gives an empty list, not null.
   */
  @Override
  public List<VenueEntity> getAllVenues() {
    final String _sql = "SELECT * FROM Venue";
    // The second argument is the number of placeholders, zero here; the query object comes from a
    // shared pool and must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name before the loop; if a column is missing, the
      // lookup throws, and the finally block still closes the cursor and releases the query.
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfVenueType = _cursor.getColumnIndexOrThrow("venueType");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfOwnScopeId = _cursor.getColumnIndexOrThrow("ownScopeId");
      final int _cursorIndexOfVenueLocations = _cursor.getColumnIndexOrThrow("venueLocations");
      final int _cursorIndexOfOpeningTimes = _cursor.getColumnIndexOrThrow("openingTimes");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      // The list is sized to the cursor's row count up front so it does not need to grow while
      // rows are added.
      final List<VenueEntity> _result = new ArrayList<VenueEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VenueEntity _item;
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCustomFields);
        // Each row gets a fresh entity filled through setters, so the entity type needs a
        // no-argument constructor and a setter for each column read here.
        _item = new VenueEntity();
        _item.setModifiedAt(_tmpModifiedAt);
        // Structured columns are turned back into objects by the converter's ...FromString
        // methods, the inverses of those used when binding; a NULL column passes null to the
        // converter.
        _item.setCustomFields(__converters.hashMapFromString(_tmp));
        final int _tmpId;
        // The id column is read back with getInt into an int, although it was written with
        // bindLong.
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
        final String _tmpVenueType;
        _tmpVenueType = _cursor.getString(_cursorIndexOfVenueType);
        _item.setVenueType(_tmpVenueType);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final int _tmpOwnScopeId;
        _tmpOwnScopeId = _cursor.getInt(_cursorIndexOfOwnScopeId);
        _item.setOwnScopeId(_tmpOwnScopeId);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfVenueLocations);
        _item.setVenueLocations(__converters.venueLocationsFromString(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfOpeningTimes);
        _item.setOpeningTimes(__converters.venueOpeningTimesFromString(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfCategories);
        _item.setCategories(__converters.linksFromString(_tmp_3));
        _result.add(_item);
      }
      // The cursor and pooled query are released in the finally block whether the loop finishes or
      // throws.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one venue by id and maps it with the same column handling as getAllVenues.
   */
  @Override
  public VenueEntity getVenueById(final int venueId) {
    final String _sql = "SELECT * FROM Venue WHERE id = ?";
    // One placeholder, bound to venueId just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, venueId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfVenueType = _cursor.getColumnIndexOrThrow("venueType");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfOwnScopeId = _cursor.getColumnIndexOrThrow("ownScopeId");
      final int _cursorIndexOfVenueLocations = _cursor.getColumnIndexOrThrow("venueLocations");
      final int _cursorIndexOfOpeningTimes = _cursor.getColumnIndexOrThrow("openingTimes");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      final VenueEntity _result;
      // moveToFirst is false for an empty result, which takes the else branch and returns null; if
      // several rows matched, only the first would be mapped.
      if(_cursor.moveToFirst()) {
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCustomFields);
        _result = new VenueEntity();
        _result.setModifiedAt(_tmpModifiedAt);
        _result.setCustomFields(__converters.hashMapFromString(_tmp));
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
        final String _tmpVenueType;
        _tmpVenueType = _cursor.getString(_cursorIndexOfVenueType);
        _result.setVenueType(_tmpVenueType);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.setUrl(_tmpUrl);
        final int _tmpOwnScopeId;
        _tmpOwnScopeId = _cursor.getInt(_cursorIndexOfOwnScopeId);
        _result.setOwnScopeId(_tmpOwnScopeId);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfVenueLocations);
        _result.setVenueLocations(__converters.venueLocationsFromString(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfOpeningTimes);
        _result.setOpeningTimes(__converters.venueOpeningTimesFromString(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfCategories);
        _result.setCategories(__converters.linksFromString(_tmp_3));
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
   * Filters on both scope and type in one query and maps rows like the other list queries.
   */
  @Override
  public List<VenueEntity> getScopeVenuesByType(final int scopeId, final String venueType) {
    final String _sql = "SELECT * FROM Venue WHERE scopeId = ? AND venueType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    _argIndex = 2;
    // A null venueType is bound as NULL, and in SQL venueType = NULL is never true. Example:
    // getScopeVenuesByType(3, null) returns an empty list even if scope 3 has rows whose venueType
    // is NULL.
    if (venueType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, venueType);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfVenueType = _cursor.getColumnIndexOrThrow("venueType");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfOwnScopeId = _cursor.getColumnIndexOrThrow("ownScopeId");
      final int _cursorIndexOfVenueLocations = _cursor.getColumnIndexOrThrow("venueLocations");
      final int _cursorIndexOfOpeningTimes = _cursor.getColumnIndexOrThrow("openingTimes");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      // Rows map to entities the same way as in getAllVenues; the list is empty, not null, when
      // nothing matches.
      final List<VenueEntity> _result = new ArrayList<VenueEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VenueEntity _item;
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCustomFields);
        _item = new VenueEntity();
        _item.setModifiedAt(_tmpModifiedAt);
        _item.setCustomFields(__converters.hashMapFromString(_tmp));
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
        final String _tmpVenueType;
        _tmpVenueType = _cursor.getString(_cursorIndexOfVenueType);
        _item.setVenueType(_tmpVenueType);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final int _tmpOwnScopeId;
        _tmpOwnScopeId = _cursor.getInt(_cursorIndexOfOwnScopeId);
        _item.setOwnScopeId(_tmpOwnScopeId);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfVenueLocations);
        _item.setVenueLocations(__converters.venueLocationsFromString(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfOpeningTimes);
        _item.setOpeningTimes(__converters.venueOpeningTimesFromString(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfCategories);
        _item.setCategories(__converters.linksFromString(_tmp_3));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every venue of one scope, with the same row mapping and empty-list result as the other
   * list queries.
   */
  @Override
  public List<VenueEntity> getVenuesByScopeId(final int scopeId) {
    final String _sql = "SELECT * FROM Venue WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int scopeId is bound with bindLong and compared against the integer scopeId column.
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfVenueType = _cursor.getColumnIndexOrThrow("venueType");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfOwnScopeId = _cursor.getColumnIndexOrThrow("ownScopeId");
      final int _cursorIndexOfVenueLocations = _cursor.getColumnIndexOrThrow("venueLocations");
      final int _cursorIndexOfOpeningTimes = _cursor.getColumnIndexOrThrow("openingTimes");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      final List<VenueEntity> _result = new ArrayList<VenueEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VenueEntity _item;
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCustomFields);
        _item = new VenueEntity();
        _item.setModifiedAt(_tmpModifiedAt);
        _item.setCustomFields(__converters.hashMapFromString(_tmp));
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
        final String _tmpVenueType;
        _tmpVenueType = _cursor.getString(_cursorIndexOfVenueType);
        _item.setVenueType(_tmpVenueType);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final int _tmpOwnScopeId;
        _tmpOwnScopeId = _cursor.getInt(_cursorIndexOfOwnScopeId);
        _item.setOwnScopeId(_tmpOwnScopeId);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfVenueLocations);
        _item.setVenueLocations(__converters.venueLocationsFromString(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfOpeningTimes);
        _item.setOpeningTimes(__converters.venueOpeningTimesFromString(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfCategories);
        _item.setCategories(__converters.linksFromString(_tmp_3));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
