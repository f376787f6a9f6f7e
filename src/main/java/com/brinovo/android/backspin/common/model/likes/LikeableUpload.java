/*
 * Request body that Gson serializes as a link object holding the target id, its type, and an @link
 * flag that is always true.
 */
package com.brinovo.android.backspin.common.model.likes;

import com.google.gson.annotations.SerializedName;

public class LikeableUpload {

    @SerializedName("link")
    private Link mLink;

    public LikeableUpload() {
        // Empty constructor
    }

    /**
     * Fills the inner object through its private fields, which the outer class may access. The
     * no-arg constructor leaves mLink null, so getLink then returns null.
     */
    @SuppressWarnings("unused")
    public LikeableUpload(int likedId, String likedType) {
        mLink = new Link();
        mLink.mId = likedId;
        mLink.mType = likedType;
    }

    public Link getLink() {
        return mLink;
    }

    public class Link {

        @SerializedName("id")
        private int mId;

        @SerializedName("type")
        private String mType;

        @SuppressWarnings("FieldCanBeLocal")
        @SerializedName("@link")
        private boolean mIsLink = true;
    }
}
