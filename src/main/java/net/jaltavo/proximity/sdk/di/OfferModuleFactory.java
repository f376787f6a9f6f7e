/*
 * Provider for OfferModule built around one SdkModule; the static create gives the same result as
 * calling the constructor.
 */
package net.jaltavo.proximity.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.offer.OfferModule;

public final class OfferModuleFactory implements Factory<OfferModule> {
    private final SdkModule module;

    public OfferModuleFactory(SdkModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<OfferModule> create(SdkModule module) {
        return new OfferModuleFactory(module);
    }

    @Override public OfferModule get() {
        // Throws NullPointerException if provideOfferModule returns null, as the provider is not
        // declared nullable.
        return Preconditions.checkNotNull(module.provideOfferModule(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
