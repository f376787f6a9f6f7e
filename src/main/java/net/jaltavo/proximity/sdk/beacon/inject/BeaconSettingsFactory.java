/*
 * Adapts BeaconProviders into a Dagger Factory for BeaconFilter. Every get() goes through provide,
 * which calls provideKnownBeaconFilter on the stored component again; this class caches nothing.
 */
package net.jaltavo.proximity.sdk.beacon.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter;

public final class BeaconSettingsFactory implements Factory<BeaconFilter> {
    private final BeaconProviders component;

    public BeaconSettingsFactory(BeaconProviders component) {
        assert component != null;
        this.component = component;
    }

    public static Factory<BeaconFilter> create(BeaconProviders component) {
        return new BeaconSettingsFactory(component);
    }

    @Override public BeaconFilter get() {
        return this.provide();
    }

    public BeaconFilter provide() {
        // If provideKnownBeaconFilter returns null, Preconditions.checkNotNull throws a
        // NullPointerException with this message, so callers never receive a null filter.
        return Preconditions.checkNotNull(component.provideKnownBeaconFilter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
