/*
 * Gson target linking a car to its dealer location: a key, a link, and the embedded DealerLocation
 * whose items hold phone numbers and position. The setters let it be filled without JSON.
 */
package de.renvaren.audiwebview.vtp.data;

import com.google.gson.annotations.SerializedName;

public class HypermediaDealerLocation {

    @SerializedName("key")
    String mKey;

    @SerializedName("href")
    String mHref;

    @SerializedName("dealerLocation")
    DealerLocation mDealerLocation;

    public String getKey() {
        return mKey;
    }

    public void setKey(String mKey) {
        this.mKey = mKey;
    }

    public String getHref() {
        return mHref;
    }

    public void setHref(String mHref) {
        this.mHref = mHref;
    }

    public DealerLocation getDealerLocation() {
        return mDealerLocation;
    }

    public void setDealerLocation(DealerLocation mDealerLocation) {
        this.mDealerLocation = mDealerLocation;
    }
}
