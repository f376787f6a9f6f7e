/*
 * Room access to the ModifiedAt table, which holds rows looked up by scopeId with one
 * last-modified stamp column per cached data kind. Each column has a scoped getter that returns
 * null when the scope has no row, a scoped setter, and an unscoped setter that writes every row.
 * Setters never create rows, so a row must first come from insertLastModified or a BaseDao insert.
 * VenueOfferLocalDataSource inserts with IGNORE and falls back to the scoped update when the row
 * already exists.
 */
package com.brinovo.data.source.local.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brinovo.data.entities.ModifiedAtEntity

/**
 * Data Access Object for the `ModifiedAt` table.
 */
@Dao
interface ModifiedAtDao : BaseDao<ModifiedAtEntity> {

    /**
     * After this, every scoped getter returns null until rows are inserted again.
     */
    @Query("DELETE FROM ModifiedAt")
    fun deleteAll()

    /**
     * BaseDao.insert replaces a conflicting row, which would overwrite its other stamp columns.
     * This insert instead ignores the conflict and returns -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertLastModified(modifiedAtEntity: ModifiedAtEntity): Long

    /**
     * Returns the whole row for the scope, or null when none exists.
     */
    @Query("SELECT * FROM ModifiedAt WHERE scopeId = :scopeId")
    fun getLastModified(scopeId: Int): ModifiedAtEntity?

    @Query("SELECT beaconsLastModified FROM ModifiedAt WHERE scopeId = :scopeId")
    fun getBeaconsLastModified(scopeId: Int): String?

    @Query("SELECT couponCategoriesLastModified FROM ModifiedAt WHERE scopeId = :scopeId")
    fun getCouponCategoriesLastModified(scopeId: Int): String?

    @Query("SELECT couponsLastModified FROM ModifiedAt WHERE scopeId = :scopeId")
    fun getCouponsLastModified(scopeId: Int): String?

    @Query("SELECT levelsLastModified FROM ModifiedAt WHERE scopeId = :scopeId")
    fun getLevelsLastModified(scopeId: Int): String?

    @Query("SELECT navigationGraphsLastModified FROM ModifiedAt WHERE scopeId = :scopeId")
    fun getNavigationGraphsLastModified(scopeId: Int): String?

    @Query("SELECT notificationConfigsLastModified FROM ModifiedAt WHERE scopeId = :scopeId")
    fun getNotificationConfigsLastModified(scopeId: Int): String?

    @Query("SELECT venuesLastModified FROM ModifiedAt WHERE scopeId = :scopeId")
    fun getVenuesLastModified(scopeId: Int): String?

    @Query("SELECT venueOffersLastModified FROM ModifiedAt WHERE scopeId = :scopeId")
    fun getVenueOffersLastModified(scopeId: Int): String?

    @Query("SELECT venueCategoriesLastModified FROM ModifiedAt WHERE scopeId = :scopeId")
    fun getVenueCategoriesLastModified(scopeId: Int): String?

    @Query("UPDATE ModifiedAt SET beaconsLastModified = :lastModified WHERE scopeId = :scopeId")
    fun updateBeaconsLastModified(scopeId: Int, lastModified: String)

    /**
     * A scoped setter changes one column of the matching row; if the scope has no row, it updates
     * nothing and raises no error. Example: after a row for scope 3 is inserted,
     * updateCouponsLastModified(3, s) changes only couponsLastModified.
     */
    @Query("UPDATE ModifiedAt SET couponCategoriesLastModified = :lastModified WHERE scopeId = :scopeId")
    fun updateCouponCategoriesLastModified(scopeId: Int, lastModified: String)

    @Query("UPDATE ModifiedAt SET couponsLastModified = :lastModified WHERE scopeId = :scopeId")
    fun updateCouponsLastModified(scopeId: Int, lastModified: String)

    @Query("UPDATE ModifiedAt SET levelsLastModified = :lastModified WHERE scopeId = :scopeId")
    fun updateLevelsLastModified(scopeId: Int, lastModified: String)

    @Query("UPDATE ModifiedAt SET navigationGraphsLastModified = :lastModified WHERE scopeId = :scopeId")
    fun updateNavigationGraphsLastModified(scopeId: Int, lastModified: String)

    @Query("UPDATE ModifiedAt SET notificationConfigsLastModified = :lastModified WHERE scopeId = :scopeId")
    fun updateNotificationConfigsLastModified(scopeId: Int, lastModified: String)

    @Query("UPDATE ModifiedAt SET venuesLastModified = :lastModified WHERE scopeId = :scopeId")
    fun updateVenuesLastModified(scopeId: Int, lastModified: String)

    /**
     * VenueOfferLocalDataSource calls this when insertLastModified returns -1. It also uses it to
     * reset a single scope's stamp after deleting that scope's offers.
     */
    @Query("UPDATE ModifiedAt SET venueOffersLastModified = :lastModified WHERE scopeId = :scopeId")
    fun updateVenueOffersLastModified(scopeId: Int, lastModified: String)

    @Query("UPDATE ModifiedAt SET venueCategoriesLastModified = :lastModified WHERE scopeId = :scopeId")
    fun updateVenueCategoriesLastModified(scopeId: Int, lastModified: String)

    // --- Generic ---

    @Query("UPDATE ModifiedAt SET beaconsLastModified = :lastModified")
    fun updateBeaconsLastModified(lastModified: String)

    /**
     * Unscoped setters have no WHERE clause and overwrite the column in every row. With rows for
     * scopes 1 and 2, one call changes both.
     */
    @Query("UPDATE ModifiedAt SET couponCategoriesLastModified = :lastModified")
    fun updateCouponCategoriesLastModified(lastModified: String)

    @Query("UPDATE ModifiedAt SET couponsLastModified = :lastModified")
    fun updateCouponsLastModified(lastModified: String)

    @Query("UPDATE ModifiedAt SET levelsLastModified = :lastModified")
    fun updateLevelsLastModified(lastModified: String)

    @Query("UPDATE ModifiedAt SET navigationGraphsLastModified = :lastModified")
    fun updateNavigationGraphsLastModified(lastModified: String)

    @Query("UPDATE ModifiedAt SET notificationConfigsLastModified = :lastModified")
    fun updateNotificationConfigsLastModified(lastModified: String)

    @Query("UPDATE ModifiedAt SET venuesLastModified = :lastModified")
    fun updateVenuesLastModified(lastModified: String)

    /**
     * VenueOfferLocalDataSource.deleteVenueOffers uses this to reset every scope's venue-offer
     * stamp after clearing all offers.
     */
    @Query("UPDATE ModifiedAt SET venueOffersLastModified = :lastModified")
    fun updateVenueOffersLastModified(lastModified: String)

    @Query("UPDATE ModifiedAt SET venueCategoriesLastModified = :lastModified")
    fun updateVenueCategoriesLastModified(lastModified: String)
}
