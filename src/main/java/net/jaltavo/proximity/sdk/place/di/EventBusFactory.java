/*
 * Adapts PlaceDependenciesModule.provideEventBus to a Factory that calls the module on each get
 * and throws NullPointerException on a null result. The component wraps it in DoubleCheck, so the
 * module is asked only once.
 */
package net.jaltavo.proximity.sdk.place.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

public final class EventBusFactory implements Factory<EventBus> {
  private static final boolean assertionsOff;
  private final PlaceDependenciesModule module;

  static {
    assertionsOff = true;
  }

  public EventBusFactory(PlaceDependenciesModule module) {
    assert assertionsOff || module != null;
    this.module = module;
  }

  @Override
  public EventBus get() {
    return Preconditions.checkNotNull(module.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventBus> create(PlaceDependenciesModule module) {
    return new EventBusFactory(module);
  }
}
