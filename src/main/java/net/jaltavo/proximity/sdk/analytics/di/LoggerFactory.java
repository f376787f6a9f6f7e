/*
 * Supplies the ProximityLogger by calling the module's provideLogger on each get(); the component
 * memoizes it, so one logger serves the encoder, sender, handler and injected modules.
 */
package net.jaltavo.proximity.sdk.analytics.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class LoggerFactory implements Factory<ProximityLogger> {
  private final AnalyticsProvidersModule module;

  public LoggerFactory(AnalyticsProvidersModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ProximityLogger get() {
    // A null logger from the module throws NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(
        module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProximityLogger> create(AnalyticsProvidersModule module) {
    return new LoggerFactory(module);
  }
}
