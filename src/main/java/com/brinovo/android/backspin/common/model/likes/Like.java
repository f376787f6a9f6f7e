/*
 * Entity recording that a liked object, given by id and type string, belongs to a scope. mId is
 * never set by either constructor and stays 0 by default.
 */
package com.brinovo.android.backspin.common.model.likes;

import com.brinovo.android.backspin.common.model.BaseEntity;

public class Like extends BaseEntity {

    private int mId;

    private int mScopeId;

    private int mLikedId;

    private String mLikedType;

    public Like() {
    }

    /**
     * The id is left unset here.
     */
    @SuppressWarnings("unused")
    public Like(int scopeId, int likedId, String likedType) {
        mScopeId = scopeId;
        mLikedId = likedId;
        mLikedType = likedType;
    }

    public int getId() {
        return mId;
    }

    public int getScopeId() {
        return mScopeId;
    }

    public int getLikedId() {
        return mLikedId;
    }

    public String getLikedType() {
        return mLikedType;
    }
}
