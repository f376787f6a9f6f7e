/*
 * Provider for ProximityListener, obtained from SdkModule.provideProximityListener; every get goes
 * back to the module, so whether listeners are shared is decided there.
 */
package net.jaltavo.proximity.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.listener.ProximityListener;

public final class ProximityListenerFactory implements Factory<ProximityListener> {
    private final SdkModule module;

    public ProximityListenerFactory(SdkModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<ProximityListener> create(SdkModule module) {
        return new ProximityListenerFactory(module);
    }

    @Override public ProximityListener get() {
        // A null listener is turned into a NullPointerException carrying this message.
        return Preconditions.checkNotNull(module.provideProximityListener(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
