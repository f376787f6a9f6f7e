package com.brinovo.android.backspin.analytics.model;

import com.google.gson.annotations.SerializedName;

/**
 * Device description serialized into each event's "platform" object.
 */
public class AnalyticsEventPlatform {
    @SerializedName("device")
    private String mDevice;
    @SerializedName("platform")
    private String mPlatform;
    @SerializedName("platformVersion")
    private String mPlatformVersion;

    public AnalyticsEventPlatform(String device, String platform, String platformVersion) {
        mDevice = device;
        mPlatform = platform;
        mPlatformVersion = platformVersion;
    }

    @Override
    public String toString() {
        return "AnalyticsEventPlatform{" +
                "device='" + mDevice + '\'' +
                ", platform='" + mPlatform + '\'' +
                ", platformVersion='" + mPlatformVersion + '\'' +
                '}';
    }

    public String getDevice() {
        return mDevice;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getPlatformVersion() {
        return mPlatformVersion;
    }
}
