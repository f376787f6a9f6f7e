/*
 * Stores and reads VenueOfferEntity rows in the VenueOffer SQLite table through Room. The
 * constructor builds reusable statement objects once: two insert adapters that differ only in how
 * they handle conflicts, a delete-by-id adapter, an update adapter and two shared delete
 * statements. Each write method wraps one of these in its own transaction, so a failure rolls back
 * the whole call. Reads take a pooled query, map each cursor row column by column into a new
 * entity, and release the cursor and query in finally. The customFields and venues columns hold
 * strings that the shared Converters instance writes and later parses back.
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
import com.brinovo.data.entities.VenueOfferEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements VenueOfferDao against the RoomDatabase given to the constructor. Every write here
 * runs inside a transaction on that database, while the three select methods query it without one.
 */
@SuppressWarnings("unchecked")
public class VenueOfferDao_Impl implements VenueOfferDao {
  /**
   * Database that owns the connection, the transactions and the statement compilation for every
   * adapter and query below.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter using INSERT OR REPLACE: a row that clashes with a stored row on a key or
   * unique constraint replaces that row instead of failing. Used by insert(VenueOfferEntity) and
   * insertVenueOffers.
   */
  private final EntityInsertionAdapter __insertionAdapterOfVenueOfferEntity;

  /**
   * Same column list and binding as the adapter above but with INSERT OR ABORT, so a clash raises
   * a constraint error instead of replacing. Only the varargs insert uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfVenueOfferEntity_1;

  /**
   * Deletes by id alone; every other field of the entity passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVenueOfferEntity;

  /**
   * Rewrites all twelve columns of the row whose id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVenueOfferEntity;

  /**
   * One Converters instance shared by all binding and row mapping, so the string written for
   * customFields and venues is read back by the matching parse method.
   */
  private final Converters __converters = new Converters();

