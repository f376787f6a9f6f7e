/*
 * Builds an AnalyticsHandler by resolving seven dependencies from their providers and passing them
 * to AnalyticsProvidersModule.provideAnalyticsHandler, where the actual construction happens. The
 * providers are stored at construction and queried only when get() runs, so nothing is created
 * until a handler is requested. The component wraps this factory in DoubleCheck, so get()
 * effectively runs once per component and the handler it returns is shared.
 */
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

public final class AnalyticsHandlerFactory implements Factory<AnalyticsHandler> {
  private final AnalyticsProvidersModule module;

  private final Provider<ProximityLogger> loggerProvider;

  private final Provider<AnalyticsStore> analyticsStoreProvider;

  private final Provider<AnalyticsEncoder> analyticsEncoderProvider;

  /**
   * Supplies the AnalyticsSender handed to the handler; in the component this is the memoized
   * sender provider, so the handler and an injected AnalyticsModule share one sender object.
   */
  private final Provider<AnalyticsSender> senderProvider;

  private final Provider<TaskRunner> taskRunnerProvider;

  private final Provider<Timer> timerProvider;

  private final Provider<IdentityStore> identityStoreProvider;

  public AnalyticsHandlerFactory(
      AnalyticsProvidersModule module,
      Provider<ProximityLogger> loggerProvider,
      Provider<AnalyticsStore> analyticsStoreProvider,
      Provider<AnalyticsEncoder> analyticsEncoderProvider,
      Provider<AnalyticsSender> senderProvider,
      Provider<TaskRunner> taskRunnerProvider,
      Provider<Timer> timerProvider,
      Provider<IdentityStore> identityStoreProvider) {
    // Asserts run only with assertions enabled; without them a null module or provider is kept and
    // fails with a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert analyticsStoreProvider != null;
    this.analyticsStoreProvider = analyticsStoreProvider;
    assert analyticsEncoderProvider != null;
    this.analyticsEncoderProvider = analyticsEncoderProvider;
    assert senderProvider != null;
    this.senderProvider = senderProvider;
    assert taskRunnerProvider != null;
    this.taskRunnerProvider = taskRunnerProvider;
    assert timerProvider != null;
    this.timerProvider = timerProvider;
    assert identityStoreProvider != null;
    this.identityStoreProvider = identityStoreProvider;
  }

  @Override
  public AnalyticsHandler get() {
    // Arguments are evaluated left to right in parameter order (logger, store, encoder, sender,
    // task runner, timer, identity store), so a provider that throws stops the later ones from
    // being queried. A null result from the module becomes a NullPointerException with the message
    // below instead of a null handler reaching callers.
    return Preconditions.checkNotNull(
        module.provideAnalyticsHandler(
            loggerProvider.get(),
            analyticsStoreProvider.get(),
            analyticsEncoderProvider.get(),
            senderProvider.get(),
            taskRunnerProvider.get(),
            timerProvider.get(),
            identityStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Forwards to the constructor unchanged, so the same non-null rules apply; the component calls
   * this with providers in exactly this parameter order.
   */
  public static Factory<AnalyticsHandler> create(
      AnalyticsProvidersModule module,
      Provider<ProximityLogger> loggerProvider,
      Provider<AnalyticsStore> analyticsStoreProvider,
      Provider<AnalyticsEncoder> analyticsEncoderProvider,
      Provider<AnalyticsSender> senderProvider,
      Provider<TaskRunner> taskRunnerProvider,
      Provider<Timer> timerProvider,
      Provider<IdentityStore> identityStoreProvider) {
    return new AnalyticsHandlerFactory(
        module,
        loggerProvider,
        analyticsStoreProvider,
        analyticsEncoderProvider,
        senderProvider,
        taskRunnerProvider,
        timerProvider,
        identityStoreProvider);
  }
}
