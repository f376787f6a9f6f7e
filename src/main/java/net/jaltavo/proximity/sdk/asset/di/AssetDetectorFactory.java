/*
 * Adapts AssetDependencyModule.provideAssetDetector() to a Factory, calling the module on each
 * get() and rejecting a null result with a NullPointerException. DaggerAssetComponent wraps it in
 * DoubleCheck, so the AssetModule injector receives one detector per component.
 */
package net.jaltavo.proximity.sdk.asset.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.asset.detector.AssetDetector;

public final class AssetDetectorFactory implements Factory<AssetDetector> {

    /**
     * Always true, so the constructor never checks the module and a null one fails only when get()
     * is called.
     */
    private static final boolean assertionsDisabled;
    private final AssetDependencyModule module;

    static {
        assertionsDisabled = true;
    }

    public AssetDetectorFactory(AssetDependencyModule assetDependencyModule) {
        super();
        if (!assertionsDisabled && assetDependencyModule == null) {
            throw new AssertionError();
        } else {
            module = assetDependencyModule;
            return;
        }
    }

    public static Factory<AssetDetector> create(AssetDependencyModule assetDependencyModule) {
        return new AssetDetectorFactory(assetDependencyModule);
    }

    public final AssetDetector get() {
        return provideAssetDetector();
    }

    public final AssetDetector provideAssetDetector() {
        return Preconditions.checkNotNull(module.provideAssetDetector(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
