/*
 * Reads a scope's ModifiedAtEntity row from ModifiedAtDao, either through a callback that turns a
 * missing row into NO_LOCAL_ROOT_SCOPE_DATA_MODIFIED_AT_FOUND or directly as a nullable value for
 * synchronous callers.
 */
package com.brinovo.data.source.local

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.ModifiedAtEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.ModifiedAtDataSource
import com.brinovo.data.source.local.dao.ModifiedAtDao

class ModifiedAtLocalDataSource(
    private val modifiedAtDao: ModifiedAtDao
) : ModifiedAtDataSource.Local {

    override fun get(scopeId: Int, callback: GetCallback<in ModifiedAtEntity>) {
        val rootScopeData = modifiedAtDao.getLastModified(scopeId)
        if (rootScopeData != null) {
            callback.onLoaded(rootScopeData)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_ROOT_SCOPE_DATA_MODIFIED_AT_FOUND)
        }
    }

    /**
     * Returns null for a scope that has no row.
     */
    override fun get(scopeId: Int): ModifiedAtEntity? = modifiedAtDao.getLastModified(scopeId)
}
