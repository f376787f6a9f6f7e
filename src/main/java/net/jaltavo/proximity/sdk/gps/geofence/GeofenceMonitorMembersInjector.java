/*
 * Fills the injected fields of a GeofenceMonitor from three providers kept since construction.
 * Each injectMembers call asks every provider for a value and writes it into the monitor's
 * context, logger and geofenceStore fields.
 */
package net.jaltavo.proximity.sdk.gps.geofence;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.GeofenceStore;

public final class GeofenceMonitorMembersInjector implements MembersInjector<GeofenceMonitor> {
    private static final boolean assertionsDisabled = true;

    private final Provider<Context> contextProvider;
    private final Provider<ProximityLogger> loggerProvider;
    private final Provider<GeofenceStore> storeProvider;

    public GeofenceMonitorMembersInjector(Provider<Context> contextProvider, Provider<ProximityLogger> loggerProvider, Provider<GeofenceStore> storeProvider) {
        // With assertionsDisabled set to true, every guard passes, so each provider is stored as
        // given, null included.
        if (assertionsDisabled || contextProvider != null) {
            this.contextProvider = contextProvider;
            if (assertionsDisabled || loggerProvider != null) {
                this.loggerProvider = loggerProvider;
                if (assertionsDisabled || storeProvider != null) {
                    this.storeProvider = storeProvider;
                    return;
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static MembersInjector<GeofenceMonitor> create(Provider<Context> contextProvider, Provider<ProximityLogger> loggerProvider, Provider<GeofenceStore> storeProvider) {
        return new GeofenceMonitorMembersInjector(contextProvider, loggerProvider, storeProvider);
    }

    /**
     * A null monitor throws a NullPointerException before any provider is asked. Otherwise get()
     * is called once on each provider per injection, and the result replaces the field's earlier
     * value.
     */
    public void injectFields(GeofenceMonitor instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.context = this.contextProvider.get();
        instance.logger = this.loggerProvider.get();
        instance.geofenceStore = this.storeProvider.get();
    }

    /**
     * Entry point used through the MembersInjector interface; it only forwards to injectFields.
     */
    @Override
    public void injectMembers(GeofenceMonitor instance) {
        injectFields(instance);
    }
}
