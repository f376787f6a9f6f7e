/*
 * Holds one time window of a coupon as two date strings from JSON; Coupon's isVisible and isActive
 * test moments against it through containsDate.
 */
package com.brinovo.android.backspin.common.model.coupon;

import com.brinovo.android.backspin.common.model.BaseModel;
import com.brinovo.android.backspin.common.utils.DateUtil;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DayAndTimeRange extends BaseModel {

    @SerializedName("activeFrom")
    private String mActiveFrom;

    @SerializedName("activeUntil")
    private String mActiveUntil;

    protected transient Coupon mParent;


    public DayAndTimeRange() {
    }

    public DayAndTimeRange(String activeFrom, String activeUntil) {
        this();
        mActiveFrom = activeFrom;
        mActiveUntil = activeUntil;

    }

    public String getActiveFrom() {
        return mActiveFrom;
    }

    public String getActiveUntil() {
        return mActiveUntil;
    }

    public void setParent(Coupon parent) {
        mParent = parent;
    }


    public boolean containsDate(Date date) {
        // Parses both bounds again with DateUtil.getDate on every call and compares them with
        // DateUtil.isDateInBetween, so the accepted string format is whatever DateUtil.getDate can
        // parse.
        return DateUtil.isDateInBetween(date, DateUtil.getDate(mActiveFrom), DateUtil.getDate(mActiveUntil));
    }
}
