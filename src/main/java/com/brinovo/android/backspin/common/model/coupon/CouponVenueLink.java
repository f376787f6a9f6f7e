/*
 * Links a Coupon to a Venue, storing the parent both in Link and in a typed field here.
 */
package com.brinovo.android.backspin.common.model.coupon;

import com.brinovo.android.backspin.common.model.Link;
import com.brinovo.android.backspin.common.model.venue.Venue;

public class CouponVenueLink  extends Link<Coupon, Venue> {

    /**
     * Transient, so Gson leaves it null; getParent returns null until setParent has been called.
     */
    protected transient Coupon mParent;

    public CouponVenueLink(String parentId, String childId, int scopeId) {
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
