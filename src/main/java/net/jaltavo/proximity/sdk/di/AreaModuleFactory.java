/*
 * Supplies AreaModule instances to the injector by delegating each get to
 * SdkModule.provideAreaModule and rejecting a null result.
 */
package net.jaltavo.proximity.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.area.AreaModule;

public final class AreaModuleFactory implements Factory<AreaModule> {
    private final SdkModule module;

    public AreaModuleFactory(SdkModule module) {
        // The assert runs only when assertions are enabled; otherwise a null module fails later,
        // on the first get.
        assert module != null;
        this.module = module;
    }

    public static Factory<AreaModule> create(SdkModule module) {
        return new AreaModuleFactory(module);
    }

    @Override public AreaModule get() {
        return Preconditions.checkNotNull(module.provideAreaModule(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
