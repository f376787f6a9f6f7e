/*
 * Formats a distance and a remaining travel time into localised strings from app resources.
 */
package com.brinovo.android.backspin.basemap.util;

import android.content.Context;

import com.brinovo.android.backspin.basemap.R;
import com.brinovo.android.backspin.common.utils.DoubleUtil;

public class NavigationUtil {


    public static String getDistanceString(Context context, double distanceInMeters) {
        // The distance goes through DoubleUtil.round with 0 places and is then cast to int.
        int number = (int) DoubleUtil.round(distanceInMeters, 0);
        return context.getString(R.string.destination_distance, String.valueOf(number));
    }

    public static String getTimeString(Context context, long timeToDestinationInMillis) {
        // Integer division truncates to whole minutes: 119999 ms gives 1, and anything under 60000
        // ms gives 0, shown as "< 1".
        long timeToDestination = timeToDestinationInMillis / 1000L / 60L;
        String numberOfMinutes;
        if(timeToDestination == 0) {
            numberOfMinutes = "< 1";
        } else {
            numberOfMinutes = String.valueOf(timeToDestination);
        }
        return context.getString(R.string.destination_time, numberOfMinutes);

    }
}
