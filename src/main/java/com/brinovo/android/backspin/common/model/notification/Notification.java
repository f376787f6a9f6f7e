/*
 * Tracks how often and when one notification config has fired on this device, and decides whether
 * it may fire again. canBeFired combines four checks against the attached NotificationConfig: its
 * active date range, its cap on firings, the minimum gap since the last firing, and its daily time
 * window. fire then records the current time and increments the count. The config is transient, so
 * only the timestamp and count go through Gson. The config must be attached through a constructor
 * or setNotificationConfig before canBeFired runs, since every check reads it.
 */
package com.brinovo.android.backspin.common.model.notification;

import android.support.annotation.Nullable;

import com.brinovo.android.backspin.common.model.BaseEntity;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.utils.DateUtil;
import com.brinovo.android.backspin.common.utils.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;

public class Notification extends BaseEntity {

    /**
     * These are the JSON keys of the two serialized fields below, shared as public constants.
     */
    public static final String LAST_NOTIFICATION_TIMESTAMP = "lastNotificationTimestamp";
    public static final String CURRENT_NUMBER_OF_NOTIFICATIONS = "currentNumberOfNotifications";
    public static final String NOTIFICATION_CONFIG_ID = "notificationConfigId";

    @Deprecated private transient NotificationLocation mLocationTrigger;
    @Deprecated private transient Beacon mBeaconTrigger;

    /**
     * Transient, so Gson neither writes nor reads it; no code in this class assigns it.
     */
    private transient int mId;

    /**
     * Epoch milliseconds of the latest fire(); it stays 0 until the first firing.
     */
    @SerializedName(LAST_NOTIFICATION_TIMESTAMP)
    private long mLastNotificationTimestamp;

    @SerializedName(CURRENT_NUMBER_OF_NOTIFICATIONS)
    private int mCurrentNumberOfNotifications;

    private transient NotificationConfig mNotificationConfig;

    @Deprecated
    @Nullable
    public Beacon getBeaconTrigger() {
        return mBeaconTrigger;
    }

    @Deprecated
    public void setBeaconTrigger(Beacon beaconTrigger) {
        mBeaconTrigger = beaconTrigger;
    }

    @Deprecated
    @Nullable
    public NotificationLocation getLocationTrigger() {
        return mLocationTrigger;
    }

    public Notification() {

    }

    public Notification(NotificationConfig notificationConfig) {
        this();
        mNotificationConfig = notificationConfig;
    }

    public Notification(long lastNotificationTimestamp, int currentNumberOfNotifications, NotificationConfig notificationConfig) {
        this(notificationConfig);
        mLastNotificationTimestamp = lastNotificationTimestamp;
        mCurrentNumberOfNotifications = currentNumberOfNotifications;
    }

    public int getId() {
        return mId;
    }

    public long getLastNotificationTimestamp() {
        return mLastNotificationTimestamp;
    }

    public int getCurrentNumberOfNotifications() {
        return mCurrentNumberOfNotifications;
    }

    public NotificationConfig getNotificationConfig() {
        return mNotificationConfig;
    }

    public void setNotificationConfig(NotificationConfig notificationConfig) {
        mNotificationConfig = notificationConfig;
    }

    /**
     * Order matters for callers: after this call isFiredForTheFirstTime is false, and
     * isDurationValid measures the gap from now.
     */
    public void fire() {
        mLastNotificationTimestamp = System.currentTimeMillis();
        mCurrentNumberOfNotifications++;
    }

    public boolean isFiredForTheFirstTime() {
        return mCurrentNumberOfNotifications == 0;
    }

    /**
     * The checks short-circuit left to right, so the date range is checked first and the day-time
     * calendars are built only when the other three pass.
     */
    public boolean canBeFired() {
        return isActive() && isNotificationNumberValid() && isDurationValid() && isDayTimeValid();
    }

    /**
     * With a cap of 3, counts 0, 1 and 2 pass and a count of 3 blocks; the infinite flag bypasses
     * the cap entirely.
     */
    private boolean isNotificationNumberValid() {
        if (mNotificationConfig.isInfiniteNotifications()) {
            return true;
        } else {
            return mCurrentNumberOfNotifications < mNotificationConfig.getMaxNotificationsNumber();
        }
    }

    /**
     * The span from DateUtil is compared with getDuration() as is, with no unit conversion here.
     */
    private boolean isDurationValid() {
        long timeSpanBetweenNowAndLastNotification = DateUtil.getTimeSpanBetweenTimestampAndNow(mLastNotificationTimestamp);
        long duration = mNotificationConfig.getDuration();
        return timeSpanBetweenNowAndLastNotification >= duration;
    }

    private boolean isActive() {
        Date activeFrom = DateUtil.getDate(mNotificationConfig.getActiveFrom());
        Date activeUntil = DateUtil.getDate(mNotificationConfig.getActiveUntil());
        return DateUtil.isDateInBetween(System.currentTimeMillis(), activeFrom, activeUntil);
    }

    /**
     * A null or empty bound is skipped, so with neither bound set any time of day passes; with
     * 09:00 and 17:00, 08:59 and 17:01 are both rejected.
     */
    private boolean isDayTimeValid() {
        Calendar currentCalendar = Calendar.getInstance();

        if (!StringUtil.isNullOrEmpty(mNotificationConfig.getDayTimeFrom()) &&
                currentCalendar.before(getCurrentCalendarWithModifiedDayTime(currentCalendar, DateUtil.getDayTime(mNotificationConfig.getDayTimeFrom())))) {
            return false;
        }

        if (!StringUtil.isNullOrEmpty(mNotificationConfig.getDayTimeUntil()) &&
                currentCalendar.after(getCurrentCalendarWithModifiedDayTime(currentCalendar, DateUtil.getDayTime(mNotificationConfig.getDayTimeUntil())))) {
            return false;
        }

        return true;
    }

    /**
     * Takes the clock time from dayTime and the date from currentCalendar so the result can be
     * compared with now, in the default time zone; for example, 09:30 plus today's date gives
     * today at 09:30.
     */
    private Calendar getCurrentCalendarWithModifiedDayTime(Calendar currentCalendar, Date dayTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dayTime);
        calendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, currentCalendar.get(Calendar.DAY_OF_MONTH));

        return calendar;
    }

}
