/*
 * Request body pairing a cloud registration id with a device id; the SerializedName keys
 * "registrationId" and "deviceId" set the JSON names, and both values are fixed at construction
 * since there are no setters.
 */
package com.brinovo.android.backspin.common.model.account;

import com.brinovo.android.backspin.common.model.BaseEntity;
import com.google.gson.annotations.SerializedName;

public class AppRegistration extends BaseEntity {

    @SerializedName("registrationId")
    private String mCloudRegistrationId;

    @SerializedName("deviceId")
    private String mAndroidDeviceID;

    public AppRegistration(String cloudRegistrationId, String deviceId) {
        this.mCloudRegistrationId = cloudRegistrationId;
        this.mAndroidDeviceID = deviceId;
    }

    public String getCloudRegistrationId() {
        return mCloudRegistrationId;
    }

    public String getAndroidDeviceID() {
        return mAndroidDeviceID;
    }
}
