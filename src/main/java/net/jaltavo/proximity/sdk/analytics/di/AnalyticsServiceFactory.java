/*
 * Supplies the AnalyticsService by calling the module's no-argument provideAnalyticsService on
 * each get(); the component memoizes it with DoubleCheck, so one service is created per component
 * and passed to the sender.
 */
package net.jaltavo.proximity.sdk.analytics.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.analytics.network.AnalyticsService;

public final class AnalyticsServiceFactory implements Factory<AnalyticsService> {
  private final AnalyticsProvidersModule module;

  public AnalyticsServiceFactory(AnalyticsProvidersModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AnalyticsService get() {
    // A null service is rejected here with a NullPointerException rather than being passed on to
    // the sender.
    return Preconditions.checkNotNull(
        module.provideAnalyticsService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnalyticsService> create(AnalyticsProvidersModule module) {
    return new AnalyticsServiceFactory(module);
  }
}
