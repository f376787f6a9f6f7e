/*
 * Counts the application's started activities and switches the ScanModule singleton between
 * foreground and background mode from that count. The constructor registers this object for
 * activity lifecycle callbacks only on API 18 or later, and only when the device reports Bluetooth
 * LE; otherwise no callback ever arrives. Only onActivityStarted and onActivityStopped act. Each
 * changes the mode only when the module exists, is not destroyed, is started and has a scan
 * frequency of 0.
 */
package com.brinovo.android.backspin.scan.background;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.scan.ScanModule;

public class AutoBackgroundScan implements Application.ActivityLifecycleCallbacks {

    // number of started activities; at zero the scan module goes to background mode
    private int activeActivities;

    @SuppressLint("NewApi")
    public AutoBackgroundScan(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                return;
            }
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activeActivities++;
        // The count can be zero or below after the increment when stops arrived for activities
        // started before registration. For example, one such stop leaves -1, and this start then
        // makes it 0, so it is reset to 1 to count the activity now visible.
        if (activeActivities <= 0) {
            Logger.Scan.d("reset active activity count on resume. It was " + activeActivities);
            activeActivities = 1;
        }
        if (ScanModule.getInstance() != null &&
                !ScanModule.getInstance().isDestroyed() &&
                ScanModule.getInstance().isStarted() &&
                ScanModule.getInstance().getScanFrequency() == 0) {
            ScanModule.getInstance().setBackgroundMode(false);
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeActivities--;
        Logger.Scan.d("active activities: " + activeActivities);
        // Background mode begins only when the last started activity stops. With two started
        // activities, the count goes from 2 to 1 with no change, then from 1 to 0, which switches
        // to background.
        if ((activeActivities <= 0) &&
                ScanModule.getInstance() != null &&
                !ScanModule.getInstance().isDestroyed() &&
                ScanModule.getInstance().isStarted() &&
                ScanModule.getInstance().getScanFrequency() == 0) {
            ScanModule.getInstance().setBackgroundMode(true);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {


    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

}
