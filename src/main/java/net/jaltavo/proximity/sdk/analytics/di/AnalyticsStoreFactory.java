/*
 * Supplies an AnalyticsEncoder: each get() fetches the logger and passes it to the module's
 * provideAnalyticsEncoder. The component registers this factory as its encoder provider, wraps it
 * in DoubleCheck and feeds it the memoized logger, so the encoder uses the same logger as the
 * sender and handler.
 */
package net.jaltavo.proximity.sdk.analytics.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.analytics.encoder.AnalyticsEncoder;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class AnalyticsStoreFactory implements Factory<AnalyticsEncoder> {
  private final AnalyticsProvidersModule module;

  private final Provider<ProximityLogger> loggerProvider;

  public AnalyticsStoreFactory(
      AnalyticsProvidersModule module, Provider<ProximityLogger> loggerProvider) {
    assert module != null;
    this.module = module;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public AnalyticsEncoder get() {
    // The logger is resolved on every call to get() before the module is invoked; a null encoder
    // from the module is rejected with the message below.
    return Preconditions.checkNotNull(
        module.provideAnalyticsEncoder(loggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnalyticsEncoder> create(
      AnalyticsProvidersModule module, Provider<ProximityLogger> loggerProvider) {
    return new AnalyticsStoreFactory(module, loggerProvider);
  }
}
