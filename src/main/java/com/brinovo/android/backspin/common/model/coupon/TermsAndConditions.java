/*
 * Holds a coupon's terms as a value type and a value read from JSON. TYPE_TEXT names one value
 * type, and the parent coupon is kept only in a transient field that setParent sets.
 */
package com.brinovo.android.backspin.common.model.coupon;

import com.brinovo.android.backspin.common.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class TermsAndConditions extends BaseModel {

    public static final String TYPE_TEXT = "text";

    @SerializedName("valueType")
    private String mValueType;

    @SerializedName("value")
    private String mValue;

    protected transient Coupon mParent;

    public TermsAndConditions() {
    }

    public TermsAndConditions(String valueType, String value) {
        this();
        mValueType = valueType;
        mValue = value;
    }

    public String getValueType() {
        return mValueType;
    }

    public String getValue() {
        return mValue;
    }

    public void setParent(Coupon parent) {
        mParent = parent;
    }
}
