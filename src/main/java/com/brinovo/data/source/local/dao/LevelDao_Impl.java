/*
 * Stores LevelEntity records in the SQLite table Level through Room, flattening each entity's
 * optional LevelPlanEntity into twelve plan_-prefixed columns on write and rebuilding it on read.
 * The constructor builds every write statement once against the given RoomDatabase, and the shared
 * statements are reused on later calls. Each write method wraps its statement in a transaction
 * that is marked successful only after the statement returns, so a thrown exception rolls that
 * call back. Each read method binds its arguments to a pooled query, looks up column positions by
 * name, maps every cursor row to a new LevelEntity, and closes the cursor and releases the query
 * in a finally block. A null plan is written as twelve NULL columns, and twelve NULL columns are
 * read back as a null plan, so the nested object survives a round trip.
 */
package com.brinovo.data.source.local.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brinovo.data.entities.LevelEntity;
import com.brinovo.data.entities.LevelPlanEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Unchecked warnings are suppressed because the adapter fields below use raw types, while the
 * constructor assigns adapters typed for LevelEntity.
 */
@SuppressWarnings("unchecked")
public class LevelDao_Impl implements LevelDao {
  /**
   * The database every statement and query runs against. Its beginTransaction,
   * setTransactionSuccessful and endTransaction calls bracket each write method.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert(LevelEntity) and insertLevels. Its INSERT OR REPLACE statement deletes any
   * existing row that conflicts with a uniqueness constraint and then inserts the new row, rather
   * than failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLevelEntity;

  /**
   * Used only by the varargs insert. With OR ABORT, a conflicting row makes the statement throw,
   * so the surrounding transaction is never marked successful.
   */
  private final EntityInsertionAdapter __insertAbortAdapterOfLevelEntity;

