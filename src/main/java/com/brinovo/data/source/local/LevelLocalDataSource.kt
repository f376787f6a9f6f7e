/*
 * Keeps a scope's levels in a local database, with a per-scope last-modified string kept through
 * ModifiedAtDao, and returns them through callbacks. insertLevels treats that string as a version.
 * A batch whose modifiedAt equals the stored one is skipped. Any other batch replaces the scope's
 * rows and then saves its string. Readers pair the rows with the stored string, or with
 * getDefaultModifiedAt() when none is stored, and report an empty or null result as
 * onDataNotAvailable with a DataError of their own.
 */
package com.brinovo.data.source.local

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.network.getDefaultModifiedAt
import com.brinovo.data.entities.LevelEntity
import com.brinovo.data.entities.Levels
import com.brinovo.data.entities.ModifiedAtEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback
import com.brinovo.data.source.LevelDataSource
import com.brinovo.data.source.local.dao.LevelDao
import com.brinovo.data.source.local.dao.ModifiedAtDao

class LevelLocalDataSource(
    private val levelDao: LevelDao,
    private val modifiedAtDao: ModifiedAtDao
) : LevelDataSource.Local {

    /**
     * Falls back to getDefaultModifiedAt() when the scope has no stored string, so only an empty
     * string reaches onDataNotAvailable.
     */
    override fun getLevelLastModified(scopeId: Int, callback: GetCallback<in String>) {
        val lastModified = modifiedAtDao.getLevelsLastModified(scopeId) ?: getDefaultModifiedAt()
        if (lastModified.isNotEmpty()) {
            callback.onLoaded(lastModified)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_LEVELS_MODIFIED_AT_FOUND)
        }
    }

    /**
     * With a stored value of A, a batch marked A returns onSuccess without touching either table.
     * A batch marked B, or any batch when nothing is stored yet, deletes the scope's levels and
     * inserts the new ones.
     */
    override fun insertLevels(scopeId: Int, entities: Levels, callback: InsertDataCallback) {
        val currentModifiedAt = modifiedAtDao.getLevelsLastModified(scopeId)
        if (entities.modifiedAt != currentModifiedAt) {
            // The old rows are cleared first so that levels missing from the new batch do not
            // survive.
            levelDao.deleteLevelsByScopeId(scopeId)
            val insertedIds = levelDao.insertLevels(entities.levels)
            // The timestamp is written only after rows were inserted. A failed insert keeps the
            // old string, so a retry of the same batch still differs from it and is not skipped.
            if (insertedIds.isNotEmpty()) {
                // A result of -1 means no row was inserted, so the existing one is updated
                if (modifiedAtDao.insertLastModified(
                        ModifiedAtEntity(
                            scopeId = scopeId,
                            levelsLastModified = entities.modifiedAt
                        )
                    ) == -1L
                ) modifiedAtDao.updateLevelsLastModified(scopeId, entities.modifiedAt)
                callback.onSuccess()
            } else {
                callback.onFailed(DataError.FAIL_TO_INSERT_LEVEL)
            }
        } else {
            callback.onSuccess()
        }
    }

    override fun getAll(callback: GetCallback<in List<LevelEntity>>) {
        val list = levelDao.getAllLevels()
        if (list.isNotEmpty()) {
            callback.onLoaded(list)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_LEVELS_FOUND)
        }
    }

    override fun getLevelById(id: Int, callback: GetCallback<in LevelEntity>) {
        val entity = levelDao.getLevelById(id)
        if (entity != null) {
            callback.onLoaded(entity)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_LEVEL_FOUND)
        }
    }

    override fun getLevelByNumber(
        scopeId: Int,
        levelNumber: Int,
        callback: GetCallback<in LevelEntity>
    ) {
        val entity = levelDao.getScopeLevelByNumber(scopeId, levelNumber)
        if (entity != null) {
            callback.onLoaded(entity)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_LEVEL_FOUND_BY_NUMBER)
        }
    }

    override fun getLevelsByScopeId(scopeId: Int, callback: GetCallback<in Levels>) {
        val lastModified = modifiedAtDao.getLevelsLastModified(scopeId) ?: getDefaultModifiedAt()
        val list = levelDao.getLevelsByScopeId(scopeId)
        if (list.isNotEmpty()) {
            callback.onLoaded(Levels(modifiedAt = lastModified, levels = list))
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_LEVELS_FOUND_BY_ID)
        }
    }

    /**
     * Clears every level and resets the levels timestamp through the update overload that takes no
     * scope id.
     */
    override fun deleteLevels() {
        levelDao.deleteAllLevels()
        modifiedAtDao.updateLevelsLastModified(getDefaultModifiedAt())
    }

    /**
     * Resetting the scope's timestamp means the next insertLevels is not skipped as unchanged,
     * unless that batch itself carries the default value.
     */
    override fun deleteLevelsByScopeId(scopeId: Int) {
        levelDao.deleteLevelsByScopeId(scopeId)
        modifiedAtDao.updateLevelsLastModified(scopeId, getDefaultModifiedAt())
    }
}
