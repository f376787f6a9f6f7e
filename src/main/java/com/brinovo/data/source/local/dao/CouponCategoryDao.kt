/*
 * Room access to the CouponCategory table, adding lookups by id or scope, whole-table and
 * per-scope deletes, and a bulk REPLACE insert to the inherited BaseDao methods.
 */
package com.brinovo.data.source.local.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brinovo.data.entities.CouponCategoryEntity

/**
 * Data Access Object for the `CouponCategory` table.
 */
@Dao
interface CouponCategoryDao : BaseDao<CouponCategoryEntity> {

    @Query("DELETE FROM CouponCategory")
    fun deleteAllCouponCategories()

    /**
     * Removes only this scope's categories; other scopes are untouched.
     */
    @Query("DELETE FROM CouponCategory WHERE scopeId = :scopeId")
    fun deleteCouponCategoriesByScopeId(scopeId: Int)

    @Query("SELECT * FROM CouponCategory")
    fun getAllCouponCategories(): List<CouponCategoryEntity>

    /**
     * Returns null when no category has this id.
     */
    @Query("SELECT * FROM CouponCategory WHERE id = :couponCategoryId")
    fun getCouponCategoryById(couponCategoryId: Int): CouponCategoryEntity?

    @Query("SELECT * FROM CouponCategory WHERE scopeId = :scopeId")
    fun getCouponCategoriesByScopeId(scopeId: Int): List<CouponCategoryEntity>

    /**
     * Conflicting rows are replaced rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCouponCategories(couponCategories: List<CouponCategoryEntity>): LongArray
}
