/*
 * Fills the dependency fields of an existing DefaultScanCallback from seven javax.inject
 * providers, implementing Dagger's MembersInjector contract. The constructor or the static create
 * method stores the providers in final fields. Each later injectMembers call pulls one value from
 * each provider and assigns it straight to the callback, which must expose those fields to this
 * package. No other state is kept between calls.
 */
package net.jaltavo.proximity.sdk.beacon.callback;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.beacon.detector.BeaconDetector;
import net.jaltavo.proximity.sdk.beacon.detector.ScanScheduler;
import net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter;
import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class ScanCallbackInjector implements MembersInjector<DefaultScanCallback> {
  private final Provider<Context> contextProvider;

  private final Provider<ProximityLogger> loggerProvider;

  private final Provider<BeaconDetector> detectorProvider;

  private final Provider<BeaconFilter> beaconFilterProvider;

  private final Provider<TaskRunner> taskRunnerProvider;

  private final Provider<Timer> timerProvider;

  private final Provider<ScanScheduler> schedulerProvider;

  public ScanCallbackInjector(
      Provider<Context> contextProvider,
      Provider<ProximityLogger> loggerProvider,
      Provider<BeaconDetector> detectorProvider,
      Provider<BeaconFilter> beaconFilterProvider,
      Provider<TaskRunner> taskRunnerProvider,
      Provider<Timer> timerProvider,
      Provider<ScanScheduler> schedulerProvider) {
    // These asserts have no effect unless assertions are enabled. Without them, a null provider is
    // only discovered when injectMembers calls its get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert detectorProvider != null;
    this.detectorProvider = detectorProvider;
    assert beaconFilterProvider != null;
    this.beaconFilterProvider = beaconFilterProvider;
    assert taskRunnerProvider != null;
    this.taskRunnerProvider = taskRunnerProvider;
    assert timerProvider != null;
    this.timerProvider = timerProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Returns a fresh injector over the given providers, exposed only as the MembersInjector
   * interface.
   */
  public static MembersInjector<DefaultScanCallback> create(
      Provider<Context> contextProvider,
      Provider<ProximityLogger> loggerProvider,
      Provider<BeaconDetector> detectorProvider,
      Provider<BeaconFilter> beaconFilterProvider,
      Provider<TaskRunner> taskRunnerProvider,
      Provider<Timer> timerProvider,
      Provider<ScanScheduler> schedulerProvider) {
    return new ScanCallbackInjector(
        contextProvider,
        loggerProvider,
        detectorProvider,
        beaconFilterProvider,
        taskRunnerProvider,
        timerProvider,
        schedulerProvider);
  }

  @Override
  public void injectMembers(DefaultScanCallback instance) {
    // The null check comes first, so a null target causes no provider calls at all.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are called one at a time, in this order. A get() that throws leaves the earlier
    // fields assigned and the later ones untouched.
    instance.context = contextProvider.get();
    instance.logger = loggerProvider.get();
    instance.beaconDetector = detectorProvider.get();
    instance.beaconFilter = beaconFilterProvider.get();
    // The field named wakefulExecutor receives the TaskRunner.
    instance.wakefulExecutor = taskRunnerProvider.get();
    instance.timer = timerProvider.get();
    instance.scanScheduler = schedulerProvider.get();
  }
}
