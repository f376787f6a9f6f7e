/*
 * Defines the offer leaflet contract per scope: a Remote side that saves and fetches one leaflet,
 * and a top-level API that also deletes, for all scopes or for one.
 */
package com.brinovo.data.source

import com.brinovo.data.entities.OfferLeafletEntity

interface OfferLeafletDataSource {

    interface Remote {
        /**
         * The save callback receives a leaflet entity.
         */
        fun save(scopeId: Int, offerLeaflet: OfferLeafletEntity, callback: GetCallback<OfferLeafletEntity>)
        fun get(scopeId: Int, callback: GetCallback<OfferLeafletEntity>)
    }

    fun save(scopeId: Int, offerLeaflet: OfferLeafletEntity, callback: GetCallback<OfferLeafletEntity>)
    fun get(scopeId: Int, callback: GetCallback<OfferLeafletEntity>)
    fun delete()
    fun deleteByScopeId(scopeId: Int)
}
