/*
 * Room access to the VenueOffer table: reads by scope, by scope and offerType, by id, or all rows,
 * deletes one scope's offers or all of them, and inserts lists with replacement.
 */
package com.brinovo.data.source.local.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brinovo.data.entities.VenueOfferEntity

@Dao
interface VenueOfferDao : BaseDao<VenueOfferEntity> {

    @Query("SELECT * FROM VenueOffer")
    fun getAllVenueOffers(): List<VenueOfferEntity>

    @Query("SELECT * FROM VenueOffer WHERE scopeId = :scopeId")
    fun getVenueOffersByScopeId(scopeId: Int): List<VenueOfferEntity>

    @Query("SELECT * FROM VenueOffer WHERE id = :venueOfferId")
    fun getVenueOfferById(venueOfferId: Int): VenueOfferEntity?

    @Query("SELECT * FROM VenueOffer WHERE scopeId = :scopeId AND offerType = :type")
    fun getVenueOffersByType(scopeId: Int, type: String): List<VenueOfferEntity>

    /**
     * REPLACE on insert only overwrites rows with matching keys, so offers missing from a new list
     * stay in the table unless their scope is cleared here first.
     */
    @Query("DELETE FROM VenueOffer WHERE scopeId = :scopeId")
    fun deleteVenueOffersByScopeId(scopeId: Int)

    @Query("DELETE FROM VenueOffer")
    fun deleteAllVenueOffers()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVenueOffers(venueOffers: List<VenueOfferEntity>): LongArray
}
