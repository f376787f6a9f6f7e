/*
 * A free-text answer with its server id, type, modification time and value, linked back to the
 * owning ProfileFieldInput through a transient field.
 */
package com.brinovo.android.backspin.common.model.account;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.model.BaseEntity;
import com.google.gson.annotations.SerializedName;

public class ProfileFreeTextValue extends BaseEntity {

    /**
     * Transient, so Gson ignores it: the JSON "id" goes to mServerId instead, and getId returns
     * this local value, 0 unless other code assigns it.
     */
    protected transient int mId;

    @SerializedName("type")
    protected String mType;

    /**
     * last modification timestamp
     */
    @SerializedName("modifiedAt")
    protected String mModifiedAt;

    /**
     * Boxed Integer, so it stays null when the JSON has no "id", as for a value built locally with
     * the String constructor.
     */
    @SerializedName("id")
    protected Integer mServerId;

    @SerializedName("value")
    private String mValue;

    private transient ProfileFieldInput parentFieldInput;

    public ProfileFreeTextValue() {
    }

    public ProfileFreeTextValue(String value) {
        this();
        this.mValue = value;
    }

    public int getId() {
        return mId;
    }

    @Nullable
    public Integer getServerId() {
        return mServerId;
    }

    public String getType() {
        return mType;
    }

    public String getModifiedAt() {
        return mModifiedAt;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    @Nullable
    public ProfileFieldInput getParentFieldInput() {
        return parentFieldInput;
    }

    public void setParentFieldInput(@Nullable ProfileFieldInput parentFieldInput) {
        this.parentFieldInput = parentFieldInput;
    }
}
