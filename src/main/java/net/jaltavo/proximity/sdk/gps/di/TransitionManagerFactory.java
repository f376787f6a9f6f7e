/*
 * Supplies the TransitionManager for injection by asking the GpsProvidersModule for it. Both get()
 * and provideTransitionManager() go through the same module call, so each request reaches the
 * module.
 */
package net.jaltavo.proximity.sdk.gps.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.gps.geofence.TransitionManager;

public final class TransitionManagerFactory implements Factory<TransitionManager> {
    private static final boolean assertionsDisabled = true;

    private final GpsProvidersModule module;

    public TransitionManagerFactory(GpsProvidersModule module) {
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public static Factory<TransitionManager> create(GpsProvidersModule module) {
        return new TransitionManagerFactory(module);
    }

    public TransitionManager provideTransitionManager() {
        // A null from the module is rejected here: checkNotNull throws a NullPointerException with
        // the given message rather than handing null to the caller.
        return Preconditions.checkNotNull(this.module.provideTransitionManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public TransitionManager get() {
        return provideTransitionManager();
    }
}