  /**
   * Deletes by id alone. Every other field of the passed entity is ignored when choosing the row.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLevelEntity;

  /**
   * Rewrites all eighteen columns of the row whose id equals the entity's id, including the twelve
   * plan columns.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLevelEntity;

  /**
   * Shared statement reused across calls to deleteLevelsByScopeId. acquire() and release() must
   * always be paired around each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLevelsByScopeId;

  /**
   * Shared statement for deleteAllLevels, acquired and released in the same way as the scope
   * delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLevels;

  /**
   * Only stores the database and builds the adapter objects. No SQL is executed here, and each
   * adapter supplies its SQL text through createQuery.
   */
  public LevelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLevelEntity = new EntityInsertionAdapter<LevelEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes parameter positions 1 to 18, which bind() fills in the same order.
        // Positions 1 to 6 are level fields and 7 to 18 are plan fields, so reordering either side
        // without the other would store values in the wrong columns.
        return "INSERT OR REPLACE INTO `Level`(`modifiedAt`,`id`,`scopeId`,`levelNumber`,`levelName`,`levelDescription`,`plan_id`,`plan_modifiedAt`,`plan_scopeId`,`plan_rotationInDegrees`,`plan_northEastLongitude`,`plan_northEastLatitude`,`plan_southWestLongitude`,`plan_southWestLatitude`,`plan_relativeImageUrl`,`plan_relativeTilesUrl`,`plan_tilesZoomRangeMin`,`plan_tilesZoomRangeMax`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LevelEntity value) {
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        // Positions 2 to 4 hold id, scopeId and levelNumber as 64-bit integers. The read methods
        // narrow them back with getInt.
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getScopeId());
        stmt.bindLong(4, value.getLevelNumber());
        if (value.getLevelName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLevelName());
        }
        if (value.getLevelDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLevelDescription());
        }
        // The plan is fetched once so the null test and all twelve reads use the same object.
        final LevelPlanEntity _tmp_levelPlanDTO = value.getLevelPlanDTO();
        // When a plan is present, every one of the twelve plan positions receives a value. plan_id
        // at position 7 is bound non-null here, which lets the read methods tell a stored plan
        // from an absent one.
        if(_tmp_levelPlanDTO != null) {
        stmt.bindLong(7, _tmp_levelPlanDTO.getId());
        if (_tmp_levelPlanDTO.getModifiedAt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_levelPlanDTO.getModifiedAt());
        }
        stmt.bindLong(9, _tmp_levelPlanDTO.getScopeId());
        // The rotation and the four corner coordinates are stored as REAL values through
        // bindDouble, in the order rotation, north-east longitude and latitude, then south-west
        // longitude and latitude.
        stmt.bindDouble(10, _tmp_levelPlanDTO.getRotationInDegrees());
        stmt.bindDouble(11, _tmp_levelPlanDTO.getNorthEastLongitude());
        stmt.bindDouble(12, _tmp_levelPlanDTO.getNorthEastLatitude());
        stmt.bindDouble(13, _tmp_levelPlanDTO.getSouthWestLongitude());
        stmt.bindDouble(14, _tmp_levelPlanDTO.getSouthWestLatitude());
        if (_tmp_levelPlanDTO.getRelativeImageUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_levelPlanDTO.getRelativeImageUrl());
        }
        if (_tmp_levelPlanDTO.getRelativeTilesUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_levelPlanDTO.getRelativeTilesUrl());
        }
        // The zoom range bounds go into positions 17 and 18 as integers. No check here relates the
        // minimum to the maximum.
        stmt.bindLong(17, _tmp_levelPlanDTO.getTilesZoomRangeMin());
        stmt.bindLong(18, _tmp_levelPlanDTO.getTilesZoomRangeMax());
      } else {
        // With no plan, positions 7 to 18 are all set to NULL explicitly. The statement object is
        // reused between rows, so each position is overwritten rather than left holding an earlier
        // row's value. A row written this way reads back with a null plan.
        stmt.bindNull(7);
        stmt.bindNull(8);
        stmt.bindNull(9);
        stmt.bindNull(10);
        stmt.bindNull(11);
        stmt.bindNull(12);
        stmt.bindNull(13);
        stmt.bindNull(14);
        stmt.bindNull(15);
        stmt.bindNull(16);
        stmt.bindNull(17);
        stmt.bindNull(18);
      }
      }
    };
    // Binding here matches the replace adapter position for position. Only the conflict clause in
    // the SQL differs, so a column change must be made in both adapters.
    this.__insertAbortAdapterOfLevelEntity = new EntityInsertionAdapter<LevelEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Level`(`modifiedAt`,`id`,`scopeId`,`levelNumber`,`levelName`,`levelDescription`,`plan_id`,`plan_modifiedAt`,`plan_scopeId`,`plan_rotationInDegrees`,`plan_northEastLongitude`,`plan_northEastLatitude`,`plan_southWestLongitude`,`plan_southWestLatitude`,`plan_relativeImageUrl`,`plan_relativeTilesUrl`,`plan_tilesZoomRangeMin`,`plan_tilesZoomRangeMax`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LevelEntity value) {
        // Same null handling for modifiedAt as the replace adapter. Position 1 becomes NULL when
        // the entity has no modification text.
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getScopeId());
        stmt.bindLong(4, value.getLevelNumber());
        if (value.getLevelName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLevelName());
        }
        if (value.getLevelDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLevelDescription());
        }
        // The plan is read once, as in the replace adapter, and positions 7 to 18 follow the same
        // layout.
        final LevelPlanEntity _tmp_levelPlanDTO = value.getLevelPlanDTO();
        if(_tmp_levelPlanDTO != null) {
        stmt.bindLong(7, _tmp_levelPlanDTO.getId());
        if (_tmp_levelPlanDTO.getModifiedAt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_levelPlanDTO.getModifiedAt());
        }
        stmt.bindLong(9, _tmp_levelPlanDTO.getScopeId());
        stmt.bindDouble(10, _tmp_levelPlanDTO.getRotationInDegrees());
        stmt.bindDouble(11, _tmp_levelPlanDTO.getNorthEastLongitude());
        stmt.bindDouble(12, _tmp_levelPlanDTO.getNorthEastLatitude());
        stmt.bindDouble(13, _tmp_levelPlanDTO.getSouthWestLongitude());
        stmt.bindDouble(14, _tmp_levelPlanDTO.getSouthWestLatitude());
        if (_tmp_levelPlanDTO.getRelativeImageUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_levelPlanDTO.getRelativeImageUrl());
        }
        if (_tmp_levelPlanDTO.getRelativeTilesUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_levelPlanDTO.getRelativeTilesUrl());
        }
        stmt.bindLong(17, _tmp_levelPlanDTO.getTilesZoomRangeMin());
        stmt.bindLong(18, _tmp_levelPlanDTO.getTilesZoomRangeMax());
      } else {
        // A missing plan becomes twelve NULLs, keeping rows from both insert paths readable by the
        // same all-NULL test.
        stmt.bindNull(7);
        stmt.bindNull(8);
        stmt.bindNull(9);
        stmt.bindNull(10);
        stmt.bindNull(11);
        stmt.bindNull(12);
        stmt.bindNull(13);
        stmt.bindNull(14);
        stmt.bindNull(15);
        stmt.bindNull(16);
        stmt.bindNull(17);
        stmt.bindNull(18);
      }
      }
    };
    // The delete statement needs only the id, so bind() fills its single placeholder.
    this.__deletionAdapterOfLevelEntity = new EntityDeletionOrUpdateAdapter<LevelEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Level` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LevelEntity value) {
        // Position 1 is the WHERE id value. An entity whose id matches no row deletes nothing and
        // raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLevelEntity = new EntityDeletionOrUpdateAdapter<LevelEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET list uses positions 1 to 18 in the same order as the insert column list, and
        // position 19 is the WHERE key. For an entity with id 7, position 2 sets `id` = 7 and
        // position 19 selects WHERE `id` = 7, so the row keeps its key. OR ABORT makes a
        // constraint violation throw.
        return "UPDATE OR ABORT `Level` SET `modifiedAt` = ?,`id` = ?,`scopeId` = ?,`levelNumber` = ?,`levelName` = ?,`levelDescription` = ?,`plan_id` = ?,`plan_modifiedAt` = ?,`plan_scopeId` = ?,`plan_rotationInDegrees` = ?,`plan_northEastLongitude` = ?,`plan_northEastLatitude` = ?,`plan_southWestLongitude` = ?,`plan_southWestLatitude` = ?,`plan_relativeImageUrl` = ?,`plan_relativeTilesUrl` = ?,`plan_tilesZoomRangeMin` = ?,`plan_tilesZoomRangeMax` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LevelEntity value) {
        // The SET values are bound exactly as in the insert adapters, so the same
        // column-to-position rules apply here.
        if (value.getModifiedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModifiedAt());
        }
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getScopeId());
        stmt.bindLong(4, value.getLevelNumber());
        if (value.getLevelName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLevelName());
        }
        if (value.getLevelDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLevelDescription());
        }
        // When the entity has no plan, the update overwrites all twelve plan columns with NULL.
        // Updating a level without its plan therefore erases a stored plan.
        final LevelPlanEntity _tmp_levelPlanDTO = value.getLevelPlanDTO();
        if(_tmp_levelPlanDTO != null) {
        stmt.bindLong(7, _tmp_levelPlanDTO.getId());
        if (_tmp_levelPlanDTO.getModifiedAt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_levelPlanDTO.getModifiedAt());
        }
        stmt.bindLong(9, _tmp_levelPlanDTO.getScopeId());
        stmt.bindDouble(10, _tmp_levelPlanDTO.getRotationInDegrees());
        stmt.bindDouble(11, _tmp_levelPlanDTO.getNorthEastLongitude());
        stmt.bindDouble(12, _tmp_levelPlanDTO.getNorthEastLatitude());
        stmt.bindDouble(13, _tmp_levelPlanDTO.getSouthWestLongitude());
        stmt.bindDouble(14, _tmp_levelPlanDTO.getSouthWestLatitude());
        if (_tmp_levelPlanDTO.getRelativeImageUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_levelPlanDTO.getRelativeImageUrl());
        }
        if (_tmp_levelPlanDTO.getRelativeTilesUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_levelPlanDTO.getRelativeTilesUrl());
        }
        stmt.bindLong(17, _tmp_levelPlanDTO.getTilesZoomRangeMin());
        stmt.bindLong(18, _tmp_levelPlanDTO.getTilesZoomRangeMax());
      } else {
        stmt.bindNull(7);
        stmt.bindNull(8);
        stmt.bindNull(9);
        stmt.bindNull(10);
        stmt.bindNull(11);
        stmt.bindNull(12);
        stmt.bindNull(13);
        stmt.bindNull(14);
        stmt.bindNull(15);
        stmt.bindNull(16);
        stmt.bindNull(17);
        stmt.bindNull(18);
      }
        // The WHERE parameter comes after the eighteen SET values. It repeats the id bound at
        // position 2.
        stmt.bindLong(19, value.getId());
      }
    };
    // Deletes every level of one scope. The single placeholder is filled by deleteLevelsByScopeId.
    this.__preparedStmtOfDeleteLevelsByScopeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Level WHERE scopeId = ?";
        return _query;
      }
    };
    // Removes every row of Level but keeps the table itself. The statement takes no parameters.
    this.__preparedStmtOfDeleteAllLevels = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Level";
        return _query;
      }
    };
  }

  /**
   * Inserts one level through the REPLACE adapter and returns the row id SQLite assigns to the
   * inserted row.
   */
  @Override
  public long insert(final LevelEntity level) {
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the entity, executes the statement and returns the new row id. If
      // this throws, setTransactionSuccessful is skipped.
      final long _result = __insertionAdapterOfLevelEntity.insertAndReturnId(level);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction runs in finally. When the transaction was not marked successful because of
      // an exception, the changes are rolled back and the exception propagates to the caller.
      __db.endTransaction();
    }
  }

  /**
   * Inserts any number of levels through the ABORT adapter inside one transaction. It returns one
   * row id per argument, in argument order.
   */
  @Override
  public long[] insert(final LevelEntity... level) {
    __db.beginTransaction();
    try {
      // If any element conflicts, the exception leaves the transaction unmarked, so none of the
      // elements from this call remain stored, including those inserted before the conflict.
      final long[] _result = __insertAbortAdapterOfLevelEntity.insertAndReturnIdsArray(level);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts a list through the REPLACE adapter in one transaction, returning the row ids in list
   * order.
   */
  @Override
  public long[] insertLevels(final List<LevelEntity> level) {
    __db.beginTransaction();
    try {
      // If two list elements collide on a uniqueness constraint, the later one replaces the
      // earlier, so only the later element is stored even though both get ids in the result.
      final long[] _result = __insertionAdapterOfLevelEntity.insertAndReturnIdsArray(level);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row matching the entity's id inside a transaction. The count of deleted rows that
   * handle() produces is not returned.
   */
  @Override
  public void delete(final LevelEntity level) {
    __db.beginTransaction();
    try {
      // handle() binds the id and executes the DELETE. A missing row simply deletes zero rows.
      __deletionAdapterOfLevelEntity.handle(level);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the matching row inside a transaction. If no row has the entity's id, zero rows
   * change and nothing is reported.
   */
  @Override
  public void update(final LevelEntity level) {
    __db.beginTransaction();
    try {
      // A constraint violation from the OR ABORT update throws here, and the finally block then
      // rolls the transaction back.
      __updateAdapterOfLevelEntity.handle(level);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The shared statement is acquired before the transaction begins. It is released only after
   * endTransaction, inside finally, so it goes back even when execution throws.
   */
  @Override
  public void deleteLevelsByScopeId(final int scopeId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLevelsByScopeId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The only placeholder is position 1. The int scope id is widened to long for binding.
      _stmt.bindLong(_argIndex, scopeId);
      // executeUpdateDelete returns the number of deleted rows, which this method discards. A
      // scope with no levels deletes nothing without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLevelsByScopeId.release(_stmt);
    }
  }

  /**
   * Empties the Level table inside a transaction, using the same acquire, execute, release pattern
   * as the scope delete.
   */
  @Override
  public void deleteAllLevels() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLevels.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction ends before the statement is released, matching the order used by
      // deleteLevelsByScopeId.
      __db.endTransaction();
      __preparedStmtOfDeleteAllLevels.release(_stmt);
    }
  }

  /**
   * Reads every row without opening a transaction. An empty table yields an empty list, never
   * null.
   */
  @Override
  public List<LevelEntity> getAllLevels() {
    final String _sql = "SELECT * FROM Level";
    // The query is taken from a pool with zero arguments, since the SQL has no placeholders. It is
    // returned to the pool in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once by name before the loop, not once per row.
      // getColumnIndexOrThrow throws if a name is absent from the result, for example if the
      // table's columns no longer match these names.
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfLevelNumber = _cursor.getColumnIndexOrThrow("levelNumber");
      final int _cursorIndexOfLevelName = _cursor.getColumnIndexOrThrow("levelName");
      final int _cursorIndexOfLevelDescription = _cursor.getColumnIndexOrThrow("levelDescription");
      // Indexes with the _1 suffix refer to plan_ columns. They keep the plan's id, modifiedAt and
      // scopeId apart from the level's own columns with the same base names.
      final int _cursorIndexOfId_1 = _cursor.getColumnIndexOrThrow("plan_id");
      final int _cursorIndexOfModifiedAt_1 = _cursor.getColumnIndexOrThrow("plan_modifiedAt");
      final int _cursorIndexOfScopeId_1 = _cursor.getColumnIndexOrThrow("plan_scopeId");
      final int _cursorIndexOfRotationInDegrees = _cursor.getColumnIndexOrThrow("plan_rotationInDegrees");
      final int _cursorIndexOfNorthEastLongitude = _cursor.getColumnIndexOrThrow("plan_northEastLongitude");
      final int _cursorIndexOfNorthEastLatitude = _cursor.getColumnIndexOrThrow("plan_northEastLatitude");
      final int _cursorIndexOfSouthWestLongitude = _cursor.getColumnIndexOrThrow("plan_southWestLongitude");
      final int _cursorIndexOfSouthWestLatitude = _cursor.getColumnIndexOrThrow("plan_southWestLatitude");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("plan_relativeImageUrl");
      final int _cursorIndexOfRelativeTilesUrl = _cursor.getColumnIndexOrThrow("plan_relativeTilesUrl");
      final int _cursorIndexOfTilesZoomRangeMin = _cursor.getColumnIndexOrThrow("plan_tilesZoomRangeMin");
      final int _cursorIndexOfTilesZoomRangeMax = _cursor.getColumnIndexOrThrow("plan_tilesZoomRangeMax");
      // The list is pre-sized to the cursor's row count so adding rows does not grow the backing
      // array.
      final List<LevelEntity> _result = new ArrayList<LevelEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LevelEntity _item;
        final LevelPlanEntity _tmpLevelPlanDTO;
        // A plan is built unless all twelve plan columns are NULL, so one non-null plan column is
        // enough. A row written with a null plan has NULL in every plan column and yields null. A
        // row written with a plan always has a non-null plan_id and yields an object, even if its
        // image URL is NULL.
        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfModifiedAt_1) && _cursor.isNull(_cursorIndexOfScopeId_1) && _cursor.isNull(_cursorIndexOfRotationInDegrees) && _cursor.isNull(_cursorIndexOfNorthEastLongitude) && _cursor.isNull(_cursorIndexOfNorthEastLatitude) && _cursor.isNull(_cursorIndexOfSouthWestLongitude) && _cursor.isNull(_cursorIndexOfSouthWestLatitude) && _cursor.isNull(_cursorIndexOfRelativeImageUrl) && _cursor.isNull(_cursorIndexOfRelativeTilesUrl) && _cursor.isNull(_cursorIndexOfTilesZoomRangeMin) && _cursor.isNull(_cursorIndexOfTilesZoomRangeMax))) {
          _tmpLevelPlanDTO = new LevelPlanEntity();
          final int _tmpId;
          // Once a plan object exists, every plan field is copied from the row. getString yields
          // null for a NULL text column.
          _tmpId = _cursor.getInt(_cursorIndexOfId_1);
          _tmpLevelPlanDTO.setId(_tmpId);
          final String _tmpModifiedAt;
          _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt_1);
          _tmpLevelPlanDTO.setModifiedAt(_tmpModifiedAt);
          final int _tmpScopeId;
          _tmpScopeId = _cursor.getInt(_cursorIndexOfScopeId_1);
          _tmpLevelPlanDTO.setScopeId(_tmpScopeId);
          final double _tmpRotationInDegrees;
          _tmpRotationInDegrees = _cursor.getDouble(_cursorIndexOfRotationInDegrees);
          _tmpLevelPlanDTO.setRotationInDegrees(_tmpRotationInDegrees);
          final double _tmpNorthEastLongitude;
          _tmpNorthEastLongitude = _cursor.getDouble(_cursorIndexOfNorthEastLongitude);
          _tmpLevelPlanDTO.setNorthEastLongitude(_tmpNorthEastLongitude);
          final double _tmpNorthEastLatitude;
          _tmpNorthEastLatitude = _cursor.getDouble(_cursorIndexOfNorthEastLatitude);
          _tmpLevelPlanDTO.setNorthEastLatitude(_tmpNorthEastLatitude);
          final double _tmpSouthWestLongitude;
          _tmpSouthWestLongitude = _cursor.getDouble(_cursorIndexOfSouthWestLongitude);
          _tmpLevelPlanDTO.setSouthWestLongitude(_tmpSouthWestLongitude);
          final double _tmpSouthWestLatitude;
          _tmpSouthWestLatitude = _cursor.getDouble(_cursorIndexOfSouthWestLatitude);
          _tmpLevelPlanDTO.setSouthWestLatitude(_tmpSouthWestLatitude);
          final String _tmpRelativeImageUrl;
          _tmpRelativeImageUrl = _cursor.getString(_cursorIndexOfRelativeImageUrl);
          _tmpLevelPlanDTO.setRelativeImageUrl(_tmpRelativeImageUrl);
          final String _tmpRelativeTilesUrl;
          _tmpRelativeTilesUrl = _cursor.getString(_cursorIndexOfRelativeTilesUrl);
          _tmpLevelPlanDTO.setRelativeTilesUrl(_tmpRelativeTilesUrl);
          final int _tmpTilesZoomRangeMin;
          _tmpTilesZoomRangeMin = _cursor.getInt(_cursorIndexOfTilesZoomRangeMin);
          _tmpLevelPlanDTO.setTilesZoomRangeMin(_tmpTilesZoomRangeMin);
          final int _tmpTilesZoomRangeMax;
          _tmpTilesZoomRangeMax = _cursor.getInt(_cursorIndexOfTilesZoomRangeMax);
          _tmpLevelPlanDTO.setTilesZoomRangeMax(_tmpTilesZoomRangeMax);
        }  else  {
          _tmpLevelPlanDTO = null;
        }
        // The level's own fields are read from the unprefixed columns after the plan is settled.
        // Both read from the same current row, so their order does not affect the result.
        _item = new LevelEntity();
        final String _tmpModifiedAt_1;
        _tmpModifiedAt_1 = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.setModifiedAt(_tmpModifiedAt_1);
        final int _tmpId_1;
        _tmpId_1 = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId_1);
        final int _tmpScopeId_1;
        _tmpScopeId_1 = _cursor.getInt(_cursorIndexOfScopeId);
        _item.setScopeId(_tmpScopeId_1);
        final int _tmpLevelNumber;
        _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
        _item.setLevelNumber(_tmpLevelNumber);
        final String _tmpLevelName;
        _tmpLevelName = _cursor.getString(_cursorIndexOfLevelName);
        _item.setLevelName(_tmpLevelName);
        final String _tmpLevelDescription;
        _tmpLevelDescription = _cursor.getString(_cursorIndexOfLevelDescription);
        _item.setLevelDescription(_tmpLevelDescription);
        // Attaches the plan built above, or null when every plan column was NULL.
        _item.setLevelPlanDTO(_tmpLevelPlanDTO);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool. Both steps sit in finally, so
      // they also run when column lookup or mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one level by id. It returns the first row the cursor yields, or null when no row
   * matches.
   */
  @Override
  public LevelEntity getLevelById(final int id) {
    final String _sql = "SELECT * FROM Level WHERE id = ?";
    // The pooled query is acquired for one argument, matching the single placeholder filled on the
    // next lines.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfLevelNumber = _cursor.getColumnIndexOrThrow("levelNumber");
      final int _cursorIndexOfLevelName = _cursor.getColumnIndexOrThrow("levelName");
      final int _cursorIndexOfLevelDescription = _cursor.getColumnIndexOrThrow("levelDescription");
      final int _cursorIndexOfId_1 = _cursor.getColumnIndexOrThrow("plan_id");
      final int _cursorIndexOfModifiedAt_1 = _cursor.getColumnIndexOrThrow("plan_modifiedAt");
      final int _cursorIndexOfScopeId_1 = _cursor.getColumnIndexOrThrow("plan_scopeId");
      final int _cursorIndexOfRotationInDegrees = _cursor.getColumnIndexOrThrow("plan_rotationInDegrees");
      final int _cursorIndexOfNorthEastLongitude = _cursor.getColumnIndexOrThrow("plan_northEastLongitude");
      final int _cursorIndexOfNorthEastLatitude = _cursor.getColumnIndexOrThrow("plan_northEastLatitude");
      final int _cursorIndexOfSouthWestLongitude = _cursor.getColumnIndexOrThrow("plan_southWestLongitude");
      final int _cursorIndexOfSouthWestLatitude = _cursor.getColumnIndexOrThrow("plan_southWestLatitude");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("plan_relativeImageUrl");
      final int _cursorIndexOfRelativeTilesUrl = _cursor.getColumnIndexOrThrow("plan_relativeTilesUrl");
      final int _cursorIndexOfTilesZoomRangeMin = _cursor.getColumnIndexOrThrow("plan_tilesZoomRangeMin");
      final int _cursorIndexOfTilesZoomRangeMax = _cursor.getColumnIndexOrThrow("plan_tilesZoomRangeMax");
      final LevelEntity _result;
      // moveToFirst returns false for an empty result, which leads to the null branch. Any rows
      // after the first are ignored.
      if(_cursor.moveToFirst()) {
        final LevelPlanEntity _tmpLevelPlanDTO;
        // Same all-NULL plan test as in getAllLevels, applied to the single row.
        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfModifiedAt_1) && _cursor.isNull(_cursorIndexOfScopeId_1) && _cursor.isNull(_cursorIndexOfRotationInDegrees) && _cursor.isNull(_cursorIndexOfNorthEastLongitude) && _cursor.isNull(_cursorIndexOfNorthEastLatitude) && _cursor.isNull(_cursorIndexOfSouthWestLongitude) && _cursor.isNull(_cursorIndexOfSouthWestLatitude) && _cursor.isNull(_cursorIndexOfRelativeImageUrl) && _cursor.isNull(_cursorIndexOfRelativeTilesUrl) && _cursor.isNull(_cursorIndexOfTilesZoomRangeMin) && _cursor.isNull(_cursorIndexOfTilesZoomRangeMax))) {
          _tmpLevelPlanDTO = new LevelPlanEntity();
          final int _tmpId_2;
          _tmpId_2 = _cursor.getInt(_cursorIndexOfId_1);
          _tmpLevelPlanDTO.setId(_tmpId_2);
          final String _tmpModifiedAt_2;
          _tmpModifiedAt_2 = _cursor.getString(_cursorIndexOfModifiedAt_1);
          _tmpLevelPlanDTO.setModifiedAt(_tmpModifiedAt_2);
          final int _tmpScopeId_2;
          _tmpScopeId_2 = _cursor.getInt(_cursorIndexOfScopeId_1);
          _tmpLevelPlanDTO.setScopeId(_tmpScopeId_2);
          final double _tmpRotationInDegrees;
          _tmpRotationInDegrees = _cursor.getDouble(_cursorIndexOfRotationInDegrees);
          _tmpLevelPlanDTO.setRotationInDegrees(_tmpRotationInDegrees);
          final double _tmpNorthEastLongitude;
          _tmpNorthEastLongitude = _cursor.getDouble(_cursorIndexOfNorthEastLongitude);
          _tmpLevelPlanDTO.setNorthEastLongitude(_tmpNorthEastLongitude);
          final double _tmpNorthEastLatitude;
          _tmpNorthEastLatitude = _cursor.getDouble(_cursorIndexOfNorthEastLatitude);
          _tmpLevelPlanDTO.setNorthEastLatitude(_tmpNorthEastLatitude);
          final double _tmpSouthWestLongitude;
          _tmpSouthWestLongitude = _cursor.getDouble(_cursorIndexOfSouthWestLongitude);
          _tmpLevelPlanDTO.setSouthWestLongitude(_tmpSouthWestLongitude);
          final double _tmpSouthWestLatitude;
          _tmpSouthWestLatitude = _cursor.getDouble(_cursorIndexOfSouthWestLatitude);
          _tmpLevelPlanDTO.setSouthWestLatitude(_tmpSouthWestLatitude);
          final String _tmpRelativeImageUrl;
          _tmpRelativeImageUrl = _cursor.getString(_cursorIndexOfRelativeImageUrl);
          _tmpLevelPlanDTO.setRelativeImageUrl(_tmpRelativeImageUrl);
          final String _tmpRelativeTilesUrl;
          _tmpRelativeTilesUrl = _cursor.getString(_cursorIndexOfRelativeTilesUrl);
          _tmpLevelPlanDTO.setRelativeTilesUrl(_tmpRelativeTilesUrl);
          final int _tmpTilesZoomRangeMin;
          _tmpTilesZoomRangeMin = _cursor.getInt(_cursorIndexOfTilesZoomRangeMin);
          _tmpLevelPlanDTO.setTilesZoomRangeMin(_tmpTilesZoomRangeMin);
          final int _tmpTilesZoomRangeMax;
          _tmpTilesZoomRangeMax = _cursor.getInt(_cursorIndexOfTilesZoomRangeMax);
          _tmpLevelPlanDTO.setTilesZoomRangeMax(_tmpTilesZoomRangeMax);
        }  else  {
          _tmpLevelPlanDTO = null;
        }
        // The level is built only after the plan has been decided, then receives that plan at the
        // end of the branch.
        _result = new LevelEntity();
        final String _tmpModifiedAt_3;
        _tmpModifiedAt_3 = _cursor.getString(_cursorIndexOfModifiedAt);
        _result.setModifiedAt(_tmpModifiedAt_3);
        final int _tmpId_3;
        _tmpId_3 = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId_3);
        final int _tmpScopeId_3;
        _tmpScopeId_3 = _cursor.getInt(_cursorIndexOfScopeId);
        _result.setScopeId(_tmpScopeId_3);
        final int _tmpLevelNumber;
        _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
        _result.setLevelNumber(_tmpLevelNumber);
        final String _tmpLevelName;
        _tmpLevelName = _cursor.getString(_cursorIndexOfLevelName);
        _result.setLevelName(_tmpLevelName);
        final String _tmpLevelDescription;
        _tmpLevelDescription = _cursor.getString(_cursorIndexOfLevelDescription);
        _result.setLevelDescription(_tmpLevelDescription);
        _result.setLevelPlanDTO(_tmpLevelPlanDTO);
      } else {
        // No match gives null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds a level by scope and level number. The SQL has no ORDER BY, so if several rows share
   * both values, the one returned is whichever SQLite yields first.
   */
  @Override
  public LevelEntity getScopeLevelByNumber(final int scopeId, final int levelNumber) {
    final String _sql = "SELECT * FROM Level WHERE scopeId = ? AND levelNumber = ?";
    // Two arguments are bound in placeholder order: scopeId at position 1, then levelNumber at
    // position 2. Swapping them would query the wrong columns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, levelNumber);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfLevelNumber = _cursor.getColumnIndexOrThrow("levelNumber");
      final int _cursorIndexOfLevelName = _cursor.getColumnIndexOrThrow("levelName");
      final int _cursorIndexOfLevelDescription = _cursor.getColumnIndexOrThrow("levelDescription");
      final int _cursorIndexOfId_1 = _cursor.getColumnIndexOrThrow("plan_id");
      final int _cursorIndexOfModifiedAt_1 = _cursor.getColumnIndexOrThrow("plan_modifiedAt");
      final int _cursorIndexOfScopeId_1 = _cursor.getColumnIndexOrThrow("plan_scopeId");
      final int _cursorIndexOfRotationInDegrees = _cursor.getColumnIndexOrThrow("plan_rotationInDegrees");
      final int _cursorIndexOfNorthEastLongitude = _cursor.getColumnIndexOrThrow("plan_northEastLongitude");
      final int _cursorIndexOfNorthEastLatitude = _cursor.getColumnIndexOrThrow("plan_northEastLatitude");
      final int _cursorIndexOfSouthWestLongitude = _cursor.getColumnIndexOrThrow("plan_southWestLongitude");
      final int _cursorIndexOfSouthWestLatitude = _cursor.getColumnIndexOrThrow("plan_southWestLatitude");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("plan_relativeImageUrl");
      final int _cursorIndexOfRelativeTilesUrl = _cursor.getColumnIndexOrThrow("plan_relativeTilesUrl");
      final int _cursorIndexOfTilesZoomRangeMin = _cursor.getColumnIndexOrThrow("plan_tilesZoomRangeMin");
      final int _cursorIndexOfTilesZoomRangeMax = _cursor.getColumnIndexOrThrow("plan_tilesZoomRangeMax");
      final LevelEntity _result;
      // Only the first row is mapped, and an empty result returns null, as in getLevelById.
      if(_cursor.moveToFirst()) {
        final LevelPlanEntity _tmpLevelPlanDTO;
        // Plan reconstruction follows the same rule as the other reads: the plan is null only when
        // all twelve plan columns are NULL.
        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfModifiedAt_1) && _cursor.isNull(_cursorIndexOfScopeId_1) && _cursor.isNull(_cursorIndexOfRotationInDegrees) && _cursor.isNull(_cursorIndexOfNorthEastLongitude) && _cursor.isNull(_cursorIndexOfNorthEastLatitude) && _cursor.isNull(_cursorIndexOfSouthWestLongitude) && _cursor.isNull(_cursorIndexOfSouthWestLatitude) && _cursor.isNull(_cursorIndexOfRelativeImageUrl) && _cursor.isNull(_cursorIndexOfRelativeTilesUrl) && _cursor.isNull(_cursorIndexOfTilesZoomRangeMin) && _cursor.isNull(_cursorIndexOfTilesZoomRangeMax))) {
          _tmpLevelPlanDTO = new LevelPlanEntity();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId_1);
          _tmpLevelPlanDTO.setId(_tmpId);
          final String _tmpModifiedAt;
          _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt_1);
          _tmpLevelPlanDTO.setModifiedAt(_tmpModifiedAt);
          final int _tmpScopeId;
          _tmpScopeId = _cursor.getInt(_cursorIndexOfScopeId_1);
          _tmpLevelPlanDTO.setScopeId(_tmpScopeId);
          final double _tmpRotationInDegrees;
          _tmpRotationInDegrees = _cursor.getDouble(_cursorIndexOfRotationInDegrees);
          _tmpLevelPlanDTO.setRotationInDegrees(_tmpRotationInDegrees);
          final double _tmpNorthEastLongitude;
          _tmpNorthEastLongitude = _cursor.getDouble(_cursorIndexOfNorthEastLongitude);
          _tmpLevelPlanDTO.setNorthEastLongitude(_tmpNorthEastLongitude);
          final double _tmpNorthEastLatitude;
          _tmpNorthEastLatitude = _cursor.getDouble(_cursorIndexOfNorthEastLatitude);
          _tmpLevelPlanDTO.setNorthEastLatitude(_tmpNorthEastLatitude);
          final double _tmpSouthWestLongitude;
          _tmpSouthWestLongitude = _cursor.getDouble(_cursorIndexOfSouthWestLongitude);
          _tmpLevelPlanDTO.setSouthWestLongitude(_tmpSouthWestLongitude);
          final double _tmpSouthWestLatitude;
          _tmpSouthWestLatitude = _cursor.getDouble(_cursorIndexOfSouthWestLatitude);
          _tmpLevelPlanDTO.setSouthWestLatitude(_tmpSouthWestLatitude);
          final String _tmpRelativeImageUrl;
          _tmpRelativeImageUrl = _cursor.getString(_cursorIndexOfRelativeImageUrl);
          _tmpLevelPlanDTO.setRelativeImageUrl(_tmpRelativeImageUrl);
          final String _tmpRelativeTilesUrl;
          _tmpRelativeTilesUrl = _cursor.getString(_cursorIndexOfRelativeTilesUrl);
          _tmpLevelPlanDTO.setRelativeTilesUrl(_tmpRelativeTilesUrl);
          final int _tmpTilesZoomRangeMin;
          _tmpTilesZoomRangeMin = _cursor.getInt(_cursorIndexOfTilesZoomRangeMin);
          _tmpLevelPlanDTO.setTilesZoomRangeMin(_tmpTilesZoomRangeMin);
          final int _tmpTilesZoomRangeMax;
          _tmpTilesZoomRangeMax = _cursor.getInt(_cursorIndexOfTilesZoomRangeMax);
          _tmpLevelPlanDTO.setTilesZoomRangeMax(_tmpTilesZoomRangeMax);
        }  else  {
          _tmpLevelPlanDTO = null;
        }
        _result = new LevelEntity();
        final String _tmpModifiedAt_1;
        _tmpModifiedAt_1 = _cursor.getString(_cursorIndexOfModifiedAt);
        _result.setModifiedAt(_tmpModifiedAt_1);
        final int _tmpId_1;
        _tmpId_1 = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId_1);
        final int _tmpScopeId_1;
        _tmpScopeId_1 = _cursor.getInt(_cursorIndexOfScopeId);
        _result.setScopeId(_tmpScopeId_1);
        final int _tmpLevelNumber;
        _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
        _result.setLevelNumber(_tmpLevelNumber);
        final String _tmpLevelName;
        _tmpLevelName = _cursor.getString(_cursorIndexOfLevelName);
        _result.setLevelName(_tmpLevelName);
        final String _tmpLevelDescription;
        _tmpLevelDescription = _cursor.getString(_cursorIndexOfLevelDescription);
        _result.setLevelDescription(_tmpLevelDescription);
        _result.setLevelPlanDTO(_tmpLevelPlanDTO);
      } else {
        // Returning null here covers both an unknown scope and a scope without that level number.
        // The two cases cannot be told apart.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every level of one scope, in whatever order SQLite yields the rows. A scope with no
   * rows gives an empty list, never null.
   */
  @Override
  public List<LevelEntity> getLevelsByScopeId(final int scopeId) {
    final String _sql = "SELECT * FROM Level WHERE scopeId = ?";
    // One argument, bound to the scopeId placeholder just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfLevelNumber = _cursor.getColumnIndexOrThrow("levelNumber");
      final int _cursorIndexOfLevelName = _cursor.getColumnIndexOrThrow("levelName");
      final int _cursorIndexOfLevelDescription = _cursor.getColumnIndexOrThrow("levelDescription");
      final int _cursorIndexOfId_1 = _cursor.getColumnIndexOrThrow("plan_id");
      final int _cursorIndexOfModifiedAt_1 = _cursor.getColumnIndexOrThrow("plan_modifiedAt");
      final int _cursorIndexOfScopeId_1 = _cursor.getColumnIndexOrThrow("plan_scopeId");
      final int _cursorIndexOfRotationInDegrees = _cursor.getColumnIndexOrThrow("plan_rotationInDegrees");
      final int _cursorIndexOfNorthEastLongitude = _cursor.getColumnIndexOrThrow("plan_northEastLongitude");
      final int _cursorIndexOfNorthEastLatitude = _cursor.getColumnIndexOrThrow("plan_northEastLatitude");
      final int _cursorIndexOfSouthWestLongitude = _cursor.getColumnIndexOrThrow("plan_southWestLongitude");
      final int _cursorIndexOfSouthWestLatitude = _cursor.getColumnIndexOrThrow("plan_southWestLatitude");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("plan_relativeImageUrl");
      final int _cursorIndexOfRelativeTilesUrl = _cursor.getColumnIndexOrThrow("plan_relativeTilesUrl");
      final int _cursorIndexOfTilesZoomRangeMin = _cursor.getColumnIndexOrThrow("plan_tilesZoomRangeMin");
      final int _cursorIndexOfTilesZoomRangeMax = _cursor.getColumnIndexOrThrow("plan_tilesZoomRangeMax");
      // The list is pre-sized to the cursor count and filled one row per loop pass.
      final List<LevelEntity> _result = new ArrayList<LevelEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LevelEntity _item;
        final LevelPlanEntity _tmpLevelPlanDTO;
        // Same plan rule as the other reads: the plan becomes null only when every plan column in
        // the row is NULL.
        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfModifiedAt_1) && _cursor.isNull(_cursorIndexOfScopeId_1) && _cursor.isNull(_cursorIndexOfRotationInDegrees) && _cursor.isNull(_cursorIndexOfNorthEastLongitude) && _cursor.isNull(_cursorIndexOfNorthEastLatitude) && _cursor.isNull(_cursorIndexOfSouthWestLongitude) && _cursor.isNull(_cursorIndexOfSouthWestLatitude) && _cursor.isNull(_cursorIndexOfRelativeImageUrl) && _cursor.isNull(_cursorIndexOfRelativeTilesUrl) && _cursor.isNull(_cursorIndexOfTilesZoomRangeMin) && _cursor.isNull(_cursorIndexOfTilesZoomRangeMax))) {
          _tmpLevelPlanDTO = new LevelPlanEntity();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId_1);
          _tmpLevelPlanDTO.setId(_tmpId);
          final String _tmpModifiedAt;
          _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt_1);
          _tmpLevelPlanDTO.setModifiedAt(_tmpModifiedAt);
          final int _tmpScopeId;
          _tmpScopeId = _cursor.getInt(_cursorIndexOfScopeId_1);
          _tmpLevelPlanDTO.setScopeId(_tmpScopeId);
          final double _tmpRotationInDegrees;
          _tmpRotationInDegrees = _cursor.getDouble(_cursorIndexOfRotationInDegrees);
          _tmpLevelPlanDTO.setRotationInDegrees(_tmpRotationInDegrees);
          final double _tmpNorthEastLongitude;
          _tmpNorthEastLongitude = _cursor.getDouble(_cursorIndexOfNorthEastLongitude);
          _tmpLevelPlanDTO.setNorthEastLongitude(_tmpNorthEastLongitude);
          final double _tmpNorthEastLatitude;
          _tmpNorthEastLatitude = _cursor.getDouble(_cursorIndexOfNorthEastLatitude);
          _tmpLevelPlanDTO.setNorthEastLatitude(_tmpNorthEastLatitude);
          final double _tmpSouthWestLongitude;
          _tmpSouthWestLongitude = _cursor.getDouble(_cursorIndexOfSouthWestLongitude);
          _tmpLevelPlanDTO.setSouthWestLongitude(_tmpSouthWestLongitude);
          final double _tmpSouthWestLatitude;
          _tmpSouthWestLatitude = _cursor.getDouble(_cursorIndexOfSouthWestLatitude);
          _tmpLevelPlanDTO.setSouthWestLatitude(_tmpSouthWestLatitude);
          final String _tmpRelativeImageUrl;
          _tmpRelativeImageUrl = _cursor.getString(_cursorIndexOfRelativeImageUrl);
          _tmpLevelPlanDTO.setRelativeImageUrl(_tmpRelativeImageUrl);
          final String _tmpRelativeTilesUrl;
          _tmpRelativeTilesUrl = _cursor.getString(_cursorIndexOfRelativeTilesUrl);
          _tmpLevelPlanDTO.setRelativeTilesUrl(_tmpRelativeTilesUrl);
          final int _tmpTilesZoomRangeMin;
          _tmpTilesZoomRangeMin = _cursor.getInt(_cursorIndexOfTilesZoomRangeMin);
          _tmpLevelPlanDTO.setTilesZoomRangeMin(_tmpTilesZoomRangeMin);
          final int _tmpTilesZoomRangeMax;
          _tmpTilesZoomRangeMax = _cursor.getInt(_cursorIndexOfTilesZoomRangeMax);
          _tmpLevelPlanDTO.setTilesZoomRangeMax(_tmpTilesZoomRangeMax);
        }  else  {
          _tmpLevelPlanDTO = null;
        }
        _item = new LevelEntity();
        final String _tmpModifiedAt_1;
        _tmpModifiedAt_1 = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.setModifiedAt(_tmpModifiedAt_1);
        final int _tmpId_1;
        _tmpId_1 = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId_1);
        final int _tmpScopeId_1;
        _tmpScopeId_1 = _cursor.getInt(_cursorIndexOfScopeId);
        _item.setScopeId(_tmpScopeId_1);
        final int _tmpLevelNumber;
        _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
        _item.setLevelNumber(_tmpLevelNumber);
        final String _tmpLevelName;
        _tmpLevelName = _cursor.getString(_cursorIndexOfLevelName);
        _item.setLevelName(_tmpLevelName);
        final String _tmpLevelDescription;
        _tmpLevelDescription = _cursor.getString(_cursorIndexOfLevelDescription);
        _item.setLevelDescription(_tmpLevelDescription);
        // Each list element receives its own plan object or null. No plan instance is shared
        // between rows.
        _item.setLevelPlanDTO(_tmpLevelPlanDTO);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, matching the other read
      // methods.
      _cursor.close();
      _statement.release();
    }
  }
}
