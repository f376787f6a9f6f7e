package com.brinovo.android.backspin.common.model.collection;

import com.brinovo.android.backspin.common.model.BaseEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * This represents a collection of a certain type of {@link BaseEntity}s.
 * It looks like the following structure when deserialized:
 * <pre>
 * {@code
 * {
 *  type: String,
 *  modifiedAt: timestamp,
 *  dtos: [ ... array of instances of T  ... ]
 * }
 * }
 * </pre>
 */
public class RootScopeDataCollection<T extends BaseEntity> {

    /**
     * The type of this collection
     */
    @SerializedName("type")
    private String mType;

    /**
     * The last modification timestamp for the content of this collection
     */
    @SerializedName("modifiedAt")
    private String mModifiedAt;

    /**
     * The actual content of this collection
     */
    @SerializedName("dtos")
    private List<T> mItems = new ArrayList<>();

    public String getType() {
        return mType;
    }

    public String getModifiedAt() {
        return mModifiedAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.mModifiedAt = modifiedAt;
    }

    /**
     * Returns the live list, so changes made by callers affect this collection. It starts empty,
     * but Gson can set it to null when the JSON contains "dtos": null.
     */
    public List<T> getItems() {
        return mItems;
    }
}
