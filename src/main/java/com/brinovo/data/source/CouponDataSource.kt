/*
 * Defines local storage for coupons keyed by scope id, with reads by id, by scope or for all,
 * per-scope insert and delete, a full delete, and a per-scope last-modified string.
 */
package com.brinovo.data.source

import com.brinovo.data.entities.CouponEntity
import com.brinovo.data.entities.Coupons

interface CouponDataSource {

    interface Local {
        fun getCouponById(id: Int, callback: GetCallback<CouponEntity>)
        fun getCouponsByScopeId(scopeId: Int, callback: GetCallback<Coupons>)
        fun insertCoupons(scopeId: Int, entities: Coupons, callback: InsertDataCallback)
        fun deleteCouponsByScopeId(scopeId: Int)
        fun deleteCoupons()
        fun getCouponLastModified(scopeId: Int, callback: GetCallback<String>)
        fun getAll(callback: GetCallback<List<CouponEntity>>)
    }
}
