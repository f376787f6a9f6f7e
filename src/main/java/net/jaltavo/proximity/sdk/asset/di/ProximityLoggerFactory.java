/*
 * Adapts AssetDependencyModule.provideLogger() to a Factory<ProximityLogger>, rejecting a null
 * result with NullPointerException. DaggerAssetComponent wraps it in DoubleCheck and passes it to
 * all three injectors, so one logger serves the whole component.
 */
package net.jaltavo.proximity.sdk.asset.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class ProximityLoggerFactory implements Factory<ProximityLogger> {

    /**
     * Always true, so the constructor does not reject a null module; get() is where it fails.
     */
    private static final boolean assertionsDisabled;
    private final AssetDependencyModule module;

    static {
        assertionsDisabled = true;
    }

    public ProximityLoggerFactory(AssetDependencyModule assetDependencyModule) {
        super();
        if (!assertionsDisabled && assetDependencyModule == null) {
            throw new AssertionError();
        } else {
            module = assetDependencyModule;
            return;
        }
    }

    public static Factory<ProximityLogger> create(AssetDependencyModule assetDependencyModule) {
        return new ProximityLoggerFactory(assetDependencyModule);
    }

    public final ProximityLogger get() {
        return provideProximityLogger();
    }

    public final ProximityLogger provideProximityLogger() {
        return Preconditions.checkNotNull(module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
