/*
 * Gson target for the dealer reference inside a car record, holding a key, a country and an id
 * field named hid; all three are plain strings with getters and setters.
 */
package de.renvaren.audiwebview.vtp.data;

import com.google.gson.annotations.SerializedName;

public class DealerData {
    @SerializedName("key")
    String mKey;

    @SerializedName("country")
    String mCountry;

    @SerializedName("hid")
    String mHid;

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getHid() {
        return mHid;
    }

    public void setHid(String hid) {
        mHid = hid;
    }
}
