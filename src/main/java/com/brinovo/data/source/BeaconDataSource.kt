/*
 * Defines local storage for beacons keyed by scope id, with reads by id, by scope or for all,
 * writes and deletes per scope, and a per-scope last-modified string.
 */
package com.brinovo.data.source

import com.brinovo.data.entities.BeaconEntity
import com.brinovo.data.entities.Beacons

interface BeaconDataSource {

    interface Local {
        fun getBeaconById(id: Int, callback: GetCallback<BeaconEntity>)
        fun getBeaconsByScopeId(scopeId: Int, callback: GetCallback<Beacons>)
        /**
         * Writes a whole Beacons set for one scope.
         */
        fun insertBeacons(scopeId: Int, entities: Beacons, callback: InsertDataCallback)
        fun deleteBeaconsByScopeId(scopeId: Int)
        fun getBeaconLastModified(scopeId: Int, callback: GetCallback<String>)
        fun getAll(callback: GetCallback<List<BeaconEntity>>)
        fun deleteBeacons()
    }
}
