/*
 * Provider for SyncModule; create or the constructor binds an SdkModule, and get returns the
 * result of provideSyncModule after a null check.
 */
package net.jaltavo.proximity.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.sync.SyncModule;

public final class SyncModuleFactory implements Factory<SyncModule> {
    private final SdkModule module;

    public SyncModuleFactory(SdkModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<SyncModule> create(SdkModule module) {
        return new SyncModuleFactory(module);
    }

    @Override public SyncModule get() {
        // The module is called anew on each get; this class adds no caching or scoping.
        return Preconditions.checkNotNull(module.provideSyncModule(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
