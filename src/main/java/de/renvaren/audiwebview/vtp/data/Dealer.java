/*
 * Gson target for a dealer: fixed fields come straight from JSON, while phone numbers and position
 * live in the generic items list and are found by key. getPosition parses a nested position item
 * into a LatLng and caches it, and setItems clears that cache so a replaced list is read again.
 * Every lookup goes through Pair.lookupSubvalueByKey, so the first item with a matching key wins.
 */
package de.renvaren.audiwebview.vtp.data;

import android.text.TextUtils;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Dealer {

    public static final String PHONE_KEY = "phone";
    public static final String COPHONE_KEY = "cophone";
    public static final String POSITION_KEY = "position";
    public static final String LATITUDE_KEY = "latitude";
    public static final String LONGITUDE_KEY = "longitude";

    @SerializedName("key")
    String mKey;

    @SerializedName("country")
    String mCountry;

    @SerializedName("dealerName")
    String mDealerName;

    @SerializedName("gvoStatus")
    String mGvoStatus;

    @SerializedName("items")
    List<Pair> mItems;

    /**
     * Filled by the first successful getPosition call; it stays null while no valid position has
     * been found, so failed lookups are repeated on every call.
     */
    private LatLng mPositionCache = null;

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

    public String getDealerName() {
        return mDealerName;
    }

    public void setDealerName(String dealerName) {
        mDealerName = dealerName;
    }

    public String getGvoStatus() {
        return mGvoStatus;
    }

    public void setGvoStatus(String gvoStatus) {
        mGvoStatus = gvoStatus;
    }

    public String getPhone() {
        final Pair pair = Pair.lookupSubvalueByKey(getItems(), PHONE_KEY);
        return pair != null ? pair.getValue() : null;
    }

    public String getCoPhone() {
        final Pair pair = Pair.lookupSubvalueByKey(getItems(), COPHONE_KEY);
        return pair != null ? pair.getValue() : null;
    }

    public List<Pair> getItems() {
        return mItems;
    }

    public void setItems(List<Pair> items) {
        mItems = items;
        // Drops the cached position, which was derived from the old list.
        mPositionCache = null;
    }

    public LatLng getPosition() {
        if (mPositionCache != null) {
            return mPositionCache;
        }

        final Pair pair = Pair.lookupSubvalueByKey(getItems(), POSITION_KEY);
        // The position item must hold exactly two sub-pairs; for example latitude "48.1" and
        // longitude "11.5" give LatLng(48.1, 11.5), while a third sub-pair makes the method return
        // null.
        if (pair != null && pair.getValues() != null && pair.getValues().size() == 2) {
            final Pair latitudePair = Pair.lookupSubvalueByKey(pair.getValues(), LATITUDE_KEY);
            final String rawLatitude = latitudePair != null ? latitudePair.getValue() : null;
            final Pair longitudePair = Pair.lookupSubvalueByKey(pair.getValues(), LONGITUDE_KEY);
            final String rawLongitude = longitudePair != null ? longitudePair.getValue() : null;
            // Both strings must be non-empty; non-numeric text makes Double.parseDouble throw
            // NumberFormatException out of this method.
            if (!TextUtils.isEmpty(rawLatitude) && !TextUtils.isEmpty(rawLongitude)) {
                mPositionCache = new LatLng(Double.parseDouble(rawLatitude), Double.parseDouble(rawLongitude));
                return mPositionCache;
            }
        }
        return null;
    }
}
