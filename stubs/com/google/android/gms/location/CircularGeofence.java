// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// the geofence Geofence.Builder builds.
package com.google.android.gms.location;

import android.location.Location;

final class CircularGeofence implements Geofence {

    final String mRequestId;
    final double mLatitude;
    final double mLongitude;
    final float mRadius;
    final int mTransitionTypes;
    final long mExpirationDuration;
    final int mLoiteringDelay;

    CircularGeofence(String requestId, double latitude, double longitude, float radius,
                     int transitionTypes, long expirationDuration, int loiteringDelay) {
        mRequestId = requestId;
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mTransitionTypes = transitionTypes;
        mExpirationDuration = expirationDuration;
        mLoiteringDelay = loiteringDelay;
    }

    @Override
    public String getRequestId() {
        return mRequestId;
    }

    boolean contains(Location location) {
        float[] distance = new float[1];
        Location.distanceBetween(mLatitude, mLongitude, location.getLatitude(), location.getLongitude(), distance);
        return distance[0] <= mRadius;
    }
}
