package com.brinovo.android.backspin.common.utils.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.widget.NestedScrollView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;

import com.brinovo.android.backspin.common.model.position.Point;

/**
 * Screen sizes, density conversion and orientation helpers for the map UI.
 */
public class GuiUtil {

    private GuiUtil() {
    }

    /**
     * Converts density-independent pixels into pixels, rounded to the nearest pixel.
     */
    public static int dipToPixel(Context context, int dip) {
        // Example: density 2.625 and 10 dp give 26.25, rounded to 26.
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    public static float dipToPixel(Context context, float dip) {
        // Unrounded, for sizes that stay fractional.
        return dip * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Keeps the activity in its current orientation until the requested orientation is set again.
     */
    public static void lockScreenOrientation(Activity activity) {
        // SCREEN_ORIENTATION_LOCKED freezes whatever orientation the screen has now.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getDisplayHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Scrolls so that the middle of the child (a view anywhere inside the scroll view) is in the
     * middle of the scroll view.
     */
    public static void scrollToCenterOfChild(NestedScrollView scrollView, View child) {
        int top = child.getTop();
        ViewParent parent = child.getParent();
        // getTop is relative to the direct parent, so the tops are summed up the chain to the
        // scroll view. For a child outside the scroll view, the sum runs up to the root.
        while (parent instanceof View && parent != scrollView) {
            top += ((View) parent).getTop();
            parent = parent.getParent();
        }
        scrollView.smoothScrollTo(0, top + child.getHeight() / 2 - scrollView.getHeight() / 2);
    }

    public static android.graphics.Point toAndroidPoint(Point point) {
        // Math.round(double) returns a long, hence the cast. Halves round up, e.g. 2.5 to 3 and
        // -2.5 to -2.
        return new android.graphics.Point((int) Math.round(point.getX()), (int) Math.round(point.getY()));
    }
}
