/*
 * Gson-mapped response model that adds to ScopeModel a collection of entries, each carrying only
 * an integer id, read from the couponConfigDTOs key.
 */
package com.brinovo.android.backspin.common.model.leaflet;

import com.brinovo.android.backspin.common.model.venue.ScopeModel;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;

public class CouponLeafletDownload extends ScopeModel {

    /**
     * Has no initializer, so it stays null when the key is absent, and getLinks returns it
     * unchanged.
     */
    @SerializedName("couponConfigDTOs")
    private Collection<Link> mLinks;

    public Collection<Link> getLinks() {
        return mLinks;
    }

    @SuppressWarnings("WeakerAccess")
    public class Link {

        @SerializedName("id")
        private int mId;

        public int getId() {
            return mId;
        }
    }
}
