/*
 * Gson target for one element of the search reply's car list, pairing a key and link with the
 * embedded Car record; the setters also allow building it without JSON.
 */
package de.renvaren.audiwebview.vtp.data;

import com.google.gson.annotations.SerializedName;

public class CarInfo {
    @SerializedName("key")
    String mKey;
    @SerializedName("href")
    String mHref;

    @SerializedName("car")
    Car mCar;

    public CarInfo() {
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getHref() {
        return mHref;
    }

    public void setHref(String href) {
        mHref = href;
    }

    public Car getCar() {
        return mCar;
    }

    public void setCar(Car car) {
        mCar = car;
    }
}
