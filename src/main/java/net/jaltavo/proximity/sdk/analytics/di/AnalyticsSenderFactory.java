package net.jaltavo.proximity.sdk.analytics.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.analytics.encoder.AnalyticsEncoder;
import net.jaltavo.proximity.sdk.analytics.network.AnalyticsSender;
import net.jaltavo.proximity.sdk.analytics.network.AnalyticsService;
import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.identity.IdentityStore;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.AnalyticsStore;

/**
 * Supplies the AnalyticsSender from the module, which takes six dependencies.
 */
public final class AnalyticsSenderFactory implements Factory<AnalyticsSender> {
  private final AnalyticsProvidersModule module;

  private final Provider<ProximityLogger> loggerProvider;

  private final Provider<AnalyticsStore> cacheProvider;

  private final Provider<AnalyticsService> serviceProvider;

  private final Provider<AnalyticsEncoder> storeProvider;

  private final Provider<IdentityStore> configProvider;

  private final Provider<TaskRunner> clockProvider;

  public AnalyticsSenderFactory(
      AnalyticsProvidersModule module,
      Provider<ProximityLogger> loggerProvider,
      Provider<AnalyticsStore> cacheProvider,
      Provider<AnalyticsService> serviceProvider,
      Provider<AnalyticsEncoder> storeProvider,
      Provider<IdentityStore> configProvider,
      Provider<TaskRunner> clockProvider) {
    assert module != null;
    this.module = module;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
  }

  @Override
  public AnalyticsSender get() {
    // Arguments follow the module method's parameter order. This differs from the handler factory,
    // where the TaskRunner comes before the Timer and the IdentityStore comes last.
    return Preconditions.checkNotNull(
        module.provideAnalyticsSender(
            loggerProvider.get(),
            cacheProvider.get(),
            serviceProvider.get(),
            storeProvider.get(),
            configProvider.get(),
            clockProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnalyticsSender> create(
      AnalyticsProvidersModule module,
      Provider<ProximityLogger> loggerProvider,
      Provider<AnalyticsStore> cacheProvider,
      Provider<AnalyticsService> serviceProvider,
      Provider<AnalyticsEncoder> storeProvider,
      Provider<IdentityStore> configProvider,
      Provider<TaskRunner> clockProvider) {
    return new AnalyticsSenderFactory(
        module, loggerProvider, cacheProvider, serviceProvider, storeProvider, configProvider, clockProvider);
  }
}
