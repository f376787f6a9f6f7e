/*
 * Gson target for one image entry of a car: a key, a link and the group that holds the actual
 * image variants.
 */
package de.renvaren.audiwebview.vtp.data;

import com.google.gson.annotations.SerializedName;

public class CarImages {
    @SerializedName("key")
    String mKey;

    @SerializedName("href")
    String mHref;

    @SerializedName("imageGroup")
    ImageGroup mImageGroup;

    public String getKey() {
        return mKey;
    }

    public String getHref() {
        return mHref;
    }

    public ImageGroup getImageGroup() { return mImageGroup; }

}
