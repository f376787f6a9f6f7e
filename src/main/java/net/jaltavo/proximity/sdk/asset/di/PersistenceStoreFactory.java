/*
 * Adapts AssetDependencyModule.providePersistenceStore() to a Factory<AssetGroupRepository>,
 * calling the module on every get() and throwing NullPointerException on a null result. Under
 * DoubleCheck in DaggerAssetComponent, handler and detector read and write one shared repository.
 */
package net.jaltavo.proximity.sdk.asset.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository;

public final class PersistenceStoreFactory implements Factory<AssetGroupRepository> {

    /**
     * Always true, so the constructor accepts a null module, and the failure appears on the first
     * get().
     */
    private static final boolean assertionsDisabled;
    private final AssetDependencyModule module;

    static {
        assertionsDisabled = true;
    }

    public PersistenceStoreFactory(AssetDependencyModule assetDependencyModule) {
        super();
        if (!assertionsDisabled && assetDependencyModule == null) {
            throw new AssertionError();
        } else {
            module = assetDependencyModule;
            return;
        }
    }

    public static Factory<AssetGroupRepository> create(AssetDependencyModule assetDependencyModule) {
        return new PersistenceStoreFactory(assetDependencyModule);
    }

    public final AssetGroupRepository get() {
        return providePersistenceStore();
    }

    public final AssetGroupRepository providePersistenceStore() {
        return Preconditions.checkNotNull(module.providePersistenceStore(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
