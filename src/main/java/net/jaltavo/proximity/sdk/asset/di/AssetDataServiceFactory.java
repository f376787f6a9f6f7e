/*
 * Adapts AssetDependencyModule.provideAssetDataService() to a Factory, calling the module on each
 * get() and turning a null result into a NullPointerException. DaggerAssetComponent wraps it in
 * DoubleCheck, so there the module method runs at most once per component.
 */
package net.jaltavo.proximity.sdk.asset.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.asset.network.AssetDataService;

public final class AssetDataServiceFactory implements Factory<AssetDataService> {

    /**
     * Always true, so the constructor's null check never throws and a null module surfaces only on
     * the first get().
     */
    private static final boolean assertionsDisabled;
    private final AssetDependencyModule module;

    static {
        assertionsDisabled = true;
    }

    public AssetDataServiceFactory(AssetDependencyModule assetDependencyModule) {
        super();
        if (!assertionsDisabled && assetDependencyModule == null) {
            throw new AssertionError();
        } else {
            module = assetDependencyModule;
            return;
        }
    }

    public static Factory<AssetDataService> create(AssetDependencyModule assetDependencyModule) {
        return new AssetDataServiceFactory(assetDependencyModule);
    }

    public final AssetDataService get() {
        return provideAssetDataService();
    }

    /**
     * No caching here: every call reaches the module again.
     */
    public final AssetDataService provideAssetDataService() {
        return Preconditions.checkNotNull(module.provideAssetDataService(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
