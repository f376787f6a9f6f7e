/*
 * Interpolators that return a point a given fraction of the way from one LatLng to another. Linear
 * blends degrees directly. LinearFixed does the same but takes the shorter way across the 180
 * degree meridian, and Spherical follows the great circle between the points.
 */
package com.brinovo.android.backspin.basemap.util;

import com.brinovo.android.backspin.common.model.position.LatLng;

public interface LatLngInterpolator {

    public LatLng interpolate(float fraction, LatLng from, LatLng to);

    class Linear implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            // Fraction 0 gives from and 1 gives to; longitude is never wrapped, so going from 170
            // to -170 passes through 0.
            double lat = (to.getLatitude() - from.getLatitude()) * fraction + from.getLatitude();
            double lng = (to.getLongitude() - from.getLongitude()) * fraction + from.getLongitude();
            return new LatLng(lat, lng);
        }
    }

    class LinearFixed implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            double lat = (to.getLatitude() - from.getLatitude()) * fraction + from.getLatitude();
            double lngDelta = to.getLongitude() - from.getLongitude();
            // A longitude gap over 180 degrees is replaced by the one going the other way: 170 to
            // -170 gives -340, turned into 20, so halfway is 180 rather than 0. The result may lie
            // outside -180 to 180, for example 190 at fraction 1.
            if (Math.abs(lngDelta) > 180) {
                lngDelta -= Math.signum(lngDelta) * 360;
            }
            double lng = lngDelta * fraction + from.getLongitude();
            return new LatLng(lat, lng);
        }
    }

    class Spherical implements LatLngInterpolator {


        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            double fromLat = Math.toRadians(from.getLatitude());
            double fromLng = Math.toRadians(from.getLongitude());
            double toLat = Math.toRadians(to.getLatitude());
            double toLng = Math.toRadians(to.getLongitude());
            double cosFromLat = Math.cos(fromLat);
            double cosToLat = Math.cos(toLat);

            // Computes Spherical interpolation coefficients.
            double angle = computeAngleBetween(fromLat, fromLng, toLat, toLng);
            double sinAngle = Math.sin(angle);
            // Near-identical points give a tiny sine, and so do nearly antipodal ones; both return
            // from unchanged instead of dividing by almost zero.
            if (sinAngle < 1E-6) {
                return from;
            }
            // Slerp weights: at fraction 0, a is 1 and b is 0, giving from; at fraction 1 they
            // swap.
            double a = Math.sin((1 - fraction) * angle) / sinAngle;
            double b = Math.sin(fraction * angle) / sinAngle;

            // Converts from polar to vector and interpolate.
            double x = a * cosFromLat * Math.cos(fromLng) + b * cosToLat * Math.cos(toLng);
            double y = a * cosFromLat * Math.sin(fromLng) + b * cosToLat * Math.sin(toLng);
            double z = a * Math.sin(fromLat) + b * Math.sin(toLat);

            // Converts interpolated vector back to polar.
            double lat = Math.atan2(z, Math.sqrt(x * x + y * y));
            double lng = Math.atan2(y, x);
            return new LatLng(Math.toDegrees(lat), Math.toDegrees(lng));
        }

        /**
         * Returns distance on the unit sphere; the arguments are in radians.
         */
        private double computeAngleBetween(double fromLat, double fromLng, double toLat, double toLng) {
            // Haversine's formula
            double dLat = fromLat - toLat;
            double dLng = fromLng - toLng;
            return 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2) +
                              Math.cos(fromLat) * Math.cos(toLat) *
                              Math.pow(Math.sin(dLng / 2), 2)));
        }
    }
}
