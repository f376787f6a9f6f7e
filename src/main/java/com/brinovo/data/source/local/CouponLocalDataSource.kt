/*
 * Caches coupons per scope, rewriting a scope only when the incoming last-modified value differs
 * from the one stored in the shared modified-at row. It follows the same delete, insert and
 * timestamp-upsert order as the coupon category source, and reads pair a scope's coupons with its
 * timestamp or the default from getDefaultModifiedAt. Delete methods reset the coupon timestamps
 * so a following insert is not skipped.
 */
package com.brinovo.data.source.local

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.network.getDefaultModifiedAt
import com.brinovo.data.entities.CouponEntity
import com.brinovo.data.entities.Coupons
import com.brinovo.data.entities.ModifiedAtEntity
import com.brinovo.data.source.CouponDataSource
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback
import com.brinovo.data.source.local.dao.CouponDao
import com.brinovo.data.source.local.dao.ModifiedAtDao

class CouponLocalDataSource(
    private val couponDao: CouponDao,
    private val modifiedAtDao: ModifiedAtDao
) : CouponDataSource.Local {

    /**
     * Clears the coupon timestamp of every scope together with all coupons.
     */
    override fun deleteCoupons() {
        couponDao.deleteAllCoupons()

        modifiedAtDao.updateCouponsLastModified(getDefaultModifiedAt())
    }

    override fun deleteCouponsByScopeId(scopeId: Int) {
        couponDao.deleteCouponsByScopeId(scopeId)

        modifiedAtDao.updateCouponsLastModified(scopeId, getDefaultModifiedAt())
    }

    /**
     * Falls back to the default when the scope has no row; an empty string leads to
     * onDataNotAvailable.
     */
    override fun getCouponLastModified(scopeId: Int, callback: GetCallback<in String>) {
        val modifiedAt = modifiedAtDao.getCouponsLastModified(scopeId) ?: getDefaultModifiedAt()
        if (modifiedAt.isNotEmpty()) {
            callback.onLoaded(modifiedAt)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_COUPONS_MODIFIED_AT_FOUND)
        }

    }

    /**
     * A null stored value never equals the incoming one, so a first sync for a scope always
     * writes; an equal value ends in onSuccess with nothing written.
     */
    override fun insertCoupons(scopeId: Int, entities: Coupons, callback: InsertDataCallback) {
        val modifiedAt = modifiedAtDao.getCouponsLastModified(scopeId)

        if (entities.modifiedAt != modifiedAt) {
            // Old coupons of the scope are removed before inserting, so a failed insert leaves the
            // scope empty but keeps the old timestamp, letting the next sync retry.
            couponDao.deleteCouponsByScopeId(scopeId)

            val insertedValues = couponDao.insertCoupons(entities.coupons)
            if (insertedValues.isEmpty()) {
                callback.onFailed(DataError.FAIL_TO_INSERT_COUPON)
                return
            }

            // Only the coupons column is set here; when the row already exists (-1) the update
            // below changes that column alone and keeps the other timestamps.
            val insertedModifiedAt = modifiedAtDao.insertLastModified(
                ModifiedAtEntity(scopeId = scopeId, couponsLastModified = entities.modifiedAt)
            )

            if (insertedModifiedAt == -1L) {
                modifiedAtDao.updateCouponsLastModified(scopeId, entities.modifiedAt)
            }
            callback.onSuccess()
        } else {
            callback.onSuccess()
        }
    }

    override fun getAll(callback: GetCallback<in List<CouponEntity>>) {
        val entities = couponDao.getAllCoupons()
        if (entities.isNotEmpty()) {
            callback.onLoaded(entities)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_COUPONS_FOUND)
        }
    }

    override fun getCouponById(id: Int, callback: GetCallback<in CouponEntity>) {
        val entity = couponDao.getCouponById(id)
        if (entity != null) {
            callback.onLoaded(entity)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_COUPON_FOUND)
        }
    }

    /**
     * No coupons for the scope means no data, even when a timestamp is stored.
     */
    override fun getCouponsByScopeId(scopeId: Int, callback: GetCallback<in Coupons>) {
        val couponModifiedAt = modifiedAtDao.getCouponsLastModified(scopeId) ?: getDefaultModifiedAt()
        val coupons = couponDao.getCouponsByScopeId(scopeId)

        if (coupons.isNotEmpty()) {
            callback.onLoaded(Coupons(modifiedAt = couponModifiedAt, coupons = coupons))
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_COUPONS_FOUND_BY_ID)
        }
    }

}
