/*
 * Singleton that forwards tracked actions and states to Adobe Analytics, but only while the web
 * tracking opt-out state says tracking is enabled.
 */
package de.renvaren.audiwebview.tracking;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;

import de.renvaren.audiwebview.network.WebTrackingState;

import java.util.Map;

public enum AMCTracking implements TrackingContract.Tracking {

    INSTANCE;

    private WebTrackingState mWebTrackingState;

    @Override
    public void setContext(@NonNull Context context) {
        Config.setContext(context);
    }

    @Override
    public void trackAction(@NonNull String action, @Nullable Map<String, Object> data) {
        // Nothing is sent until setWebTrackingState is called. Each call asks the state object
        // afresh, so a change of opt-out takes effect for the next event.
        if (mWebTrackingState != null && mWebTrackingState.isWebTrackingEnabled()) {
            Analytics.trackAction(action, data);
        }
    }

    @Override
    public void trackState(@NonNull String state, @Nullable Map<String, Object> data) {
        if (mWebTrackingState != null && mWebTrackingState.isWebTrackingEnabled()) {
            Analytics.trackState(state, data);
        }
    }

    @Override
    public void setWebTrackingState(@NonNull WebTrackingState webTrackingState) {
        mWebTrackingState = webTrackingState;
    }
}
