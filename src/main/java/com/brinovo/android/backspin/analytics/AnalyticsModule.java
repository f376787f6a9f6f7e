package com.brinovo.android.backspin.analytics;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brinovo.android.backspin.analytics.config.AnalyticsConfigInternal;
import com.brinovo.android.backspin.analytics.dispatcher.AnalyticsDispatcher;
import com.brinovo.android.backspin.analytics.model.AnalyticsEvent;
import com.brinovo.android.backspin.common.BaseModule;
import com.brinovo.android.backspin.common.exception.AlreadyInitializedError;
import com.brinovo.android.backspin.common.log.Logger;

/**
 * AnalyticsModule component: holds the analytics configuration and hands the enqueued events of
 * enabled types to the {@link AnalyticsDispatcher}, which stores and sends them.
 */
public class AnalyticsModule extends BaseModule {

    /**
     * Set by init and cleared by destroy, so getInstance returns null before init and after
     * destroy.
     */
    private static AnalyticsModule instance;

    private AnalyticsConfigInternal config;

    /**
     * Initializes the AnalyticsModule component, only allowing a single instance to exist at a
     * time.
     *
     * @param context Context
     */
    public static void init(@NonNull Context context) {
        // A second init without destroy throws instead of replacing the instance, so the existing
        // config stays in use.
        if (instance != null) {
            throw new AlreadyInitializedError("AnalyticsModule");
        }
        Logger.Analytics.i("initializing analytics-module");
        instance = new AnalyticsModule();
        instance.setContext(context);
        instance.config = new AnalyticsConfigInternal();
    }

    /**
     * @return the current instance, created by {@link AnalyticsModule#init(Context)}
     */
    public static AnalyticsModule getInstance() {
        return instance;
    }

    @Override
    public synchronized void destroy() {
        // Clearing the static lets init run again after destroy, and that init starts with a fresh
        // config.
        instance = null;
        super.destroy();
    }

    public AnalyticsConfigInternal getConfig() {
        return config;
    }

    /**
     * Hands the event to the dispatcher if its type is enabled; other events are dropped.
     *
     * @param event event to send
     */
    public void enqueue(AnalyticsEvent event) {
        // This is false when the global switch is off or the type was never enabled. Dropped
        // events never reach the dispatcher, so they are not stored for later.
        if (!config.isEnabled(event.getType())) {
            Logger.Analytics.d("analytics disabled for " + event.getType() + "; event dropped");
            return;
        }
        AnalyticsDispatcher dispatcher = AnalyticsDispatcher.getInstance(getApplicationContext());
        // The interval is pushed on every enqueue, so a config change takes effect with the next
        // event.
        dispatcher.setSendInterval(config.getSendInterval());
        dispatcher.enqueue(event);
    }

    /**
     * Creates the analytics events other modules send.
     */
    public interface OnCreateAnalyticsEvent {
        AnalyticsEvent create(String eventType);
    }
}
