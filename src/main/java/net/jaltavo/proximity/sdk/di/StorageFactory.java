package net.jaltavo.proximity.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.storage.Storage;

/**
 * Provider for Storage, taken from provideCoreSettings; each get calls the module again unless the
 * component caches it.
 */
public final class StorageFactory implements Factory<Storage> {
    private final SdkModule module;

    public StorageFactory(SdkModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<Storage> create(SdkModule module) {
        return new StorageFactory(module);
    }

    @Override public Storage get() {
        // A null from provideCoreSettings throws NullPointerException here.
        return Preconditions.checkNotNull(
                module.provideCoreSettings(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
