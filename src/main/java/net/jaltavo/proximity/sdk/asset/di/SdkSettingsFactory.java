/*
 * Adapts AssetDependencyModule.provideIdentityStore() to a Factory, feeding the identity store
 * that DaggerAssetComponent hands to the asset handler injector.
 */
package net.jaltavo.proximity.sdk.asset.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.identity.IdentityStore;

/**
 * Factory named for settings but it supplies an IdentityStore taken from provideIdentityStore().
 */
public final class SdkSettingsFactory implements Factory<IdentityStore> {

    /**
     * Always true, so the constructor never rejects a null module; the failure appears on get().
     */
    private static final boolean assertionsDisabled;
    private final AssetDependencyModule module;

    static {
        assertionsDisabled = true;
    }

    public SdkSettingsFactory(AssetDependencyModule assetDependencyModule) {
        super();
        if (!assertionsDisabled && assetDependencyModule == null) {
            throw new AssertionError();
        } else {
            module = assetDependencyModule;
            return;
        }
    }

    public static Factory<IdentityStore> create(AssetDependencyModule assetDependencyModule) {
        return new SdkSettingsFactory(assetDependencyModule);
    }

    public final IdentityStore get() {
        return provideSdkSettings();
    }

    /**
     * Calls the module every time. DaggerAssetComponent wraps this factory in DoubleCheck, so
     * there the store is fetched once. A null result throws NullPointerException.
     */
    public final IdentityStore provideSdkSettings() {
        return Preconditions.checkNotNull(module.provideIdentityStore(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
