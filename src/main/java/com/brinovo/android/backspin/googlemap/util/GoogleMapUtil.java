/*
 * Converts coordinates between the Google Maps LatLng and the app's own LatLng in both directions
 * by copying latitude and longitude into a new object; a null argument is dereferenced and throws
 * NullPointerException.
 */
package com.brinovo.android.backspin.googlemap.util;

import com.brinovo.android.backspin.common.model.position.LatLng;

public class GoogleMapUtil {

    public static LatLng toBackspinLatLng(com.google.android.gms.maps.model.LatLng googleLatLng)
    {
        return new LatLng(googleLatLng.latitude, googleLatLng.longitude);
    }

    public static com.google.android.gms.maps.model.LatLng toGoogleLatLng(LatLng backspinLatLng) {
        com.google.android.gms.maps.model.LatLng googleLatLng = new com.google.android.gms.maps.model.LatLng(backspinLatLng.getLatitude(), backspinLatLng.getLongitude());
        return googleLatLng;
    }

}
