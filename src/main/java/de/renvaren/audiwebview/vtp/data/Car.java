/*
 * Gson target for one car record: identifiers, the dealer and dealer location reached through
 * their hypermedia wrappers, generic key/value items and image entries. getWebLink reads the
 * "weblink" item the same way the search response does.
 */
package de.renvaren.audiwebview.vtp.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Car {

    private static final String WEBLINK_KEY = "weblink";
    @SerializedName("key")
    String mKey;

    @SerializedName("carid")
    String mCarId;

    @SerializedName("hypermediadealer")
    HypermediaDealer mDealer;

    @SerializedName("hypermediadealerlocation")
    HypermediaDealerLocation mHypermediaDealerLocation;

    /**
     * Free-form key/value entries; named values such as the web link are found by key, not by
     * position in the list.
     */
    @SerializedName("items")
    List<Pair> mItems;

    /**
     * Image entries, each pointing to a group of sized image variants.
     */
    @SerializedName("images")
    List<CarImages> mImages;

    public List<CarImages> getImages() {
        return mImages;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getCarId() {
        return mCarId;
    }

    public void setCarId(String carId) {
        mCarId = carId;
    }

    public HypermediaDealer getDealer() {
        return mDealer;
    }

    public void setDealer(HypermediaDealer dealer) {
        mDealer = dealer;
    }

    public HypermediaDealerLocation getHypermediaDealerLocation() {
        return mHypermediaDealerLocation;
    }

    public void setHypermediaDealerLocation(HypermediaDealerLocation hypermediaDealerLocation) {
        mHypermediaDealerLocation = hypermediaDealerLocation;
    }

    public List<Pair> getItems() {
        return mItems;
    }

    public void setItems(List<Pair> items) {
        mItems = items;
    }

    /**
     * Uses the first "weblink" item found in mItems, so any later item with the same key is
     * ignored.
     */
    public String getWebLink() {
        return Pair.lookupSubvalueByKey(mItems, WEBLINK_KEY).getValue();
    }

}
