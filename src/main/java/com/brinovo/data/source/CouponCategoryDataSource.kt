/*
 * Defines local storage for coupon categories keyed by scope id: single and per-scope reads,
 * per-scope inserts and deletes, a read of all rows, and a last-modified string per scope.
 */
package com.brinovo.data.source

import com.brinovo.data.entities.CouponCategories
import com.brinovo.data.entities.CouponCategoryEntity

interface CouponCategoryDataSource {

    interface Local{
        fun getCouponCategoryById(id: Int, callback: GetCallback<CouponCategoryEntity>)
        fun getCouponCategoriesByScopeId(scopeId: Int, callback: GetCallback<CouponCategories>)
        fun insertCouponCategories(scopeId: Int, entities: CouponCategories, callback: InsertDataCallback)
        fun deleteCouponCategoriesByScopeId(scopeId: Int)
        /**
         * Delivers the stamp as a String through the callback.
         */
        fun getCouponCategoryLastModified(scopeId: Int, callback: GetCallback<String>)
        fun getAll(callback: GetCallback<List<CouponCategoryEntity>>)
        fun deleteCouponCategories()
    }
}
