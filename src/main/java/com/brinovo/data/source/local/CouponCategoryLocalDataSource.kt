/*
 * Caches coupon categories per scope and skips rewriting them when the incoming set carries the
 * same last-modified value as the one already stored. A replacing write deletes the scope's
 * categories, inserts the new ones and then records the new timestamp in the shared modified-at
 * row. Reads pair the categories of a scope with its stored timestamp, falling back to
 * getDefaultModifiedAt when none exists. The delete methods reset the timestamps as well, so a
 * later insert is never skipped against an old value.
 */
package com.brinovo.data.source.local

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.network.getDefaultModifiedAt
import com.brinovo.data.entities.CouponCategories
import com.brinovo.data.entities.CouponCategoryEntity
import com.brinovo.data.entities.ModifiedAtEntity
import com.brinovo.data.source.CouponCategoryDataSource
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback
import com.brinovo.data.source.local.dao.CouponCategoryDao
import com.brinovo.data.source.local.dao.ModifiedAtDao

class CouponCategoryLocalDataSource(
    private val couponCategoryDao: CouponCategoryDao,
    private val modifiedAtDao: ModifiedAtDao
) : CouponCategoryDataSource.Local {

    /**
     * Resets the category timestamp of every scope, so any following insert compares against the
     * default value and rewrites.
     */
    override fun deleteCouponCategories() {
        couponCategoryDao.deleteAllCouponCategories()

        modifiedAtDao.updateCouponCategoriesLastModified(getDefaultModifiedAt())
    }

    /**
     * Only this scope's categories and timestamp are reset; other scopes keep both.
     */
    override fun deleteCouponCategoriesByScopeId(scopeId: Int) {
        couponCategoryDao.deleteCouponCategoriesByScopeId(scopeId)

        modifiedAtDao.updateCouponCategoriesLastModified(scopeId, getDefaultModifiedAt())
    }

    /**
     * A missing row yields the default value; no data is reported only if that value is an empty
     * string.
     */
    override fun getCouponCategoryLastModified(scopeId: Int, callback: GetCallback<in String>) {
        val modifiedAt = modifiedAtDao.getCouponCategoriesLastModified(scopeId) ?: getDefaultModifiedAt()
        if (modifiedAt.isNotEmpty()) {
            callback.onLoaded(modifiedAt)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_COUPON_CATEGORIES_MODIFIED_AT_FOUND)
        }

    }

    /**
     * The stored value is nullable, so a scope with no row always differs and is written. Example:
     * stored "X", incoming "X" gives onSuccess with no writes; incoming "Y" deletes the old rows
     * and inserts the new ones.
     */
    override fun insertCouponCategories(scopeId: Int, entities: CouponCategories, callback: InsertDataCallback) {
        val modifiedAt = modifiedAtDao.getCouponCategoriesLastModified(scopeId)

        if (entities.modifiedAt != modifiedAt) {
            // Deleting first drops categories no longer present in the incoming set; if the insert
            // below then fails, the scope is left empty while the old timestamp stays, so the next
            // call with the same data retries.
            couponCategoryDao.deleteCouponCategoriesByScopeId(scopeId)

            // An empty incoming list also produces an empty result here and is reported as a
            // failure after the delete.
            val insertedValues = couponCategoryDao.insertCouponCategories(entities.couponCategories)
            if (insertedValues.isEmpty()) {
                callback.onFailed(DataError.FAIL_TO_INSERT_COUPON_CATEGORY)
                return
            }

            val insertedModifiedAt = modifiedAtDao.insertLastModified(
                    ModifiedAtEntity(
                        scopeId = scopeId,
                        couponCategoriesLastModified = entities.modifiedAt
                )
            )

            // Same upsert as elsewhere: -1 means the row exists, so only the categories column is
            // changed.
            if (insertedModifiedAt == -1L) {
                modifiedAtDao.updateCouponCategoriesLastModified(scopeId, entities.modifiedAt)
            }
            callback.onSuccess()
        } else {
            // Equal timestamps are reported as success because the cached categories already
            // match.
            callback.onSuccess()
        }
    }

    override fun getAll(callback: GetCallback<in List<CouponCategoryEntity>>) {
        val entities = couponCategoryDao.getAllCouponCategories()
        if (entities.isNotEmpty()) {
            callback.onLoaded(entities)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_COUPON_CATEGORIES_FOUND)
        }
    }

    override fun getCouponCategoryById(id: Int, callback: GetCallback<in CouponCategoryEntity>) {
        val entity = couponCategoryDao.getCouponCategoryById(id)
        if (entity != null) {
            callback.onLoaded(entity)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_COUPON_CATEGORY_FOUND)
        }
    }

    /**
     * Categories are returned only if the scope has rows, whatever timestamp is stored.
     */
    override fun getCouponCategoriesByScopeId(scopeId: Int, callback: GetCallback<in CouponCategories>) {
        val couponModifiedAt = modifiedAtDao.getCouponCategoriesLastModified(scopeId) ?: getDefaultModifiedAt()
        val couponCategories = couponCategoryDao.getCouponCategoriesByScopeId(scopeId)

        if (couponCategories.isNotEmpty()) {
            callback.onLoaded(CouponCategories(modifiedAt = couponModifiedAt, couponCategories = couponCategories))
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_COUPON_CATEGORIES_FOUND_BY_ID)
        }
    }

}