  /**
   * Reusable statement for deleting one scope's rows; it is acquired before use and released
   * after, see deleteVenueOffersByScopeId.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteVenueOffersByScopeId;

  /**
   * Reusable statement that empties the table; acquired and released around each call of
   * deleteAllVenueOffers.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllVenueOffers;

  /**
   * Builds the statement objects the methods below reuse; each one takes its SQL from its
   * createQuery override.
   */
  public VenueOfferDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVenueOfferEntity = new EntityInsertionAdapter<VenueOfferEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers used in bind: modifiedAt is 1,
        // customFields 2, id 3, and so on up to venues at 12. Changing one list without the other
        // would write values into the wrong columns.
        return "INSERT OR REPLACE INTO `VenueOffer`(`modifiedAt`,`customFields`,`id`,`scopeId`,`description`,`name`,`relativeImageUrl`,`offerType`,`activeFrom`,`activeUntil`,`url`,`venues`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VenueOfferEntity value) {
        // Nullable strings are bound as SQL NULL instead of passing null to bindString.
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        final String _tmp;
        // The map is stored as a single string. If the converter returns null the column is
        // written as NULL, and on read hashMapFromString receives that null back.
        _tmp = __converters.fromHashMap(value.getCustomFields());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // id and scopeId go straight to bindLong with no null check, unlike the string columns.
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
        if (value.getOfferType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOfferType());
        }
        if (value.getActiveFrom() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getActiveFrom());
        }
        if (value.getActiveUntil() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getActiveUntil());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUrl());
        }
        final String _tmp_1;
        // venues is flattened to one string by fromLinks, with the same null rule as customFields.
        _tmp_1 = __converters.fromLinks(value.getVenues());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
      }
    };
    this.__insertionAdapterOfVenueOfferEntity_1 = new EntityInsertionAdapter<VenueOfferEntity>(__db) {
      @Override
      public String createQuery() {
        // ABORT makes a clashing row throw instead of replacing; everything else matches the
        // REPLACE adapter.
        return "INSERT OR ABORT INTO `VenueOffer`(`modifiedAt`,`customFields`,`id`,`scopeId`,`description`,`name`,`relativeImageUrl`,`offerType`,`activeFrom`,`activeUntil`,`url`,`venues`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VenueOfferEntity value) {
        // Binding matches the REPLACE adapter placeholder for placeholder, so both adapters stay
        // tied to the same column list.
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
        if (value.getOfferType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOfferType());
        }
        if (value.getActiveFrom() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getActiveFrom());
        }
        if (value.getActiveUntil() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getActiveUntil());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUrl());
        }
        final String _tmp_1;
        _tmp_1 = __converters.fromLinks(value.getVenues());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfVenueOfferEntity = new EntityDeletionOrUpdateAdapter<VenueOfferEntity>(__db) {
      @Override
      public String createQuery() {
        // The only placeholder is id, so two entities that share an id delete the same row.
        return "DELETE FROM `VenueOffer` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VenueOfferEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfVenueOfferEntity = new EntityDeletionOrUpdateAdapter<VenueOfferEntity>(__db) {
      @Override
      public String createQuery() {
        // Thirteen placeholders: the twelve SET values in the same order as the insert, then the
        // id again for WHERE. For example, an entity with id 7 writes id 7 into the row matched by
        // id 7; if no row has id 7, nothing changes and no error is raised.
        return "UPDATE OR ABORT `VenueOffer` SET `modifiedAt` = ?,`customFields` = ?,`id` = ?,`scopeId` = ?,`description` = ?,`name` = ?,`relativeImageUrl` = ?,`offerType` = ?,`activeFrom` = ?,`activeUntil` = ?,`url` = ?,`venues` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VenueOfferEntity value) {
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
        if (value.getOfferType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOfferType());
        }
        if (value.getActiveFrom() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getActiveFrom());
        }
        if (value.getActiveUntil() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getActiveUntil());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUrl());
        }
        final String _tmp_1;
        _tmp_1 = __converters.fromLinks(value.getVenues());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        // Binds the WHERE id, the same value already bound to placeholder 3.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfDeleteVenueOffersByScopeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One scopeId placeholder; the statement is compiled once and reused through acquire and
        // release.
        final String _query = "DELETE FROM VenueOffer WHERE scopeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllVenueOffers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No placeholders; executing it removes every row in the table.
        final String _query = "DELETE FROM VenueOffer";
        return _query;
      }
    };
  }

  @Override
  public long insert(VenueOfferEntity offers) {
    // setTransactionSuccessful runs only after the insert returns. An exception skips it, and
    // endTransaction in finally then rolls the transaction back. The REPLACE adapter returns the
    // SQLite row id of the written row.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfVenueOfferEntity.insertAndReturnId(offers);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The varargs insert uses the ABORT adapter, unlike the other two insert methods. Ids come back
   * in argument order. If any entity clashes, the exception skips setTransactionSuccessful and the
   * rows already inserted in this call are rolled back. Example: three offers where the third
   * clashes with a stored row throws and leaves the table as it was before the call.
   */
  @Override
  public long[] insert(VenueOfferEntity... offers) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfVenueOfferEntity_1.insertAndReturnIdsArray(offers);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The list insert uses REPLACE in one transaction and returns one row id per element, in list
   * order; an empty list gives an empty array. Example: [A, B] where B shares a stored row's id
   * inserts A, replaces the stored row with B and returns two ids.
   */
  @Override
  public long[] insertVenueOffers(List<VenueOfferEntity> venues) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfVenueOfferEntity.insertAndReturnIdsArray(venues);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row with the entity's id in a transaction. A missing row is not an error, and the
   * count from handle is discarded.
   */
  @Override
  public void delete(VenueOfferEntity offer) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfVenueOfferEntity.handle(offer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates by id in a transaction. The count returned by handle is discarded, so callers cannot
   * tell whether any row matched.
   */
  @Override
  public void update(VenueOfferEntity offer) {
    __db.beginTransaction();
    try {
      __updateAdapterOfVenueOfferEntity.handle(offer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteVenueOffersByScopeId(int scopeId) {
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVenueOffersByScopeId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Rebinds the only placeholder on every call, so the reused statement carries this call's
      // scopeId.
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVenueOffersByScopeId.release(_stmt);
    }
  }

  @Override
  public void deleteAllVenueOffers() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllVenueOffers.acquire();
    __db.beginTransaction();
    try {
      // Runs without bindings and removes all rows. A failure skips setTransactionSuccessful, so
      // the rows stay.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllVenueOffers.release(_stmt);
    }
  }

  /**
   * Reads every row outside any transaction. An empty table gives an empty list, not null.
   */
  @Override
  public List<VenueOfferEntity> getAllVenueOffers() {
    final String _sql = "SELECT * FROM VenueOffer";
    // Takes a pooled query object with no arguments. It must be released once the cursor is
    // closed, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before the loop. getColumnIndexOrThrow throws
      // if the result lacks a column, so a renamed column fails here instead of reading wrong
      // data.
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfOfferType = _cursor.getColumnIndexOrThrow("offerType");
      final int _cursorIndexOfActiveFrom = _cursor.getColumnIndexOrThrow("activeFrom");
      final int _cursorIndexOfActiveUntil = _cursor.getColumnIndexOrThrow("activeUntil");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfVenues = _cursor.getColumnIndexOrThrow("venues");
      // Capacity is set to the row count, so the list does not need to grow while rows are added.
      final List<VenueOfferEntity> _result = new ArrayList<VenueOfferEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VenueOfferEntity _item;
        _item = new VenueOfferEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.setModifiedAt(_tmpModifiedAt);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCustomFields);
        // customFields is parsed by hashMapFromString, the reverse of the fromHashMap call used
        // when binding.
        _item.setCustomFields(__converters.hashMapFromString(_tmp));
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // id and scopeId are read with getInt and set as int values.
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
        final String _tmpOfferType;
        _tmpOfferType = _cursor.getString(_cursorIndexOfOfferType);
        _item.setOfferType(_tmpOfferType);
        final String _tmpActiveFrom;
        _tmpActiveFrom = _cursor.getString(_cursorIndexOfActiveFrom);
        _item.setActiveFrom(_tmpActiveFrom);
        final String _tmpActiveUntil;
        _tmpActiveUntil = _cursor.getString(_cursorIndexOfActiveUntil);
        _item.setActiveUntil(_tmpActiveUntil);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfVenues);
        // venues is parsed by linksFromString, the reverse of fromLinks.
        _item.setVenues(__converters.linksFromString(_tmp_1));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor closes before the query is released, on success and on failure alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VenueOfferEntity getVenueOfferById(int id) {
    // Returns the row with this id, or null when none matches.
    final String _sql = "SELECT * FROM VenueOffer WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfOfferType = _cursor.getColumnIndexOrThrow("offerType");
      final int _cursorIndexOfActiveFrom = _cursor.getColumnIndexOrThrow("activeFrom");
      final int _cursorIndexOfActiveUntil = _cursor.getColumnIndexOrThrow("activeUntil");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfVenues = _cursor.getColumnIndexOrThrow("venues");
      final VenueOfferEntity _result;
      // Only the first row is mapped; any further rows with the same id are ignored.
      if(_cursor.moveToFirst()) {
        _result = new VenueOfferEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _result.setModifiedAt(_tmpModifiedAt);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCustomFields);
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
        final String _tmpOfferType;
        _tmpOfferType = _cursor.getString(_cursorIndexOfOfferType);
        _result.setOfferType(_tmpOfferType);
        final String _tmpActiveFrom;
        _tmpActiveFrom = _cursor.getString(_cursorIndexOfActiveFrom);
        _result.setActiveFrom(_tmpActiveFrom);
        final String _tmpActiveUntil;
        _tmpActiveUntil = _cursor.getString(_cursorIndexOfActiveUntil);
        _result.setActiveUntil(_tmpActiveUntil);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.setUrl(_tmpUrl);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfVenues);
        _result.setVenues(__converters.linksFromString(_tmp_1));
      } else {
        // No matching row gives null rather than an empty entity, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as getAllVenueOffers, limited to one scopeId. No match gives an empty list.
   */
  @Override
  public List<VenueOfferEntity> getVenueOffersByScopeId(int scopeId) {
    final String _sql = "SELECT * FROM VenueOffer WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // scopeId is the single bound argument, matching the count of 1 passed to acquire.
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
      final int _cursorIndexOfOfferType = _cursor.getColumnIndexOrThrow("offerType");
      final int _cursorIndexOfActiveFrom = _cursor.getColumnIndexOrThrow("activeFrom");
      final int _cursorIndexOfActiveUntil = _cursor.getColumnIndexOrThrow("activeUntil");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfVenues = _cursor.getColumnIndexOrThrow("venues");
      final List<VenueOfferEntity> _result = new ArrayList<VenueOfferEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VenueOfferEntity _item;
        _item = new VenueOfferEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.setModifiedAt(_tmpModifiedAt);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCustomFields);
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
        final String _tmpOfferType;
        _tmpOfferType = _cursor.getString(_cursorIndexOfOfferType);
        _item.setOfferType(_tmpOfferType);
        final String _tmpActiveFrom;
        _tmpActiveFrom = _cursor.getString(_cursorIndexOfActiveFrom);
        _item.setActiveFrom(_tmpActiveFrom);
        final String _tmpActiveUntil;
        _tmpActiveUntil = _cursor.getString(_cursorIndexOfActiveUntil);
        _item.setActiveUntil(_tmpActiveUntil);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfVenues);
        _item.setVenues(__converters.linksFromString(_tmp_1));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VenueOfferEntity> getVenueOffersByType(int scopeId, String type) {
    // Filters on both scopeId and offerType. The argument count of 2 given to acquire matches the
    // two placeholders.
    final String _sql = "SELECT * FROM VenueOffer WHERE scopeId = ? AND offerType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    _argIndex = 2;
    // A null type binds SQL NULL. Because offerType = NULL is never true in SQL, a null type
    // returns an empty list, even for rows whose offerType is NULL.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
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
      final int _cursorIndexOfOfferType = _cursor.getColumnIndexOrThrow("offerType");
      final int _cursorIndexOfActiveFrom = _cursor.getColumnIndexOrThrow("activeFrom");
      final int _cursorIndexOfActiveUntil = _cursor.getColumnIndexOrThrow("activeUntil");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfVenues = _cursor.getColumnIndexOrThrow("venues");
      // The rows are mapped exactly as in getVenueOffersByScopeId. No match gives an empty list.
      final List<VenueOfferEntity> _result = new ArrayList<VenueOfferEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VenueOfferEntity _item;
        _item = new VenueOfferEntity();
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.setModifiedAt(_tmpModifiedAt);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCustomFields);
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
        final String _tmpOfferType;
        _tmpOfferType = _cursor.getString(_cursorIndexOfOfferType);
        _item.setOfferType(_tmpOfferType);
        final String _tmpActiveFrom;
        _tmpActiveFrom = _cursor.getString(_cursorIndexOfActiveFrom);
        _item.setActiveFrom(_tmpActiveFrom);
        final String _tmpActiveUntil;
        _tmpActiveUntil = _cursor.getString(_cursorIndexOfActiveUntil);
        _item.setActiveUntil(_tmpActiveUntil);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfVenues);
        _item.setVenues(__converters.linksFromString(_tmp_1));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
