package net.jaltavo.proximity.sdk.sync.network

import net.jaltavo.proximity.sdk.core.persistence.dao.DbAssetUuid
import net.jaltavo.proximity.sdk.core.persistence.dao.DbPlace

/**
 * Places of one tile; their beacons carry a numeric key into uuids instead of the uuid itself.
 */
class MetaDataResponse {
    var uuids: List<DbAssetUuid> = ArrayList()
    var places: List<DbPlace> = ArrayList()

    fun mapOfUuids(): Map<Long, String> =
        uuids
            .filter { it._id != null && it.uuid != null }
            .associate { Pair(it._id!!, it.uuid!!) }
}
