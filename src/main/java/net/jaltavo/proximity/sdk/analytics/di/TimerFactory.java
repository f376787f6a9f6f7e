/*
 * Supplies the Timer by calling the module's provideTimer on each get(); the component memoizes it
 * and passes it only to the handler.
 */
package net.jaltavo.proximity.sdk.analytics.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.common.Timer;

public final class TimerFactory implements Factory<Timer> {
  private final AnalyticsProvidersModule module;

  public TimerFactory(AnalyticsProvidersModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Timer get() {
    // A null timer from the module throws NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(
        module.provideTimer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Timer> create(AnalyticsProvidersModule module) {
    return new TimerFactory(module);
  }
}
