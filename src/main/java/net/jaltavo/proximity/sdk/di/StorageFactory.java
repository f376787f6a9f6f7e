package net.jaltavo.proximity.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.identity.IdentityStore;

/**
 * Provider for IdentityStore, taken from provideIdentityStore; each get calls the module again unless the
 * component caches it.
 */
public final class StorageFactory implements Factory<IdentityStore> {
    private final SdkModule module;

    public StorageFactory(SdkModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<IdentityStore> create(SdkModule module) {
        return new StorageFactory(module);
    }

    @Override public IdentityStore get() {
        // A null from provideIdentityStore throws NullPointerException here.
        return Preconditions.checkNotNull(
                module.provideIdentityStore(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
