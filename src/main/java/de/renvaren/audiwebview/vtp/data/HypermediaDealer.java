/*
 * Gson target wrapping the dealer reference of a car: a key plus the embedded DealerData read from
 * the JSON field "dealer".
 */
package de.renvaren.audiwebview.vtp.data;

import com.google.gson.annotations.SerializedName;

public class HypermediaDealer {

    @SerializedName("key")
    String mKey;

    @SerializedName("dealer")
    DealerData mData;

    public String getKey() {
        return mKey;
    }

    public void setKey(String mKey) {
        this.mKey = mKey;
    }

    public DealerData getData() {
        return mData;
    }

    public void setData(DealerData mData) {
        this.mData = mData;
    }
}
