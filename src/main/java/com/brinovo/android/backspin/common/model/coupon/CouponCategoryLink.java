/*
 * Links a Coupon to a CouponCategory, keeping the parent in a typed field while also passing it to
 * Link.
 */
package com.brinovo.android.backspin.common.model.coupon;

import com.brinovo.android.backspin.common.model.Link;

public class CouponCategoryLink extends Link<Coupon, CouponCategory> {

    /**
     * Transient, so Gson leaves it null until setParent is called.
     */
    protected transient Coupon mParent;

    public CouponCategoryLink(String parentId, String childId, int scopeId) {
        super(parentId, childId, scopeId);
    }

    @Override
    public Coupon getParent() {
        return mParent;
    }

    @Override
    public void setParent(Coupon parent) {
        super.setParent(parent);
        mParent = parent;
    }
}
