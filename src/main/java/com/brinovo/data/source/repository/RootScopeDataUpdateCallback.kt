/*
 * After a remote-to-local write ends, reports root scope data to a GetCallback. When the write
 * succeeds, local data is read again through the repository and missing members are filled by
 * initRootScopeData. When the write fails, or the reread is not available, the stored result is
 * reported instead. The callback always receives onLoaded and never onDataNotAvailable.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.RootVenueMembers
import com.brinovo.data.entities.RootScopeData
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback

class RootScopeDataUpdateCallback (
    private val repository: RootScopeDataRepository,
        private val scopeId: Int,
        private val membersToIgnore: List<RootVenueMembers>,
        private val callback: GetCallback<RootScopeData>,
        private val result: RootScopeData) : InsertDataCallback  {

    override fun onSuccess() {
        //Return new db data if writing operation was successful
        repository.getLocalRootScopeData(scopeId, membersToIgnore, object : GetCallback<RootScopeData> {
            override fun onLoaded(data: RootScopeData) {
                val rootScopeData = repository.initRootScopeData(data)
                callback.onLoaded(rootScopeData)
            }

            override fun onDataNotAvailable(error: DataError) {
                // A failed reread is not passed on as an error. The caller still gets onLoaded,
                // this time with the fallback result.
                callback.onLoaded(result)
            }

        })
    }

    override fun onFailed(error: DataError) {
        //Return db data if writing operation was not successful
        callback.onLoaded(result)
    }
}
