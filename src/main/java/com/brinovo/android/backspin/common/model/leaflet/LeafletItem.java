/*
 * Entity pairing a scope id with an item id and type string. Neither constructor sets mId, so it
 * keeps its default of 0 unless something else assigns it.
 */
package com.brinovo.android.backspin.common.model.leaflet;

import com.brinovo.android.backspin.common.model.BaseEntity;

public class LeafletItem extends BaseEntity {

    private int mId;

    private int mScopeId;

    private int mItemId;

    private String mItemType;

    /**
     * Leaves every field at its default: the ids are 0 and the type is null.
     */
    public LeafletItem() {
    }

    @SuppressWarnings("unused")
    public LeafletItem(int scopeId, int itemId, String itemType) {
        mScopeId = scopeId;
        mItemId = itemId;
        mItemType = itemType;
    }

    public int getId() {
        return mId;
    }

    @SuppressWarnings("unused")
    public int getScopeId() {
        return mScopeId;
    }

    public int getItemId() {
        return mItemId;
    }

    public String getItemType() {
        return mItemType;
    }
}
