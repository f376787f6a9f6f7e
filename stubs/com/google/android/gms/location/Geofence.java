// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// a circular region with a request id, the transitions to report, an expiry and a loitering delay.
package com.google.android.gms.location;

public interface Geofence {

    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    int GEOFENCE_TRANSITION_DWELL = 4;
    long NEVER_EXPIRE = -1L;

    String getRequestId();

    final class Builder {

        private String mRequestId;
        private double mLatitude;
        private double mLongitude;
        private float mRadius;
        private boolean mRegionSet;
        private int mTransitionTypes = -1;
        private long mExpirationDuration = NEVER_EXPIRE;
        private int mLoiteringDelay = -1;

        public Builder setRequestId(String requestId) {
            mRequestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            mLatitude = latitude;
            mLongitude = longitude;
            mRadius = radius;
            mRegionSet = true;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            mTransitionTypes = transitionTypes;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            mExpirationDuration = durationMillis;
            return this;
        }

        public Builder setLoiteringDelay(int loiteringDelayMs) {
            mLoiteringDelay = loiteringDelayMs;
            return this;
        }

        public Geofence build() {
            if (mRequestId == null) {
                throw new IllegalArgumentException("Request ID not set.");
            }
            if (mTransitionTypes == -1) {
                throw new IllegalArgumentException("Transitions types not set.");
            }
            if (!mRegionSet || mRadius <= 0) {
                throw new IllegalArgumentException("Geofence region not set or invalid radius.");
            }
            if ((mTransitionTypes & GEOFENCE_TRANSITION_DWELL) != 0 && mLoiteringDelay < 0) {
                throw new IllegalArgumentException("Non-negative loitering delay needs to be set when transition types include GEOFENCE_TRANSITION_DWELL.");
            }
            return new CircularGeofence(mRequestId, mLatitude, mLongitude, mRadius, mTransitionTypes,
                    mExpirationDuration, Math.max(mLoiteringDelay, 0));
        }
    }
}
