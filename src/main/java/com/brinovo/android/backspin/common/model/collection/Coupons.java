package com.brinovo.android.backspin.common.model.collection;

import com.brinovo.android.backspin.common.model.coupon.Coupon;

/**
 * A collection of coupons as retrieved from the Backspin Cloud
 */
public class Coupons extends RootScopeDataCollection<Coupon> {
}
