/*
 * Sets the three dependencies of an AnalyticsModule through its setters, pulling each one from a
 * Provider only when injectMembers runs, not when the injector is built. The component creates one
 * injector with create and calls injectMembers for each module it injects; because the providers
 * it passes are memoized, repeated injections hand every module the same handler, logger and
 * sender.
 */
package net.jaltavo.proximity.sdk.analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.analytics.handler.AnalyticsHandler;
import net.jaltavo.proximity.sdk.analytics.network.AnalyticsSender;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class AnalyticsModuleMembersInjector implements MembersInjector<AnalyticsModule> {
  private final Provider<AnalyticsHandler> analyticsHandlerProvider;

  private final Provider<ProximityLogger> loggerProvider;

  private final Provider<AnalyticsSender> analyticsSenderProvider;

  public AnalyticsModuleMembersInjector(
      Provider<AnalyticsHandler> analyticsHandlerProvider,
      Provider<ProximityLogger> loggerProvider,
      Provider<AnalyticsSender> analyticsSenderProvider) {
    // Asserts are evaluated only when the JVM runs with assertions enabled; otherwise a null
    // provider is stored as is and fails with a NullPointerException at the first injectMembers
    // call.
    assert analyticsHandlerProvider != null;
    this.analyticsHandlerProvider = analyticsHandlerProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert analyticsSenderProvider != null;
    this.analyticsSenderProvider = analyticsSenderProvider;
  }

  public static MembersInjector<AnalyticsModule> create(
      Provider<AnalyticsHandler> analyticsHandlerProvider,
      Provider<ProximityLogger> loggerProvider,
      Provider<AnalyticsSender> analyticsSenderProvider) {
    return new AnalyticsModuleMembersInjector(
        analyticsHandlerProvider, loggerProvider, analyticsSenderProvider);
  }

  @Override
  public void injectMembers(AnalyticsModule instance) {
    // A null instance is rejected before any provider is queried, so no dependency gets built for
    // a target that cannot receive it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() runs here, in this order with the handler first, so a failure while
    // building the handler, logger or sender surfaces from injectMembers and leaves the later
    // setters uncalled.
    instance.setAnalyticsHandler(analyticsHandlerProvider.get());
    instance.setLogger(loggerProvider.get());
    instance.setAnalyticsSender(analyticsSenderProvider.get());
  }
}
