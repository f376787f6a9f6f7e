package com.brinovo.android.backspin.analytics.dispatcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinovo.android.backspin.common.log.Logger;

/**
 * Fires when the dispatch alarm set in AnalyticsDispatcher goes off, possibly in a freshly started
 * process.
 */
public class DispatchAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Clears the flag first so the next enqueue can arm a new alarm.
        AnalyticsDispatcher.getInstance(context).setAlarmAlreadySet(false);
        // The process may have been started only for this broadcast, so logging may not be set up
        // yet.
        if (!Logger.isAlreadyInitialized()) {
            // init logging if not done yet
            Logger.init();
        }
        // trigger the event dispatcher
        Logger.Analytics.d("triggering event dispatcher");
        AnalyticsDispatcher.getInstance(context).dispatch();
    }
}
