package net.jaltavo.proximity.sdk.core.di;

import de.greenrobot.event.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.provideEventBus; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class EventBusFactory implements Factory<EventBus> {
  private final CoreModule module;

  public EventBusFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<EventBus> create(CoreModule module) {
    return new EventBusFactory(module);
  }

  @Override
  public EventBus get() {
    return Preconditions.checkNotNull(
        module.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
