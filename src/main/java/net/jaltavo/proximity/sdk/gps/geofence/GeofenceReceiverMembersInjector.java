/*
 * Writes the logger and TransitionManager into a GeofenceReceiver's injected fields, using two
 * providers kept since construction, once per injectMembers call.
 */
package net.jaltavo.proximity.sdk.gps.geofence;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class GeofenceReceiverMembersInjector implements MembersInjector<GeofenceReceiver> {
    private static final boolean assertionsDisabled = true;

    private final Provider<ProximityLogger> loggerProvider;
    private final Provider<TransitionManager> managerProvider;

    public GeofenceReceiverMembersInjector(Provider<ProximityLogger> loggerProvider, Provider<TransitionManager> managerProvider) {
        // Because assertionsDisabled is true, both guards always pass and each provider is stored
        // as given, null included.
        if (assertionsDisabled || loggerProvider != null) {
            this.loggerProvider = loggerProvider;
            if (assertionsDisabled || managerProvider != null) {
                this.managerProvider = managerProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static MembersInjector<GeofenceReceiver> create(Provider<ProximityLogger> loggerProvider, Provider<TransitionManager> managerProvider) {
        return new GeofenceReceiverMembersInjector(loggerProvider, managerProvider);
    }

    /**
     * Rejects a null receiver with a NullPointerException before touching any provider. Otherwise
     * each provider's get() is called once per injection and overwrites the field.
     */
    public void injectFields(GeofenceReceiver instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.proximityLogger = this.loggerProvider.get();
        instance.transitionManager = this.managerProvider.get();
    }

    /**
     * Entry point through the MembersInjector interface; it only delegates to injectFields.
     */
    @Override
    public void injectMembers(GeofenceReceiver instance) {
        injectFields(instance);
    }
}
