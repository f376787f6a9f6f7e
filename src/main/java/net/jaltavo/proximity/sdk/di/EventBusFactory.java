/*
 * Provider for the EventBus that SdkModule.provideEventBus returns; this factory keeps no copy, so
 * whether one bus is shared depends on that method or the component.
 */
package net.jaltavo.proximity.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

public final class EventBusFactory implements Factory<EventBus> {
    private final SdkModule module;

    public EventBusFactory(SdkModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<EventBus> create(SdkModule module) {
        return new EventBusFactory(module);
    }

    @Override public EventBus get() {
        // A null bus throws NullPointerException here instead of being injected.
        return Preconditions.checkNotNull(module.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
