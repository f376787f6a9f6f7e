/*
 * Gson target for a search reply with a list of key/value items and a list of car entries, each of
 * which wraps a full Car record.
 */
package de.renvaren.audiwebview.vtp.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AudiCodeSearchResponse {

    private static final String WEBLINK_KEY = "weblink";
    @SerializedName("items")
    List<Pair> mItems;

    @SerializedName("cars")
    List<CarInfo> mCars;

    public AudiCodeSearchResponse() {

    }

    public List<Pair> getItems() {
        return mItems;
    }

    public void setItems(List<Pair> items) {
        mItems = items;
    }

    public List<CarInfo> getCars() {
        return mCars;
    }

    public void setCars(List<CarInfo> cars) {
        mCars = cars;
    }

    /**
     * Returns the value of the first item whose key is "weblink", scanning mItems in list order.
     */
    public String getWebLink() {
        return Pair.lookupSubvalueByKey(mItems, WEBLINK_KEY).getValue();
    }

}
