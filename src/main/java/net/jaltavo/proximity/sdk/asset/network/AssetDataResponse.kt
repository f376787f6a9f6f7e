/*
 * Holds parsed asset data and turns its uuid records into an id-to-uuid map.
 */
package net.jaltavo.proximity.sdk.asset.network

import net.jaltavo.proximity.sdk.core.di.FieldAnnotation
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAssetGroup
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAssetUuid

class AssetDataResponse {
    @field:FieldAnnotation
    var uuids: List<DbAssetUuid> = ArrayList()
    var assetGroups: List<DbAssetGroup> = ArrayList()

    /**
     * Drops records missing an id or uuid; for a repeated id the later record's uuid wins.
     */
    fun getMapOfUuids(): Map<Long, String> =
        uuids
            .filter { it._id != null && it.uuid != null }
            .map {
                Pair(it._id!!, it.uuid!!)
            }
            .toMap()
}
