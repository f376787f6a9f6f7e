/*
 * Supplies the EventBus from the module's provideEventBus method; a null result throws
 * NullPointerException with the message below.
 */
package net.jaltavo.proximity.sdk.wifi.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

public final class EventBusFactory implements Factory<EventBus> {
  private final WifiAppModule module;

  public EventBusFactory(WifiAppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public EventBus get() {
    // Each call reaches the module; one shared bus needs a caching wrapper around this factory.
    return Preconditions.checkNotNull(
        module.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventBus> create(WifiAppModule module) {
    return new EventBusFactory(module);
  }
}
