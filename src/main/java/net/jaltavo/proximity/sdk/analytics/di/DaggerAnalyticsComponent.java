/*
 * Wires the analytics object graph from a single AnalyticsProvidersModule and injects the handler,
 * logger and sender into AnalyticsModule instances. A Builder must receive the module before
 * build(); the constructor then runs initialize, which creates each provider once, in dependency
 * order, with each factory capturing the providers it needs. Every provider except the task runner
 * is wrapped in DoubleCheck, so those objects are built on first request and reused for the
 * component's lifetime; nothing is built until inject, or a dependent get(), runs.
 */
package net.jaltavo.proximity.sdk.analytics.di;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.analytics.AnalyticsModule;
import net.jaltavo.proximity.sdk.analytics.AnalyticsModuleMembersInjector;
import net.jaltavo.proximity.sdk.analytics.encoder.AnalyticsEncoder;
import net.jaltavo.proximity.sdk.analytics.handler.AnalyticsHandler;
import net.jaltavo.proximity.sdk.analytics.network.AnalyticsSender;
import net.jaltavo.proximity.sdk.analytics.network.AnalyticsService;
import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.identity.IdentityStore;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.AnalyticsStore;

public final class DaggerAnalyticsComponent implements AnalyticsComponent {
  private Provider<ProximityLogger> loggerProvider;

  private Provider<AnalyticsStore> analyticsStoreProvider;

  private Provider<AnalyticsEncoder> analyticsEncoderProvider;

  private Provider<AnalyticsService> serviceProvider;

  private Provider<IdentityStore> identityStoreProvider;

  private Provider<TaskRunner> taskRunnerProvider;

  private Provider<AnalyticsSender> senderProvider;

  private Provider<Timer> timerProvider;

  private Provider<AnalyticsHandler> handlerProvider;

  private MembersInjector<AnalyticsModule> analyticsModuleInjector;

  private DaggerAnalyticsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Providers must be assigned before any factory that captures them, because each factory
    // stores the field's current value; assigning senderProvider after handlerProvider, for
    // example, would hand the handler factory a null provider.
    this.loggerProvider =
        DoubleCheck.provider(LoggerFactory.create(builder.module));

    this.analyticsStoreProvider =
        DoubleCheck.provider(CacheFactory.create(builder.module));

    // Receives the memoized loggerProvider, so the encoder shares its logger with the sender,
    // handler and injected module.
    this.analyticsEncoderProvider =
        DoubleCheck.provider(
            AnalyticsStoreFactory.create(builder.module, loggerProvider));

    this.serviceProvider =
        DoubleCheck.provider(AnalyticsServiceFactory.create(builder.module));

    this.identityStoreProvider =
        DoubleCheck.provider(ConfigFactory.create(builder.module));

    // Not scoped: each request asks the module again.
    this.taskRunnerProvider =
        SchedulerFactory.create(builder.module);

    // Receives the unmemoized task runner provider, so the sender's task runner comes from its own
    // call to the module; building the handler triggers a second call.
    this.senderProvider =
        DoubleCheck.provider(
            AnalyticsSenderFactory.create(
                builder.module,
                loggerProvider,
                analyticsStoreProvider,
                serviceProvider,
                analyticsEncoderProvider,
                identityStoreProvider,
                taskRunnerProvider));

    this.timerProvider =
        DoubleCheck.provider(TimerFactory.create(builder.module));

    // Must come after senderProvider and timerProvider because it captures both; since the sender
    // is memoized, the handler and the injected module end up with the same sender object.
    this.handlerProvider =
        DoubleCheck.provider(
            AnalyticsHandlerFactory.create(
                builder.module,
                loggerProvider,
                analyticsStoreProvider,
                analyticsEncoderProvider,
                senderProvider,
                taskRunnerProvider,
                timerProvider,
                identityStoreProvider));

    // Uses the same memoized providers, so every AnalyticsModule injected by this component
    // receives the same handler, logger and sender.
    this.analyticsModuleInjector =
        AnalyticsModuleMembersInjector.create(handlerProvider, loggerProvider, senderProvider);
  }

  @Override
  public void inject(AnalyticsModule module) {
    // The first call builds the handler, logger and sender, plus their dependencies, through the
    // providers; later calls reuse them. A null module throws NullPointerException inside the
    // injector.
    analyticsModuleInjector.injectMembers(module);
  }

  public static final class Builder {
    private AnalyticsProvidersModule module;

    private Builder() {}

    public AnalyticsComponent build() {
      // Calling build() without module(...) fails fast with an IllegalStateException naming the
      // required module class.
      if (module == null) {
        throw new IllegalStateException(AnalyticsProvidersModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAnalyticsComponent(this);
    }

    public Builder module(AnalyticsProvidersModule module) {
      // A null argument throws immediately, so build() sees a null module only when module(...)
      // was never called; calling module twice keeps the last value.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
