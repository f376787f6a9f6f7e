/*
 * Wraps AreaProvidesModule.provideRepository as a Factory of AreaRepository. The component caches
 * it, so all detectors injected by one component share a repository.
 */
package net.jaltavo.proximity.sdk.area.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.persistence.AreaRepository;

public final class PersistenceStoreFactory implements Factory {
    private static final boolean assertionsOff;
    private final AreaProvidesModule module;

    static {
        assertionsOff = true;
    }

    public PersistenceStoreFactory(AreaProvidesModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    public static Factory<AreaRepository> create(AreaProvidesModule module) {
        return new PersistenceStoreFactory(module);
    }

    public AreaRepository providePersistenceStore() {
        // Calls provideRepository on every get(); a null result throws NullPointerException with
        // this message instead of reaching a detector.
        return Preconditions.checkNotNull(this.module.provideRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.providePersistenceStore();
    }
}
