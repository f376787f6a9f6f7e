/*
 * Provider for ProximityLogger that forwards each get to SdkModule.provideLogger and checks the
 * result for null.
 */
package net.jaltavo.proximity.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

/**
 * Holds nothing but the module reference, so one instance can serve any number of get calls.
 */
public final class ProximityLoggerFactory implements Factory<ProximityLogger> {
    private final SdkModule module;

    public ProximityLoggerFactory(SdkModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<ProximityLogger> create(SdkModule module) {
        return new ProximityLoggerFactory(module);
    }

    @Override public ProximityLogger get() {
        return Preconditions.checkNotNull(module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
