package net.jaltavo.proximity.sdk.analytics.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.analytics.encoder.AnalyticsEncoder;
import net.jaltavo.proximity.sdk.analytics.handler.AnalyticsHandler;
import net.jaltavo.proximity.sdk.analytics.network.AnalyticsSender;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.identity.IdentityStore;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.AnalyticsStore;

/**
 * Supplies the AnalyticsHandler from the module, which takes seven dependencies.
 */
public final class AnalyticsHandlerFactory implements Factory<AnalyticsHandler> {
  private final AnalyticsProvidersModule module;

  private final Provider<ProximityLogger> loggerProvider;

  private final Provider<AnalyticsStore> cacheProvider;

  private final Provider<AnalyticsEncoder> storeProvider;

  private final Provider<AnalyticsSender> senderProvider;

  private final Provider<TaskRunner> clockProvider;

  private final Provider<Timer> timerProvider;

  private final Provider<IdentityStore> configProvider;

  /**
   * Field names do not match their types: cacheProvider yields AnalyticsStore, storeProvider
   * yields AnalyticsEncoder, clockProvider yields TaskRunner and configProvider yields
   * IdentityStore.
   */
  public AnalyticsHandlerFactory(
      AnalyticsProvidersModule module,
      Provider<ProximityLogger> loggerProvider,
      Provider<AnalyticsStore> cacheProvider,
      Provider<AnalyticsEncoder> storeProvider,
      Provider<AnalyticsSender> senderProvider,
      Provider<TaskRunner> clockProvider,
      Provider<Timer> timerProvider,
      Provider<IdentityStore> configProvider) {
    assert module != null;
    this.module = module;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert senderProvider != null;
    this.senderProvider = senderProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
    assert timerProvider != null;
    this.timerProvider = timerProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
  }

  @Override
  public AnalyticsHandler get() {
    // Arguments must stay in the module method's parameter order. Encoder and store differ in
    // type, but swapping two providers of the same type would still compile.
    return Preconditions.checkNotNull(
        module.provideAnalyticsHandler(
            loggerProvider.get(),
            cacheProvider.get(),
            storeProvider.get(),
            senderProvider.get(),
            clockProvider.get(),
            timerProvider.get(),
            configProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnalyticsHandler> create(
      AnalyticsProvidersModule module,
      Provider<ProximityLogger> loggerProvider,
      Provider<AnalyticsStore> cacheProvider,
      Provider<AnalyticsEncoder> storeProvider,
      Provider<AnalyticsSender> senderProvider,
      Provider<TaskRunner> clockProvider,
      Provider<Timer> timerProvider,
      Provider<IdentityStore> configProvider) {
    return new AnalyticsHandlerFactory(
        module,
        loggerProvider,
        cacheProvider,
        storeProvider,
        senderProvider,
        clockProvider,
        timerProvider,
        configProvider);
  }
}
