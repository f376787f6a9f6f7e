package com.brinovo.android.backspin.common.model.collection;

import com.brinovo.android.backspin.common.model.coupon.CouponCategory;

/**
 * A collection of coupon categories as retrieved from the Backspin Cloud
 */
public class CouponCategories extends RootScopeDataCollection<CouponCategory> {
}
