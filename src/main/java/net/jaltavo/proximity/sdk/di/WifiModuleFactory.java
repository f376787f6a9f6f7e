/*
 * Provider for WifiModule, delegating each get to SdkModule.provideWifiModule and refusing a null
 * result.
 */
package net.jaltavo.proximity.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.wifi.WifiModule;

public final class WifiModuleFactory implements Factory<WifiModule> {
    private final SdkModule module;

    public WifiModuleFactory(SdkModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<WifiModule> create(SdkModule module) {
        return new WifiModuleFactory(module);
    }

    @Override public WifiModule get() {
        // A null result makes Preconditions.checkNotNull throw NullPointerException with this
        // message, so callers never receive null.
        return Preconditions.checkNotNull(module.provideWifiModule(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
