/*
 * Builds a request body that Gson serializes as a couponConfigDTOs array, wrapping each given
 * integer id in a Link whose id is sent as a JSON string.
 */
package com.brinovo.android.backspin.common.model.leaflet;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class CouponLeafletUpload {

    @SerializedName("couponConfigDTOs")
    private Collection<Link> mLinks = new LinkedList<>();

    /**
     * Appends in input order, and an empty list yields an empty array. A null element fails when
     * it is unboxed to int for Link.
     */
    @SuppressWarnings("unused")
    public CouponLeafletUpload(List<Integer> couponIds) {
        for (Integer couponId : couponIds) {
            mLinks.add(new Link(couponId));
        }
    }

    @SuppressWarnings("unused")
    public static class Link {

        @SerializedName("id")
        private String mId;

        /**
         * For example, 42 becomes "42".
         */
        public Link(int couponId) {
            mId = String.valueOf(couponId);
        }
    }
}
