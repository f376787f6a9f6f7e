/*
 * Builds an AnalyticsSender by fetching six dependencies from providers and handing them to
 * AnalyticsProvidersModule.provideAnalyticsSender. Dependencies are resolved only when get() runs;
 * the component wraps this factory in DoubleCheck, so that happens once and the resulting sender
 * is shared by the handler and by every injected AnalyticsModule.
 */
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

public final class AnalyticsSenderFactory implements Factory<AnalyticsSender> {
  private final AnalyticsProvidersModule module;

  private final Provider<ProximityLogger> loggerProvider;

  private final Provider<AnalyticsStore> analyticsStoreProvider;

  /**
   * Supplies the network service the sender is built with; its factory needs nothing but the
   * module.
   */
  private final Provider<AnalyticsService> serviceProvider;

  private final Provider<AnalyticsEncoder> analyticsEncoderProvider;

  private final Provider<IdentityStore> identityStoreProvider;

  private final Provider<TaskRunner> taskRunnerProvider;

  public AnalyticsSenderFactory(
      AnalyticsProvidersModule module,
      Provider<ProximityLogger> loggerProvider,
      Provider<AnalyticsStore> analyticsStoreProvider,
      Provider<AnalyticsService> serviceProvider,
      Provider<AnalyticsEncoder> analyticsEncoderProvider,
      Provider<IdentityStore> identityStoreProvider,
      Provider<TaskRunner> taskRunnerProvider) {
    // Asserts run only with assertions enabled; otherwise a null module or provider surfaces as a
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert analyticsStoreProvider != null;
    this.analyticsStoreProvider = analyticsStoreProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert analyticsEncoderProvider != null;
    this.analyticsEncoderProvider = analyticsEncoderProvider;
    assert identityStoreProvider != null;
    this.identityStoreProvider = identityStoreProvider;
    assert taskRunnerProvider != null;
    this.taskRunnerProvider = taskRunnerProvider;
  }

  @Override
  public AnalyticsSender get() {
    // Arguments are evaluated in the listed order, so the task runner is requested last. Because
    // the component leaves that provider unmemoized, this call asks the module for a task runner
    // separately from the handler's own request. Null from the module throws NullPointerException
    // with the message below.
    return Preconditions.checkNotNull(
        module.provideAnalyticsSender(
            loggerProvider.get(),
            analyticsStoreProvider.get(),
            serviceProvider.get(),
            analyticsEncoderProvider.get(),
            identityStoreProvider.get(),
            taskRunnerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Forwards to the constructor with the same argument order, so the same non-null rules hold.
   */
  public static Factory<AnalyticsSender> create(
      AnalyticsProvidersModule module,
      Provider<ProximityLogger> loggerProvider,
      Provider<AnalyticsStore> analyticsStoreProvider,
      Provider<AnalyticsService> serviceProvider,
      Provider<AnalyticsEncoder> analyticsEncoderProvider,
      Provider<IdentityStore> identityStoreProvider,
      Provider<TaskRunner> taskRunnerProvider) {
    return new AnalyticsSenderFactory(
        module, loggerProvider, analyticsStoreProvider, serviceProvider, analyticsEncoderProvider, identityStoreProvider, taskRunnerProvider);
  }
}
