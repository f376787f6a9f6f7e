/*
 * Gson target wrapping one Image with its key and link; Serializable like Image, so a wrapper can
 * be serialized together with its image.
 */
package de.renvaren.audiwebview.vtp.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageWrapper implements Serializable
{
    @SerializedName("key")
    String mKey;

    @SerializedName("href")
    String mHref;

    @SerializedName("image")
    Image mImage;

    public String getKey() {
        return mKey;
    }

    public String getHref() {
        return mHref;
    }

    public Image getImage() {
        return mImage;
    }
}
