/*
 * Supplies the Timer from the module's provideTimer method and fails with NullPointerException on
 * a null result.
 */
package net.jaltavo.proximity.sdk.wifi.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.common.Timer;

public final class TimerFactory implements Factory<Timer> {
  private final WifiAppModule module;

  public TimerFactory(WifiAppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Timer get() {
    // No instance is kept here; each call goes back to the module.
    return Preconditions.checkNotNull(
        module.provideTimer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Timer> create(WifiAppModule module) {
    return new TimerFactory(module);
  }
}
