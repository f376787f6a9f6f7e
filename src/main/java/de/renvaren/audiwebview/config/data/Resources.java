/*
 * Holds two strings from the "resources" block of the VTP API data, under "cars" and "dealer",
 * with plain getters and setters.
 */
package de.renvaren.audiwebview.config.data;

import com.google.gson.annotations.SerializedName;

public class Resources {

    @SerializedName("cars")
    String mCars;
    @SerializedName("dealer")
    String mDealer;

    public String getCars() {
        return mCars;
    }

    public void setCars(String cars) {
        mCars = cars;
    }

    public String getDealer() {
        return mDealer;
    }

    public void setDealer(String dealer) {
        mDealer = dealer;
    }
}
