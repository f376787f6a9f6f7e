/*
 * Shrinks a drawn indoor path toward its last point. On every animation frame it redraws a
 * two-point path from an interpolated start to the fixed end. Only one temporary path is kept on
 * the map at a time: each new one is added before the previous one is removed, and the last one is
 * removed when the animation ends or is cancelled. A run whose end point matches the previous
 * run's is ignored, and a running animation is cancelled before a new one starts.
 */
package com.brinovo.android.backspin.googlemap.path;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.brinovo.android.backspin.basemap.path.IndoorPath;
import com.brinovo.android.backspin.basemap.util.LatLngInterpolator;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.googlemap.GoogleMapWrapper;

import java.util.LinkedList;
import java.util.List;

public class PathCollapseLatLngAnimation {

    private LatLng mLastEndLatLng;
    private ValueAnimator mValueAnimator;
    private IndoorPath tempPath = null;

    public void run (final GoogleMapWrapper wrapper, final IndoorPath indoorPath, final LatLngInterpolator latLngInterpolator, long duration) {
        // The path must hold at least one location, or get(0) throws. Only the first and last
        // points are used, so intermediate points are not part of the collapsing line.
        final LatLng startLatLng = indoorPath.getIndoorLocations().get(0).getLatLng();
        final LatLng endLatLng = indoorPath.getIndoorLocations().get(indoorPath.getIndoorLocations().size()-1).getLatLng();

        // skip some API call overkill
        if (mLastEndLatLng != null && mLastEndLatLng.equals(endLatLng)) {
            return;
        }

        // if still running, cancel first
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            // Cancelling fires the old animator's onAnimationCancel, which removes the temporary
            // path currently stored in the shared tempPath field.
            mValueAnimator.cancel();
        }

        // set latest
        mLastEndLatLng = endLatLng;

        mValueAnimator = ValueAnimator.ofFloat(0, 1);
        mValueAnimator.setDuration(duration);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float v = animation.getAnimatedFraction();
                final LatLng interpolatedPosition = latLngInterpolator.interpolate(v, startLatLng, endLatLng);
                List<IndoorLocation> list = new LinkedList<>();
                // The moving start point keeps the level of the first location, and the end keeps
                // the level of the last.
                list.add(new IndoorLocation(interpolatedPosition, indoorPath.getIndoorLocations().get(0).getLevel()));
                list.add(new IndoorLocation(endLatLng, indoorPath.getIndoorLocations().get(indoorPath.getIndoorLocations().size()-1).getLevel()));
                // The new path is added before the old one is removed, so at no moment between the
                // two calls is the map left without a path.
                final IndoorPath oldPath = tempPath;
                tempPath = new IndoorPath(list, indoorPath.getWidth(), indoorPath.getColor(), indoorPath.isVisible(), indoorPath.getZIndex());
                wrapper.addPath(tempPath);
                if(oldPath != null) {
                    wrapper.removePath(oldPath);
                }
            }
        });
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the fraction reaches 1 the path has collapsed to its end point, and the
                // remaining temporary path is taken off the map.
                if(tempPath != null){
                    wrapper.removePath(tempPath);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if(tempPath != null){
                    wrapper.removePath(tempPath);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mValueAnimator.start();
    }


}
