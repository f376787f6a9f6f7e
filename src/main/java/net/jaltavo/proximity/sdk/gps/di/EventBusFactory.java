/*
 * Supplies the EventBus stored in GpsProvidersModule and throws NullPointerException if the module
 * holds null.
 */
package net.jaltavo.proximity.sdk.gps.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

@SuppressWarnings("all")
public final class EventBusFactory implements Factory<EventBus> {
  private final GpsProvidersModule module;

  public EventBusFactory(GpsProvidersModule module) {  
    assert module != null;
    this.module = module;
  }

  public static Factory<EventBus> create(GpsProvidersModule module) {    return new EventBusFactory(module);
  }

  /**
   * GpsComponentImpl wraps this factory in DoubleCheck, so provideEventBus runs only on the first
   * get and its result is reused.
   */
  @Override
  public EventBus get() {    return Preconditions.checkNotNull(
        module.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
