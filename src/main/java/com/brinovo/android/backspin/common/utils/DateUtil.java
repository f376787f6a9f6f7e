package com.brinovo.android.backspin.common.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    /**
     * The date format that is always used by the Backspin server:
     */
    public static final String BACKSPIN_DATE = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String BACKSPIN_DAY_TIME = "HH:mm:ss";

    public static final String HUMAN_READABLE_DATE_DE = "dd.MM.yyyy";

    /**
     * This method use the format for backspin to return the String for the given date.
     * @param date which should be formated
     * @return date in string
     */
    public static String toBackspinFormat(Date date) {
        // A null date is formatted as the epoch; the device default time zone applies.
        if(date == null)
            date = new Date(0);
        SimpleDateFormat toStringFormat = new SimpleDateFormat(BACKSPIN_DATE, Locale.US);
        return toStringFormat.format(date);
    }

    /**
     * This method use the format for backspin to return the String for the given date.
     * @param date which should be formated
     * @param isUTC if true the UTC time zone will be used
     * @return date in string
     */
    public static String toBackspinFormat(Date date, boolean isUTC) {
        // A null date is formatted as the epoch, not rejected.
        if(date == null)
            date = new Date(0);
        SimpleDateFormat toStringFormat = new SimpleDateFormat(BACKSPIN_DATE, Locale.US);
        // Without isUTC the device default time zone is used, so the same instant formats
        // differently per device.
        if (isUTC) {
            toStringFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return toStringFormat.format(date);
    }

    /**
     * This method converts the backspin format into a readable date, DE format.
     * @param backspinDate backspin format
     * @return DE format of the given date
     */
    public static String getDateByBackspinDateTime (String backspinDate) {
        SimpleDateFormat backspinDateFormat = new SimpleDateFormat(DateUtil.BACKSPIN_DATE, Locale.US);
        // No locale is given, so the device default locale applies; the pattern holds only digits,
        // so output stays numeric.
        SimpleDateFormat humanReadableFormat = new SimpleDateFormat(HUMAN_READABLE_DATE_DE);
        try {
            return humanReadableFormat.format(backspinDateFormat.parse(backspinDate));
        } catch (ParseException e) {
            e.printStackTrace();
            // On parse failure the input is returned unchanged, so callers cannot tell success
            // from failure by type.
            return backspinDate;
        }
    }

    /**
     * This method can be used to compare two dates (String format) if they are the same or not.
     * The check logic is based on the timestamp, and given dates have to be valid (e.g. Not null or no empty String).
     * @param dateA given date in String (backspin-format)
     * @param dateB given date in String (backspin-format)
     * @return true if dates are equal, else false
     */
    public static boolean areEqual(String dateA, String dateB) {

        //to avoid NPE
        if(dateA == null || dateB == null)
            return false;

        // Both strings are parsed in the device time zone, so equal strings always compare equal;
        // unparseable input yields false.
        Date realDateA = getDate(dateA);
        Date realDateB = getDate(dateB);

        if(realDateA == null || realDateB == null)
            return false;

        return realDateA.compareTo(realDateB) == 0;

    }

    /**
     * This method parses a given date (string) in the format yyyy-MM-dd'T'HH:mm:ss
     * @param date the String in Backspin format
     * @param isUTC boolean determines if the UTC Time Zone should be used
     * @return parsed date object
     */
    public static Date getDate(String date, boolean isUTC) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat(BACKSPIN_DATE, Locale.US);
        if (isUTC){
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        try {
            // Parsing is lenient by default, so out-of-range fields roll over rather than fail; a
            // null date string throws instead of returning null.
            return dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This method based on another method and it parses a given date (string) in the format yyyy-MM-dd'T'HH:mm:ss
     * @param date the String in Backspin format
     * @return parsed date object
     */
    public static Date getDate(String date) {
        return getDate(date, false);
    }

    /**
     * Only the time of day is parsed, so the result falls on the epoch day.
     */
    public static Date getDayTime(String dateTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(BACKSPIN_DAY_TIME, Locale.US);

        try {
            return dateFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * checkDate must not be null; its millisecond value is checked with exclusive bounds.
     */
    public static boolean isDateInBetween(@NonNull Date checkDate, @Nullable Date startDate, @Nullable Date endDate) {
        long checkTime = checkDate.getTime();
        return isDateInBetween(checkTime, startDate, endDate);
    }

    /**
     * Compares the given timestamp with the the other values.
     * If startDate is null, the start of the period is interpreted as "since ever",
     * if endDate is null, the period has no end.
     * @param checkDate timestamp to check for
     * @param startDate start of the period (exclusive)
     * @param endDate end of the period (exclusive)
     * @return true if the timestamp lies within the period
     */
    public static boolean isDateInBetween(long checkDate, @Nullable Date startDate, @Nullable Date endDate){
        boolean afterStartDate = true;
        boolean beforeEndDate = true;

        if (startDate != null) {
            // Strict comparison: a timestamp equal to either bound is outside the period.
            afterStartDate = checkDate > startDate.getTime();
        }

        if (endDate != null) {
            beforeEndDate = checkDate < endDate.getTime();
        }

        return afterStartDate && beforeEndDate;

    }

    /**
     * Calculates delta of given timestamp to System.currentTimeMillis
     */
    public static long getTimeSpanBetweenTimestampAndNow(long timestamp){
        return getTimeSpanBetweenTimestamps(timestamp, System.currentTimeMillis());
    }

    /**
     * Calculates delta between two timestamps
     */
    public static long getTimeSpanBetweenTimestamps(long timestampA, long timestampB){
        // Absolute value, so argument order does not matter; a difference beyond the long range
        // overflows before abs.
        return Math.abs(timestampA - timestampB);
    }


}
