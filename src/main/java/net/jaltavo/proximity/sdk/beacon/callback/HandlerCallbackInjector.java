/*
 * Sets the dependency fields of an existing HighPowerScanCallback from eight javax.inject
 * providers, acting as a Dagger MembersInjector. The providers are captured once, by the
 * constructor or by create, and are never replaced. Each injectMembers call then asks every
 * provider for one value and writes it directly into a callback field, so those fields must be
 * visible from this package. The injector only fills fields; it never constructs the callback.
 */
package net.jaltavo.proximity.sdk.beacon.callback;

import android.content.Context;
import android.os.Handler;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.beacon.detector.BeaconDetector;
import net.jaltavo.proximity.sdk.beacon.detector.ScanScheduler;
import net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter;
import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class HandlerCallbackInjector implements MembersInjector<HighPowerScanCallback> {
  private final Provider<Context> contextProvider;

  private final Provider<ProximityLogger> loggerProvider;

  private final Provider<BeaconDetector> detectorProvider;

  private final Provider<BeaconFilter> beaconFilterProvider;

  private final Provider<TaskRunner> taskRunnerProvider;

  private final Provider<Timer> timerProvider;

  private final Provider<Handler> handlerProvider;

  private final Provider<ScanScheduler> schedulerProvider;

  public HandlerCallbackInjector(
      Provider<Context> contextProvider,
      Provider<ProximityLogger> loggerProvider,
      Provider<BeaconDetector> detectorProvider,
      Provider<BeaconFilter> beaconFilterProvider,
      Provider<TaskRunner> taskRunnerProvider,
      Provider<Timer> timerProvider,
      Provider<Handler> handlerProvider,
      Provider<ScanScheduler> schedulerProvider) {
    // Java assert lines only run when the VM has assertions enabled; with them off, a null
    // provider is stored anyway and fails later at its first get() inside injectMembers.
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
    assert handlerProvider != null;
    this.handlerProvider = handlerProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Builds a new injector from the same eight providers and returns it typed only as the
   * MembersInjector interface.
   */
  public static MembersInjector<HighPowerScanCallback> create(
      Provider<Context> contextProvider,
      Provider<ProximityLogger> loggerProvider,
      Provider<BeaconDetector> detectorProvider,
      Provider<BeaconFilter> beaconFilterProvider,
      Provider<TaskRunner> taskRunnerProvider,
      Provider<Timer> timerProvider,
      Provider<Handler> handlerProvider,
      Provider<ScanScheduler> schedulerProvider) {
    return new HandlerCallbackInjector(
        contextProvider,
        loggerProvider,
        detectorProvider,
        beaconFilterProvider,
        taskRunnerProvider,
        timerProvider,
        handlerProvider,
        schedulerProvider);
  }

  @Override
  public void injectMembers(HighPowerScanCallback instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every provider is called once per call, in this order. If a get() throws, the fields above
    // it are already written and the ones below keep their previous values. Whether two callbacks
    // receive the same object depends on how each provider is bound, not on this class.
    instance.context = contextProvider.get();
    instance.logger = loggerProvider.get();
    instance.beaconDetector = detectorProvider.get();
    instance.beaconFilter = beaconFilterProvider.get();
    // The TaskRunner value goes into the field named wakefulExecutor, so when editing this list,
    // match fields to providers by type rather than by name.
    instance.wakefulExecutor = taskRunnerProvider.get();
    instance.timer = timerProvider.get();
    // The Handler is the one dependency this callback gets that DefaultScanCallback's injector
    // does not supply.
    instance.handler = handlerProvider.get();
    instance.scanScheduler = schedulerProvider.get();
  }
}
