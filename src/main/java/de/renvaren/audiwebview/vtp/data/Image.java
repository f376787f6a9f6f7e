/*
 * Gson target for one image variant with its link, type, content type and pixel size; it
 * implements Serializable, as ImageWrapper does, so a wrapper and its image can be serialized
 * together.
 */
package de.renvaren.audiwebview.vtp.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Image implements Serializable
{
    @SerializedName("key")
    String mKey;

    @SerializedName("href")
    String mHref;

    @SerializedName("type")
    String mType;

    @SerializedName("contenttype")
    String mContentType;

    /**
     * Width and height are primitives, so a field missing from the JSON leaves them at 0.
     */
    @SerializedName("width")
    int mWidth;

    @SerializedName("height")
    int mHeight;

    public String getKey() {
        return mKey;
    }

    public String getHref() {
        return mHref;
    }

    public String getType() {
        return mType;
    }

    public String getContentType() {
        return mContentType;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
