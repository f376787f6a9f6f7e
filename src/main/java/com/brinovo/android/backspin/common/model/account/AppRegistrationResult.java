/*
 * Response read by Gson with keys "accountId" and "appId"; there are no setters, and an absent key
 * leaves its int at 0.
 */
package com.brinovo.android.backspin.common.model.account;

import com.brinovo.android.backspin.common.model.BaseEntity;
import com.google.gson.annotations.SerializedName;

public class AppRegistrationResult extends BaseEntity {

    @SerializedName("accountId")
    private int mAccountId;

    @SerializedName("appId")
    private int mAppId;

    public int getAccountId() {
        return mAccountId;
    }

    public int getAppId() {
        return mAppId;
    }
}
