/*
 * Animates a Google Maps marker from where it is now to a target position over a given time. Each
 * frame, a linear 0 to 1 fraction is passed to the supplied LatLngInterpolator. It remembers the
 * last target, so a repeated request for that target is ignored. Any animation still running is
 * cancelled before a new one starts, so the marker only ever heads for the latest target.
 */
package com.brinovo.android.backspin.googlemap.marker;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.animation.LinearInterpolator;

import com.brinovo.android.backspin.basemap.util.LatLngInterpolator;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.googlemap.util.GoogleMapUtil;
import com.google.android.gms.maps.model.Marker;

public class MarkerLatLngAnimation {

    private LatLng mLastEndLatLng;
    private ValueAnimator mValueAnimator;
    private Handler mHandler;
    private Runnable mAnimationRunnable;

    public void run (final Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator, long duration) {
        // The start is read from the marker at call time, so after a cancel the new animation
        // begins where the marker stopped, not at the old start.
        final LatLng startPosition = GoogleMapUtil.toBackspinLatLng(marker.getPosition());

        // skip some API call overkill
        if (mLastEndLatLng != null && mLastEndLatLng.equals(finalPosition)) {
            return;
        }

        // if still running, cancel first
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }

        // set latest
        mLastEndLatLng = finalPosition;

        // With the linear interpolator the fraction follows time directly; for a duration of 1000
        // ms, at 250 ms the interpolator is asked for the point 0.25 of the way.
        mValueAnimator = ValueAnimator.ofFloat(0, 1);
        mValueAnimator.setDuration(duration);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = animation.getAnimatedFraction();
                LatLng interpolatedPosition = latLngInterpolator.interpolate(v, startPosition, finalPosition);
                marker.setPosition(GoogleMapUtil.toGoogleLatLng(interpolatedPosition));
            }
        });
        mValueAnimator.start();
    }

}
