/*
 * Keeps a scope's navigation graphs in a local database and tracks their version as a
 * last-modified string stored per scope through ModifiedAtDao. insertNavigationGraphs compares an
 * incoming batch's modifiedAt with that string. On a match it does nothing. Otherwise it deletes
 * and reinserts the scope's graphs and then records the new string. Getters hand results to a
 * GetCallback and turn an empty list or a null row into onDataNotAvailable. The scoped reader
 * attaches the stored string, or getDefaultModifiedAt() when none exists.
 */
package com.brinovo.data.source.local

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.network.getDefaultModifiedAt
import com.brinovo.data.entities.ModifiedAtEntity
import com.brinovo.data.entities.NavigationGraphEntity
import com.brinovo.data.entities.NavigationGraphs
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback
import com.brinovo.data.source.NavigationGraphDataSource
import com.brinovo.data.source.local.dao.ModifiedAtDao
import com.brinovo.data.source.local.dao.NavigationGraphDao

class NavigationGraphLocalDataSource(
    private val navigationGraphDao: NavigationGraphDao,
    private val modifiedAtDao: ModifiedAtDao
) : NavigationGraphDataSource.Local {

    override fun getNavigationGraphLastModified(scopeId: Int, callback: GetCallback<in String>) {
        // A missing row falls back to getDefaultModifiedAt(), so the error branch is reached only
        // by an empty string.
        val lastModified = modifiedAtDao.getNavigationGraphsLastModified(scopeId) ?: getDefaultModifiedAt()
        if (lastModified.isNotEmpty()) {
            callback.onLoaded(lastModified)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_NAVIGATION_GRAPHS_MODIFIED_AT_FOUND)
        }
    }

    /**
     * If the stored value is X, a batch marked X returns onSuccess with no writes. A batch marked
     * Y, or any batch while the scope has no stored value, goes through delete, insert and
     * timestamp update.
     */
    override fun insertNavigationGraphs(scopeId: Int, entities: NavigationGraphs, callback: InsertDataCallback) {
        val currentModifiedAt = modifiedAtDao.getNavigationGraphsLastModified(scopeId)
        if (entities.modifiedAt != currentModifiedAt) {
            // Clearing the scope first keeps graphs that the new batch no longer contains from
            // remaining in the table.
            navigationGraphDao.deleteNavigationGraphsByScopeId(scopeId)
            val insertedIds = navigationGraphDao.insertNavigationGraphs(entities.navigationGraphs)
            // The timestamp is saved only when rows came back inserted. After a failure the stored
            // string still differs from the batch, so a retry is not skipped.
            if (insertedIds.isNotEmpty()) {
                // A result of -1 means no row was inserted, so the existing one is updated
                if (modifiedAtDao.insertLastModified(
                    ModifiedAtEntity(
                        scopeId = scopeId,
                        navigationGraphsLastModified = entities.modifiedAt)
                ) == -1L) modifiedAtDao.updateNavigationGraphsLastModified(scopeId, entities.modifiedAt)
                callback.onSuccess()
            } else {
                callback.onFailed(DataError.FAIL_TO_INSERT_NAVIGATION_GRAPH)
            }
        } else {
            callback.onSuccess()
        }
    }

    override fun getAll(callback: GetCallback<in List<NavigationGraphEntity>>) {
        val list = navigationGraphDao.getAllNavigationGraphs()
        if (list.isNotEmpty()) {
            callback.onLoaded(list)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_NAVIGATION_GRAPHS_FOUND)
        }
    }

    override fun getNavigationGraphById(id: Int, callback: GetCallback<in NavigationGraphEntity>) {
        val entity = navigationGraphDao.getNavigationGraphById(id)
        if (entity != null) {
            callback.onLoaded(entity)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_NAVIGATION_GRAPH_FOUND)
        }
    }

    override fun getNavigationGraphsByScopeId(scopeId: Int, callback: GetCallback<in NavigationGraphs>) {
        val lastModified = modifiedAtDao.getNavigationGraphsLastModified(scopeId) ?: getDefaultModifiedAt()
        val list = navigationGraphDao.getNavigationGraphsByScopeId(scopeId)
        if (list.isNotEmpty()) {
            callback.onLoaded(NavigationGraphs(modifiedAt = lastModified, navigationGraphs = list))
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_NAVIGATION_GRAPHS_FOUND_BY_ID)
        }
    }

    /**
     * Removes all graphs and resets the graphs timestamp through the update overload without a
     * scope id.
     */
    override fun deleteNavigationGraphs() {
        navigationGraphDao.deleteAllNavigationGraphs()
        modifiedAtDao.updateNavigationGraphsLastModified(getDefaultModifiedAt())
    }

    override fun deleteNavigationGraphsByScopeId(scopeId: Int) {
        // After this reset, the next insert for the scope is treated as changed unless its
        // modifiedAt equals the default value.
        navigationGraphDao.deleteNavigationGraphsByScopeId(scopeId)
        modifiedAtDao.updateNavigationGraphsLastModified(scopeId, getDefaultModifiedAt())
    }
}
