/*
 * Supplies the Timer binding from provideTimer, which returns core.getTimer().
 */
package net.jaltavo.proximity.sdk.gps.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.common.Timer;

@SuppressWarnings("all")
public final class TimerFactory implements Factory<Timer> {
  private final GpsProvidersModule module;

  public TimerFactory(GpsProvidersModule module) {  
    assert module != null;
    this.module = module;
  }

  public static Factory<Timer> create(GpsProvidersModule module) {    return new TimerFactory(module);
  }

  /**
   * DoubleCheck in GpsComponentImpl caches this after the first get, and the result goes to the
   * TransitionManager injector; a null timer throws NullPointerException.
   */
  @Override
  public Timer get() {    return Preconditions.checkNotNull(
        module.provideTimer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
