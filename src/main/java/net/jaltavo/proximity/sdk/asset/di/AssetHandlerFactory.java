/*
 * Adapts AssetDependencyModule.provideAssetHandler() to a Factory, calling the module on each
 * get() and throwing NullPointerException if it returns null. DaggerAssetComponent wraps it in
 * DoubleCheck, so one handler is shared per component.
 */
package net.jaltavo.proximity.sdk.asset.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.asset.handler.AssetHandler;

public final class AssetHandlerFactory implements Factory<AssetHandler> {

    /**
     * Always true, so the constructor's null check is skipped and a null module fails only on
     * get().
     */
    private static final boolean assertionsDisabled;
    private final AssetDependencyModule module;

    static {
        assertionsDisabled = true;
    }

    public AssetHandlerFactory(AssetDependencyModule assetDependencyModule) {
        super();
        if (!assertionsDisabled && assetDependencyModule == null) {
            throw new AssertionError();
        } else {
            module = assetDependencyModule;
            return;
        }
    }

    public static Factory<AssetHandler> create(AssetDependencyModule assetDependencyModule) {
        return new AssetHandlerFactory(assetDependencyModule);
    }

    public final AssetHandler get() {
        return provideAssetHandler();
    }

    public final AssetHandler provideAssetHandler() {
        return Preconditions.checkNotNull(module.provideAssetHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
