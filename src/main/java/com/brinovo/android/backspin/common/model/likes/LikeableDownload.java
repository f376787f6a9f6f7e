package com.brinovo.android.backspin.common.model.likes;

import com.brinovo.android.backspin.common.model.BaseEntity;
import com.google.gson.annotations.SerializedName;

/**
 * A liked item as the server returns it, wrapped in a "link" object.
 */
public class LikeableDownload extends BaseEntity {

    @SerializedName("link")
    private Link mLink;

    public Link getLink() {
        return mLink;
    }

    /**
     * Fields of the nested "link" object. mId stays 0 and mType null when the server omits them.
     */
    public class Link {

        @SerializedName("id")
        private int mId;

        @SerializedName("type")
        private String mType;

        public int getId() {
            return mId;
        }

        public String getType() {
            return mType;
        }
    }
}
