/*
 * Hands out AssetModule objects for injection; create and the constructor both bind one SdkModule,
 * and get calls provideAssetModule on every call, with no caching of its own.
 */
package net.jaltavo.proximity.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.asset.AssetModule;

public final class AssetModuleFactory implements Factory<AssetModule> {
    private final SdkModule module;

    public AssetModuleFactory(SdkModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<AssetModule> create(SdkModule module) {
        return new AssetModuleFactory(module);
    }

    @Override public AssetModule get() {
        // A null from provideAssetModule throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideAssetModule(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
