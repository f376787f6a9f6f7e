package com.brinovo.android.backspin.api.analytics;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.brinovo.android.backspin.analytics.config.AnalyticsConfigInternal;

/**
 * Public facade over AnalyticsConfigInternal; every call delegates to it and the setters return
 * this so calls can be chained.
 */
public class AnalyticsConfig {
    private AnalyticsConfigInternal mAnalyticsConfigInternal;

    /**
     * The internal config is stored as given and never checked, so a null argument only fails
     * later, on the first method call.
     */
    public AnalyticsConfig(AnalyticsConfigInternal analyticsConfigInternal) {
        this.mAnalyticsConfigInternal = analyticsConfigInternal;
    }

    /**
     * @return true, if analytics are enabled
     */
    public boolean isEnabled() {
        return mAnalyticsConfigInternal.isEnabled();
    }

    /**
     * @param clientIdentifier client identifier
     * @return true, if analytics of given client are enabled
     */
    public boolean isEnabled(@NonNull String clientIdentifier) {
        // Per-client state is kept by the internal config; this facade adds no default of its own
        // for an unknown identifier.
        return mAnalyticsConfigInternal.isEnabled(clientIdentifier);
    }

    /**
     * enable analytics
     */
    public AnalyticsConfig enable() {
        mAnalyticsConfigInternal.enable();
        return this;
    }

    /**
     * enable analytics for given client
     * @param clientIdentifier client identifier
     */
    public AnalyticsConfig enable(@NonNull String clientIdentifier) {
        mAnalyticsConfigInternal.enable(clientIdentifier);
        return this;
    }

    /**
     * disable analytics
     */
    public AnalyticsConfig disable() {
        mAnalyticsConfigInternal.disable();
        return this;
    }

    /**
     * disable analytics for given client
     * @param clientIdentifier client identifier
     */
    public AnalyticsConfig disable(@NonNull String clientIdentifier) {
        mAnalyticsConfigInternal.disable(clientIdentifier);
        return this;
    }

    /**
     * @return true, if analytics privacy is enabled
     */
    public boolean isPrivacyEnabled() {
        return mAnalyticsConfigInternal.isPrivacyEnabled();
    }

    /**
     * enable analytics privacy
     */
    public AnalyticsConfig enablePrivacy() {
        mAnalyticsConfigInternal.enablePrivacy();
        return this;
    }

    /**
     * disable analytics privacy
     */
    public AnalyticsConfig disablePrivacy() {
        mAnalyticsConfigInternal.disablePrivacy();
        return this;
    }

    /**
     * @return analytics send interval in milliseconds
     */
    public long getSendInterval() {
        return mAnalyticsConfigInternal.getSendInterval();
    }

    /**
     * @param sendInterval analytics send interval in milliseconds
     */
    public AnalyticsConfig setSendInterval(@IntRange(from = 1000) long sendInterval) {
        mAnalyticsConfigInternal.setSendInterval(sendInterval);
        return this;
    }
}
