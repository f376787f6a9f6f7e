/*
 * Turns AreaProvidesModule.provideBus into a Factory of EventBus. DaggerAreaComponent caches the
 * result, so one component hands the same bus to every AreaDetectorImpl it injects.
 */
package net.jaltavo.proximity.sdk.area.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

public final class EventBusFactory implements Factory {
    private static final boolean assertionsOff;
    private final AreaProvidesModule module;

    static {
        assertionsOff = true;
    }

    public EventBusFactory(AreaProvidesModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    public static Factory<EventBus> create(AreaProvidesModule module) {
        return new EventBusFactory(module);
    }

    public EventBus provideEventBus() {
        // Each call reaches the module, and a null bus is refused with NullPointerException.
        return Preconditions.checkNotNull(this.module.provideBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.provideEventBus();
    }
}
