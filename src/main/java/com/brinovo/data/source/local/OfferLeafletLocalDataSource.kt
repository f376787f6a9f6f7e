/*
 * Caches one offer leaflet per scope in SharedPreferences as a string of links, keyed by
 * connection identifier and scope id. get decodes it through Converters and treats an empty
 * leaflet as unavailable; save encodes and writes, then reads back through get to confirm the
 * write.
 */
package com.brinovo.data.source.local

import android.content.SharedPreferences

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.Converters
import com.brinovo.data.entities.LinkEntity
import com.brinovo.data.entities.OfferLeafletEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.OfferLeafletDataSource

class OfferLeafletLocalDataSource(private val connectionIdentifier: String,
                                  private val sharedPreferences: SharedPreferences) : OfferLeafletDataSource {

    override fun get(scopeId: Int, callback: GetCallback<OfferLeafletEntity>) {
        val converters = Converters()
        // A missing key yields the string form of an empty list, so it decodes like an empty
        // leaflet and ends in onDataNotAvailable, not a null.
        val offerLeafletLinks = sharedPreferences.getString("${connectionIdentifier}_${scopeId}_offer_leaflet", emptyList<LinkEntity>().toString())!!
        val offerLeaflet = OfferLeafletEntity(converters.linksFromString(offerLeafletLinks))

        if (offerLeaflet.venueOffers.isNotEmpty()) {
            callback.onLoaded(offerLeaflet)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_LEAFLETS_FOUND)
        }
    }

    override fun save(scopeId: Int, offerLeaflet: OfferLeafletEntity, callback: GetCallback<OfferLeafletEntity>) {
        val converters = Converters()
        val offerLeafletLinks = converters.fromLinks(offerLeaflet.venueOffers)
        // apply updates the in-memory preferences at once, so the get just below already sees the
        // new value.
        sharedPreferences.edit().putString("${connectionIdentifier}_${scopeId}_offer_leaflet", offerLeafletLinks).apply()

        get(scopeId, object: GetCallback<OfferLeafletEntity>{
            override fun onLoaded(data: OfferLeafletEntity) {
                callback.onLoaded(data)
            }

            override fun onDataNotAvailable(error: DataError) {
                // Empty leaflets always read back as unavailable, so an empty save counts as
                // success and echoes the input; only a non-empty save that reads back empty fails.
                if (offerLeaflet.venueOffers.isEmpty()) {
                    callback.onLoaded(offerLeaflet)
                } else {
                    callback.onDataNotAvailable(DataError.FAIL_TO_INSERT_LEAFLETS)
                }
            }
        })
    }

    override fun delete() {
        // Clears every key in this preferences file, not only this connection's keys.
        sharedPreferences.edit().clear().apply()
    }

    override fun deleteByScopeId(scopeId: Int) {
        sharedPreferences.edit().remove("${connectionIdentifier}_${scopeId}_offer_leaflet").apply()
    }
}
