/*
 * Injects the collaborators of an existing ScanPowerScheduler by pulling one value from each of
 * seven javax.inject providers, following Dagger's MembersInjector contract. The providers are
 * fixed at construction, either directly or through create. injectMembers writes the results
 * straight into the scheduler's fields, including an AlarmManager, a BluetoothState and
 * SharedPreferences, so those fields must be reachable from this package.
 */
package net.jaltavo.proximity.sdk.beacon.detector;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class AlarmScannerInjector implements MembersInjector<ScanPowerScheduler> {
  private final Provider<Context> contextProvider;

  private final Provider<ProximityLogger> loggerProvider;

  private final Provider<BluetoothState> bluetoothStateProvider;

  private final Provider<AlarmManager> alarmManagerProvider;

  private final Provider<Timer> timerProvider;

  private final Provider<TaskRunner> taskRunnerProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public AlarmScannerInjector(
      Provider<Context> contextProvider,
      Provider<ProximityLogger> loggerProvider,
      Provider<BluetoothState> bluetoothStateProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<Timer> timerProvider,
      Provider<TaskRunner> taskRunnerProvider,
      Provider<SharedPreferences> preferencesProvider) {
    // The asserts only check anything when assertions are switched on. Otherwise a null provider
    // is kept and throws at its first use in injectMembers.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert bluetoothStateProvider != null;
    this.bluetoothStateProvider = bluetoothStateProvider;
    assert alarmManagerProvider != null;
    this.alarmManagerProvider = alarmManagerProvider;
    assert timerProvider != null;
    this.timerProvider = timerProvider;
    assert taskRunnerProvider != null;
    this.taskRunnerProvider = taskRunnerProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Wraps the seven providers in a new injector and returns it typed as MembersInjector.
   */
  public static MembersInjector<ScanPowerScheduler> create(
      Provider<Context> contextProvider,
      Provider<ProximityLogger> loggerProvider,
      Provider<BluetoothState> bluetoothStateProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<Timer> timerProvider,
      Provider<TaskRunner> taskRunnerProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new AlarmScannerInjector(
        contextProvider,
        loggerProvider,
        bluetoothStateProvider,
        alarmManagerProvider,
        timerProvider,
        taskRunnerProvider,
        preferencesProvider);
  }

  @Override
  public void injectMembers(ScanPowerScheduler instance) {
    // A null target throws before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() runs once per call, in this sequence. An exception part way through
    // leaves a partly injected scheduler.
    instance.context = contextProvider.get();
    instance.logger = loggerProvider.get();
    instance.bluetoothState = bluetoothStateProvider.get();
    instance.alarmManager = alarmManagerProvider.get();
    instance.timer = timerProvider.get();
    // The TaskRunner is stored under the name wakefulExecutor, and SharedPreferences under prefs.
    instance.wakefulExecutor = taskRunnerProvider.get();
    instance.prefs = preferencesProvider.get();
  }
}
