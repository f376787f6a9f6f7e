/*
 * Holds one notification rule: its text, active date range, daily time window, firing cap and
 * minimum gap, and its trigger and range kind. It also holds links to the beacons, venues,
 * locations and offer the rule applies to. Gson fills the annotated fields under the keys named by
 * the string constants, then the onDeserialized hook runs; the long constructor builds the same
 * state by hand. The resolved object lists for beacons and venues and the resolved offer are
 * transient and are not filled by this class. The is… predicates turn the raw type, trigger and
 * range strings into boolean checks for callers.
 */
package com.brinovo.android.backspin.common.model.notification;

import com.brinovo.android.backspin.common.model.BaseEntityKt;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.venue.ScopeModel;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.model.venue.VenueOffer;
import com.brinovo.android.backspin.common.network.gson.OnGsonDeserialization;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class NotificationConfig extends ScopeModel implements OnGsonDeserialization {

    public static final String ActiveFrom = "activeFrom";
    public static final String ActiveUntil = "activeUntil";
    public static final String Title = "title";
    public static final String Message = "message";
    public static final String NotificationType = "notificationType";
    public static final String RangeType = "rangeType";
    public static final String MaxNotificationsNumber = "maxNotificationsNumber";
    public static final String InfiniteNotifications = "infiniteNotifications";
    public static final String DwellTimeInMinutes = "dwellTimeInMinutes";
    public static final String Duration = "duration";
    public static final String TriggerType = "triggerType";
    public static final String Offer = "offer";
    public static final String Venues = "venues";
    public static final String Locations = "locations";
    public static final String Beacons = "beacons";
    public static final String TargetDeviceOs = "targetDeviceOs";
    /**
     * The three type values reuse the same strings as the Beacons, Venues and Offer keys;
     * isBeaconNotification and its siblings compare mNotificationType against them.
     */
    public static final String NOTIFICATION_TYPE_BEACON = "beacons";
    public static final String NOTIFICATION_TYPE_VENUE = "venues";
    public static final String NOTIFICATION_TYPE_OFFER = "offer";
    /**
     * Trigger values come in beacon-range and zone variants. The enter and exit checks accept
     * either variant, while dwell exists only for zones.
     */
    public static final String NOTIFICATION_TRIGGER_TYPE_BEACON_ENTER = "rangeEntrance";
    public static final String NOTIFICATION_TRIGGER_TYPE_BEACON_EXIT = "rangeExit";
    public static final String NOTIFICATION_TRIGGER_TYPE_ZONE_ENTER = "zoneEntrance";
    public static final String NOTIFICATION_TRIGGER_TYPE_ZONE_EXIT = "zoneExit";
    public static final String NOTIFICATION_TRIGGER_TYPE_ZONE_DWELL = "zoneDwell";
    public static final String NOTIFICATION_RANGE_TYPE_IMMEDIATE = "immediate";
    public static final String NOTIFICATION_RANGE_TYPE_NEAR = "near";
    public static final String NOTIFICATION_RANGE_TYPE_FAR = "far";

    /**
     * Defaults to an empty list, so a config whose JSON lacks the key still returns a non-null
     * collection; the long constructor replaces it with the argument as given.
     */
    @SerializedName(Beacons)
    private Collection<NotificationConfigBeaconLink> mBeaconLinks = new ArrayList<>();

    @SerializedName(Venues)
    private Collection<NotificationConfigVenueLink> mVenueLinks = new ArrayList<>();

    @SerializedName(Locations)
    private Collection<NotificationLocation> mLocations = new ArrayList<>();

    /**
     * Transient, so Gson skips it, and nothing in this class adds to it; the getter returns this
     * list itself.
     */
    private transient List<Beacon> mBeacons = new ArrayList<>();

    private transient List<Venue> mVenues = new ArrayList<>();

    @SerializedName(Title)
    private String mTitle;

    @SerializedName(Message)
    private String mMessage;

    /**
     * These date strings are parsed by DateUtil.getDate in Notification.isActive.
     */
    @SerializedName(ActiveFrom)
    private String mActiveFrom;

    @SerializedName(ActiveUntil)
    private String mActiveUntil;

    /**
     * Time-of-day strings; Notification treats a null or empty value as no bound.
     */
    @SerializedName("dayTimeFrom")
    private String mDayTimeFrom;

    @SerializedName("dayTimeUntil")
    private String mDayTimeUntil;

    @SerializedName(NotificationType)
    private String mNotificationType;

    @SerializedName(RangeType)
    private String mRangeType;

    /**
     * Notification ignores this when mInfiniteNotifications is true.
     */
    @SerializedName(MaxNotificationsNumber)
    private int mMaxNotificationsNumber;

    @SerializedName(InfiniteNotifications)
    private boolean mInfiniteNotifications;

    @SerializedName(DwellTimeInMinutes)
    private int mDwellTimeInMinutes;

    /**
     * The minimum gap between firings, compared by Notification.isDurationValid.
     */
    @SerializedName(Duration)
    private int mDuration;

    @SerializedName(TargetDeviceOs)
    private String mTargetDeviceOs;

    @SerializedName(TriggerType)
    private String mTriggerType;

    /**
     * Only a reference to the offer; the resolved VenueOffer is kept in the transient mVenueOffer,
     * set through setVenueOffer.
     */
    @SerializedName(Offer)
    private NotificationConfigVenueOfferLink mOfferLink;

    private transient VenueOffer mVenueOffer;

    public NotificationConfig() {
    }

    /**
     * Keeps each passed collection as given rather than copying it. customFieldMap must not be
     * null, because its entries are iterated into the inherited customFields.
     */
    public NotificationConfig(int id, int scopeId, String modifiedAt, String title, String message, String activeFrom, String activeUntil,
                              String dayTimeFrom, String dayTimeUntil, String notificationType, String rangeType,
                              int maxNotificationsNumber, boolean infiniteNotifications, int dwellTimeInMinutes, int duration,
                              String targetDeviceOs, String triggerType, Collection<NotificationConfigBeaconLink> beaconLinks,
                              Collection<NotificationConfigVenueLink> venueLinks, NotificationConfigVenueOfferLink offerLink,
                              Collection<NotificationLocation> locations, Map<String, String> customFieldMap) {
        this();

        this.id = id;
        setScopeId(scopeId);
        this.modifiedAt = modifiedAt;

        mTitle = title;
        mMessage = message;
        mActiveFrom = activeFrom;
        mActiveUntil = activeUntil;
        mDayTimeFrom = dayTimeFrom;
        mDayTimeUntil = dayTimeUntil;
        mNotificationType = notificationType;
        mRangeType = rangeType;
        mMaxNotificationsNumber = maxNotificationsNumber;
        mInfiniteNotifications = infiniteNotifications;
        mDwellTimeInMinutes = dwellTimeInMinutes;
        mDuration = duration;
        mTargetDeviceOs = targetDeviceOs;
        mTriggerType = triggerType;
        mBeaconLinks = beaconLinks;
        mVenueLinks = venueLinks;
        mOfferLink = offerLink;
        mLocations = locations;
        // Iterates the raw entry set and casts each entry before putting its key and value into
        // customFields.
        for (Object entry : customFieldMap.entrySet()) {
            Map.Entry<String, String> customFieldEntry = (Map.Entry<String, String>) entry;

            customFields.put(customFieldEntry.getKey(), customFieldEntry.getValue());
        }
    }

    /**
     * Hook from OnGsonDeserialization; it hands this config to BaseEntityKt.resolveBackLinks.
     */
    @Override
    public void onDeserialized() {
        BaseEntityKt.resolveBackLinks(this);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getActiveFrom() {
        return mActiveFrom;
    }

    public String getActiveUntil() {
        return mActiveUntil;
    }

    public String getDayTimeFrom() {
        return mDayTimeFrom;
    }

    public String getDayTimeUntil() {
        return mDayTimeUntil;
    }

    public String getNotificationType() {
        return mNotificationType;
    }

    public String getRangeType() {
        return mRangeType;
    }

    public int getMaxNotificationsNumber() {
        return mMaxNotificationsNumber;
    }

    public boolean isInfiniteNotifications() {
        return mInfiniteNotifications;
    }

    public int getDwellTimeInMinutes() {
        return mDwellTimeInMinutes;
    }

    /**
     * Converts minutes to milliseconds in int arithmetic; for example, 5 minutes gives 5 * 60 *
     * 1000 = 300000.
     */
    public int getDwellTimeInMillis() {
        return getDwellTimeInMinutes() * 60 * 1000;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getTargetDeviceOs() {
        return mTargetDeviceOs;
    }

    public String getTriggerType() {
        return mTriggerType;
    }

    public Collection<NotificationConfigBeaconLink> getBeaconLinks() {
        return mBeaconLinks;
    }

    public List<Beacon> getBeacons() {
        return mBeacons;
    }

    public Collection<NotificationConfigVenueLink> getVenueLinks() {
        return mVenueLinks;
    }

    public List<Venue> getVenues() {
        return mVenues;
    }

    public NotificationConfigVenueOfferLink getOfferLink() {
        return mOfferLink;
    }

    public VenueOffer getVenueOffer() {
        return mVenueOffer;
    }

    public void setVenueOffer(VenueOffer venueOffer) {
        mVenueOffer = venueOffer;
    }

    public Collection<NotificationLocation> getLocations() {
        return mLocations;
    }

    /**
     * The constant comes first in equals, so a null mNotificationType gives false rather than
     * throwing; the trigger and range checks below work the same way.
     */
    public boolean isBeaconNotification() {
        return NOTIFICATION_TYPE_BEACON.equals(mNotificationType);
    }

    public boolean isVenueNotification() {
        return NOTIFICATION_TYPE_VENUE.equals(mNotificationType);
    }

    public boolean isOfferNotification() {
        return NOTIFICATION_TYPE_OFFER.equals(mNotificationType);
    }

    /**
     * True for either the beacon-range or the zone entrance value.
     */
    public boolean isTriggerTypeEnter() {
        return NOTIFICATION_TRIGGER_TYPE_BEACON_ENTER.equals(mTriggerType) ||
                NOTIFICATION_TRIGGER_TYPE_ZONE_ENTER.equals(mTriggerType);
    }

    public boolean isTriggerTypeExit() {
        return NOTIFICATION_TRIGGER_TYPE_BEACON_EXIT.equals(mTriggerType) ||
                NOTIFICATION_TRIGGER_TYPE_ZONE_EXIT.equals(mTriggerType);
    }

    public boolean isTriggerTypeDwell() {
        return NOTIFICATION_TRIGGER_TYPE_ZONE_DWELL.equals(mTriggerType);
    }

    /**
     * At most one of isImmediate, isNear and isFar is true, and none is when mRangeType is null or
     * holds another value.
     */
    public boolean isImmediate() {
        return NOTIFICATION_RANGE_TYPE_IMMEDIATE.equals(mRangeType);
    }

    public boolean isNear() {
        return NOTIFICATION_RANGE_TYPE_NEAR.equals(mRangeType);
    }

    public boolean isFar() {
        return NOTIFICATION_RANGE_TYPE_FAR.equals(mRangeType);
    }

    /**
     * Source retention only, so this empty annotation is dropped at compile time and has no
     * runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Properties {

    }
}
