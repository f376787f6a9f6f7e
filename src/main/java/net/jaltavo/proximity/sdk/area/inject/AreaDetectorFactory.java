/*
 * Adapts AreaProvidesModule.provideAreaDetector to a Factory, so the component can wrap it in a
 * caching provider. Both get() and provideAreaDetector reach the module on every call.
 */
package net.jaltavo.proximity.sdk.area.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.area.detector.AreaDetector;

public final class AreaDetectorFactory implements Factory {
    private static final boolean assertionsOff;
    private final AreaProvidesModule module;

    static {
        assertionsOff = true;
    }

    public AreaDetectorFactory(AreaProvidesModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    public static Factory<AreaDetector> create(AreaProvidesModule module) {
        return new AreaDetectorFactory(module);
    }

    public AreaDetector provideAreaDetector() {
        // A null from the module raises NullPointerException with this message instead of being
        // injected.
        return Preconditions.checkNotNull(this.module.provideAreaDetector(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.provideAreaDetector();
    }
}
