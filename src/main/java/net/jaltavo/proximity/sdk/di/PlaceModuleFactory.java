/*
 * Provider for PlaceModule: get calls SdkModule.providePlaceModule on each request and returns the
 * result only if it is non-null.
 */
package net.jaltavo.proximity.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.place.PlaceModule;

public final class PlaceModuleFactory implements Factory<PlaceModule> {
    private final SdkModule module;

    public PlaceModuleFactory(SdkModule module) {
        // Checked only with assertions enabled; with them off, a null module shows up as a
        // NullPointerException inside get.
        assert module != null;
        this.module = module;
    }

    public static Factory<PlaceModule> create(SdkModule module) {
        return new PlaceModuleFactory(module);
    }

    @Override public PlaceModule get() {
        return Preconditions.checkNotNull(module.providePlaceModule(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
