/*
 * Presents AreaProvidesModule.provideLogger as a Factory of ProximityLogger. The component caches
 * it and gives that single provider to both the AreaModule and AreaDetectorImpl injectors, so they
 * share one logger.
 */
package net.jaltavo.proximity.sdk.area.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class ProximityLoggerFactory implements Factory {
    private static final boolean assertionsOff;
    private final AreaProvidesModule module;

    static {
        assertionsOff = true;
    }

    public ProximityLoggerFactory(AreaProvidesModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    public static Factory<ProximityLogger> create(AreaProvidesModule module) {
        return new ProximityLoggerFactory(module);
    }

    public ProximityLogger provideLogger() {
        // A null from the module becomes a NullPointerException rather than being injected.
        return Preconditions.checkNotNull(this.module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.provideLogger();
    }
}
