/*
 * Provider for GpsModule; get forwards to SdkModule.provideGpsModule each time and passes the
 * result through a null check.
 */
package net.jaltavo.proximity.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.gps.GpsModule;

public final class GpsModuleFactory implements Factory<GpsModule> {
    /**
     * The only state, final and set at construction, so one factory always reads from the same
     * module.
     */
    private final SdkModule module;

    public GpsModuleFactory(SdkModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<GpsModule> create(SdkModule module) {
        return new GpsModuleFactory(module);
    }

    @Override public GpsModule get() {
        return Preconditions.checkNotNull(module.provideGpsModule(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
