/*
 * Room access to the Coupon table, adding scope- and id-based queries, deletes and a bulk REPLACE
 * insert to the inherited BaseDao methods.
 */
package com.brinovo.data.source.local.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brinovo.data.entities.CouponEntity

/**
 * Data Access Object for the `Coupon` table.
 */
@Dao
interface CouponDao : BaseDao<CouponEntity> {

    @Query("DELETE FROM Coupon")
    fun deleteAllCoupons()

    /**
     * Deletes only the given scope's coupons.
     */
    @Query("DELETE FROM Coupon WHERE scopeId = :scopeId")
    fun deleteCouponsByScopeId(scopeId: Int)

    @Query("SELECT * FROM Coupon")
    fun getAllCoupons(): List<CouponEntity>

    /**
     * Returns null when no coupon matches.
     */
    @Query("SELECT * FROM Coupon WHERE id = :couponId")
    fun getCouponById(couponId: Int): CouponEntity?

    @Query("SELECT * FROM Coupon WHERE scopeId = :scopeId")
    fun getCouponsByScopeId(scopeId: Int): List<CouponEntity>

    /**
     * Conflicting rows are overwritten; row ids are returned in input order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCoupons(coupons: List<CouponEntity>): LongArray
}
