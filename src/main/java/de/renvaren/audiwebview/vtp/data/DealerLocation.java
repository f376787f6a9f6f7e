/*
 * Gson target for a dealer's location, reading phone, co-phone and position from its generic items
 * list by key, in the same way Dealer does. The parsed position is kept in mPositionCache until
 * setItems replaces the list.
 */
package de.renvaren.audiwebview.vtp.data;

import android.text.TextUtils;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DealerLocation {

    public static final String PHONE_KEY = "phone";
    public static final String COPHONE_KEY = "cophone";
    public static final String POSITION_KEY = "position";
    public static final String LATITUDE_KEY = "latitude";
    public static final String LONGITUDE_KEY = "longitude";

    @SerializedName("items")
    List<Pair> mItems;

    /**
     * Null until getPosition succeeds; a missing or malformed position leaves it null, so later
     * calls parse again.
     */
    private LatLng mPositionCache = null;

    public List<Pair> getItems() {
        return mItems;
    }

    public void setItems(List<Pair> items) {
        mItems = items;
        mPositionCache = null;
    }

    public LatLng getPosition() {
        if (mPositionCache != null) {
            return mPositionCache;
        }

        final Pair pair = Pair.lookupSubvalueByKey(getItems(), POSITION_KEY);
        // Anything other than exactly two sub-pairs under "position" yields null, even when
        // latitude and longitude are both present.
        if (pair != null && pair.getValues() != null && pair.getValues().size() == 2) {
            final Pair latitudePair = Pair.lookupSubvalueByKey(pair.getValues(), LATITUDE_KEY);
            final String rawLatitude = latitudePair != null ? latitudePair.getValue() : null;
            final Pair longitudePair = Pair.lookupSubvalueByKey(pair.getValues(), LONGITUDE_KEY);
            final String rawLongitude = longitudePair != null ? longitudePair.getValue() : null;
            // Empty or missing coordinates return null without caching; non-numeric text throws
            // NumberFormatException from Double.parseDouble.
            if (!TextUtils.isEmpty(rawLatitude) && !TextUtils.isEmpty(rawLongitude)) {
                mPositionCache = new LatLng(Double.parseDouble(rawLatitude), Double.parseDouble(rawLongitude));
                return mPositionCache;
            }
        }
        return null;
    }

    /**
     * Returns null when no "phone" item exists.
     */
    public String getPhone() {
        final Pair pair = Pair.lookupSubvalueByKey(getItems(), PHONE_KEY);
        return pair != null ? pair.getValue() : null;
    }

    public String getCoPhone() {
        final Pair pair = Pair.lookupSubvalueByKey(getItems(), COPHONE_KEY);
        return pair != null ? pair.getValue() : null;
    }
}
