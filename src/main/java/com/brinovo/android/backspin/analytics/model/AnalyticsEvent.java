package com.brinovo.android.backspin.analytics.model;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brinovo.android.backspin.analytics.AnalyticsModule;
import com.brinovo.android.backspin.common.exception.NotInitializedError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.BaseEntity;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class AnalyticsEvent extends BaseEntity {
    public static final String TYPE_LOCATION_UPDATE = "location_updated";
    public static final String TYPE_NOTIFICATION_TRIGGERED = "notification_triggered";

    private static final String PAYLOAD_ROOTSCOPE = "rootScopeId";
    private static final String PAYLOAD_USER_ACCOUNT_ID = "userAccountId";
    private static final String PAYLOAD_APP_ACCOUNT_ID = "appAccountId";
    private static final String PAYLOAD_APP_ID = "appId";
    private static final String PAYLOAD_LEVEL = "level";
    private static final String PAYLOAD_IS_INDOOR = "isIndoor";
    private static final String PAYLOAD_SDK_VERSION = "sdkVersion";

    /**
     * Transient, so the local row id is never part of the serialized event.
     */
    protected transient int mId;
    @SerializedName("type")
    private String mType;
    @SerializedName("timestamp")
    private long mTimeStamp;
    @SerializedName("timezone") // IANA identifier e.g. Europe/Berlin
    private String mTimeZone;
    @SerializedName("timeoffset") // in milliseconds to UTC
    private int mTimeOffset;
    @SerializedName("platform")
    private AnalyticsEventPlatform mPlatform;
    @SerializedName("payload")
    private Map<String, String> mPayload;
    @SerializedName("location")
    private LatLng mLocation;

    // not sent
    private transient int mAccountId;
    private transient int mAppId;
    private transient String mAuthKey;
    private transient String mServerUrl;
    private transient String mUrlName;
    private transient String mLanguage;

    /**
     * No-arg constructor for deserialization; only the payload map is created.
     */
    public AnalyticsEvent() {
        mPayload = new HashMap<>();
    }

    /**
     * Creates a general analytics event and sets required authentication information for
     * saving locally and sending to the server. The payload will be empty initially.
     *
     * @param type of of this event e.g. TYPE_LOCATION_UPDATE
     * @param sdkVersion the currently used sdk version
     * @param scopeId the currently used scope id
     * @param accountId your account id
     * @param userAccountId currently used user if set
     * @param appId your appId
     * @param authKey the authentication key
     * @param serverUrl the url of the backspin API server
     * @param urlName the used url name
     * @param language the language
     */
    public AnalyticsEvent(@NonNull String type,
                          @NonNull String sdkVersion,
                          @Nullable Integer scopeId,
                          int accountId,
                          int userAccountId,
                          int appId,
                          @NonNull String authKey,
                          @NonNull String serverUrl,
                          @NonNull String urlName,
                          @NonNull String language) {
        this(type, sdkVersion, scopeId, accountId, userAccountId, appId, authKey, serverUrl, urlName, language, new HashMap<String, String>());
    }

    /**
     * Creates a general analytics event and sets required authentication information for
     * saving locally and sending to the server.
     *
     * @param type of of this event e.g. TYPE_LOCATION_UPDATE
     * @param sdkVersion the currently used sdk version
     * @param scopeId the currently used scope id
     * @param accountId your account id
     * @param userAccountId currently used user if set
     * @param appId your appId
     * @param authKey the authentication key
     * @param serverUrl the url of the backspin API server
     * @param urlName the used url name
     * @param language the language
     * @param payload the custom payload
     */
    public AnalyticsEvent(@NonNull String type,
                          @NonNull String sdkVersion,
                          @Nullable Integer scopeId,
                          int accountId,
                          int userAccountId,
                          int appId,
                          @NonNull String authKey,
                          @NonNull String serverUrl,
                          @NonNull String urlName,
                          @NonNull String language,
                          @NonNull Map<String, String> payload) {
        // Payload setters below write into this map, so it is assigned before them; a caller's map
        // is used directly and gets modified.
        mType = type;
        mAppId = appId;
        mAccountId = accountId;
        mAuthKey = authKey;
        mServerUrl = serverUrl;
        mUrlName = urlName;
        mLanguage = language;
        mPayload = payload;
        // Each setter stores its value as a string in the payload, which is what the server
        // receives.
        setSdkVersion(sdkVersion);

        if(scopeId != null) {
            setScopeId(scopeId);
        }
        // Requires AnalyticsModule to be initialized, since the privacy setting is read from its
        // config; otherwise this throws.
        setAppAccountId(accountId);
        setUserAccountId(userAccountId);
        setAppId(appId);

        // init internal data
        mPlatform = createPlatformInfo();
        // Timestamp and zone are taken at construction, not at enqueue or send time.
        initializeTimeInfo();
    }

    /**
     * Throws NotInitializedError instead of silently dropping the event when the module is not set
     * up.
     */
    public void enqueue() {
        if(AnalyticsModule.getInstance() == null) {
            throw new NotInitializedError("AnalyticsModule");
        }
        AnalyticsModule.getInstance().enqueue(this);
    }

    @NonNull
    public AnalyticsEvent setSdkVersion(String sdkVersion) {
        mPayload.put(PAYLOAD_SDK_VERSION, sdkVersion);
        return this;
    }

    public String getSdkVersion() {
        if(mPayload.containsKey(PAYLOAD_SDK_VERSION)) {
            return mPayload.get(PAYLOAD_SDK_VERSION);
        }
        return null;
    }

    public Integer getScopeId() {
        if(mPayload.containsKey(PAYLOAD_ROOTSCOPE)) {
            // Throws NumberFormatException if the payload value under this key is not a number.
            return Integer.parseInt(mPayload.get(PAYLOAD_ROOTSCOPE));
        }
        return null;
    }

    @NonNull
    public AnalyticsEvent setScopeId(@Nullable Integer scopeId) {
        if(scopeId != null) {
            mPayload.put(PAYLOAD_ROOTSCOPE, String.valueOf(scopeId));
        } else {
            mPayload.remove(PAYLOAD_ROOTSCOPE);
        }
        return this;
    }

    /**
     * Sets the userAccountId that is separate from appAccountId.
     * If privacy is enabled in the analytics module's config
     * then the stored userAccountId will be sha1 hashed for pseudonymization.
     *
     * @param accountId your user specific account id
     * @return this object
     */
    @NonNull
    public AnalyticsEvent setUserAccountId(int accountId) {
        String accountIdStr = String.valueOf(accountId);
        // With privacy on, the SHA-1 hash of the decimal string is stored, e.g. 42 is hashed as
        // "42", so the raw id is not sent.
        if (AnalyticsModule.getInstance().getConfig().isPrivacyEnabled()) {
            accountIdStr = StringUtil.hashSha1(accountIdStr);
        }

        mPayload.put(PAYLOAD_USER_ACCOUNT_ID, accountIdStr);
        return this;
    }

    /**
     * Sets the application account id. If privacy is enabled in the
     * analytics module's config then the stored
     * accountId will be sha1 hashed for pseudonymization.
     *
     * @param accountId your application account id
     * @return this object
     */
    @NonNull
    public AnalyticsEvent setAppAccountId(int accountId) {
        String accountIdStr = String.valueOf(accountId);
        if (AnalyticsModule.getInstance().getConfig().isPrivacyEnabled()) {
            accountIdStr = StringUtil.hashSha1(accountIdStr);
        }

        mPayload.put(PAYLOAD_APP_ACCOUNT_ID, accountIdStr);
        return this;
    }

    /**
     * Sets the application id.
     *
     * @param appId your application id
     * @return this object
      */
    @NonNull
    public AnalyticsEvent setAppId(int appId) {
        mPayload.put(PAYLOAD_APP_ID, String.valueOf(appId));
        return this;
    }

    /**
     * Sets the indoor location related information.
     *
     * @param location the current {@link IndoorLocation}
     * @return this object
     */
    @NonNull
    public AnalyticsEvent setIndoorLocation(IndoorLocation location) {
        // Marks the event as indoor; nothing here ever resets that flag or the level.
        mLocation = location.getLatLng();
        mPayload.put(PAYLOAD_LEVEL, String.valueOf(location.getLevel()));
        mPayload.put(PAYLOAD_IS_INDOOR, String.valueOf(true));
        return this;
    }

    /**
     * Adds a custom value, stored as its string form, to the payload of this event.
     * If this key is already used in the payload nothing happens.
     *
     * @param key the payload key
     * @param object to be send with the payload
     * @return this object
     */
    @NonNull
    public AnalyticsEvent addPayload(@NonNull String key, @NonNull Object object) {
        // Defensive null check despite @NonNull; a null object is ignored without a warning.
        if(object != null) {
            // The first value wins, so custom keys cannot overwrite built-in ones such as
            // sdkVersion or appAccountId.
            if(mPayload.containsKey(key)) {
                Logger.Analytics.w("event already contains payload with key: " + key);
                return this;
            } else {
                mPayload.put(key, object.toString());
            }
        }
        return this;
    }

    private AnalyticsEventPlatform createPlatformInfo() {
        String device = Build.MANUFACTURER + " " + Build.MODEL;
        String platform = "android";
        String platformVersion = Build.VERSION.RELEASE;

        return new AnalyticsEventPlatform(device, platform, platformVersion);
    }

    private void initializeTimeInfo() {
        mTimeStamp = System.currentTimeMillis();
        mTimeZone = TimeZone.getDefault().getID();
        // Raw offset excludes daylight saving, so in Europe/Berlin it is 3600000 ms in both winter
        // and summer.
        mTimeOffset = TimeZone.getDefault().getRawOffset();
    }

    @Override
    public String toString() {
        return "AnalyticsEvent{" +
                "type='" + mType + '\'' +
                ", timeStamp=" + mTimeStamp +
                ", timeZone='" + mTimeZone + '\'' +
                ", timeOffset=" + mTimeOffset +
                ", platform=" + mPlatform +
                ", payload=" + mPayload +
                '}';
    }

    public int getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public String getTimeZone() {
        return mTimeZone;
    }

    public long getTimeOffset() {
        return mTimeOffset;
    }

    public int getAppId() {
        return mAppId;
    }

    public int getAccountId() {
        return mAccountId;
    }

    public String getAuthKey() {
        return mAuthKey;
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    public AnalyticsEventPlatform getPlatform() {
        return mPlatform;
    }

    public Map<String, String> getPayload() {
        // Returns a copy; changing it does not affect the event.
        return new HashMap<>(mPayload);
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getUrlName() {
        return mUrlName;
    }
}
