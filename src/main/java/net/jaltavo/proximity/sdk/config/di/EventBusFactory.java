/*
 * Supplies the EventBus returned by the module's provideEventBus method and throws
 * NullPointerException on a null result; the component memoizes it, so every get() through the
 * component returns one bus.
 */
package net.jaltavo.proximity.sdk.config.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

public final class EventBusFactory implements Factory<EventBus> {
  private final ConfigDependenciesModule module;

  public EventBusFactory(ConfigDependenciesModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public EventBus get() {
    return Preconditions.checkNotNull(
        module.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventBus> create(ConfigDependenciesModule module) {
    return new EventBusFactory(module);
  }
}
