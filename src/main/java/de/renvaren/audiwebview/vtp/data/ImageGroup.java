/*
 * Gson target for a keyed group of image variants, each reached through an ImageWrapper that
 * carries its own link.
 */
package de.renvaren.audiwebview.vtp.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageGroup {

    @SerializedName("images")
    List<ImageWrapper> mImages;
    @SerializedName("key")
    String mKey;

    public String getKey() {
        return mKey;
    }

    public List<ImageWrapper> getImages() {
        return mImages;
    }

}
