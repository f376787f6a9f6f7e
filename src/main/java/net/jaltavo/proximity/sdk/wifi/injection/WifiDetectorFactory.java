/*
 * Builds a WifiDetector by calling the module's provideWifiDetector method with values from eight
 * providers. The providers are stored at construction. Each get() resolves them in a fixed order:
 * logger, bus, task runner, lookup, Wi-Fi manager, timer, handler, then sender. A cached provider
 * returns its shared instance, while an uncached one yields whatever it produces on that call. A
 * null detector throws NullPointerException.
 */
package net.jaltavo.proximity.sdk.wifi.injection;

import android.net.wifi.WifiManager;
import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.WifiLookup;
import net.jaltavo.proximity.sdk.wifi.detector.WifiDetector;
import net.jaltavo.proximity.sdk.wifi.network.SignalDataSender;

public final class WifiDetectorFactory implements Factory<WifiDetector> {
  private final WifiAppModule module;

  private final Provider<ProximityLogger> logger;

  private final Provider<EventBus> eventBus;

  private final Provider<TaskRunner> taskRunner;

  private final Provider<WifiLookup> wifiLookup;

  private final Provider<WifiManager> wifiManager;

  private final Provider<Timer> timer;

  private final Provider<Handler> handler;

  private final Provider<SignalDataSender> wifiNetwork;

  public WifiDetectorFactory(
      WifiAppModule module,
      Provider<ProximityLogger> logger,
      Provider<EventBus> eventBus,
      Provider<TaskRunner> taskRunner,
      Provider<WifiLookup> wifiLookup,
      Provider<WifiManager> wifiManager,
      Provider<Timer> timer,
      Provider<Handler> handler,
      Provider<SignalDataSender> wifiNetwork) {
    // These asserts are checked only with assertions enabled; without them a null provider is kept
    // and fails inside get().
    assert module != null;
    this.module = module;
    assert logger != null;
    this.logger = logger;
    assert eventBus != null;
    this.eventBus = eventBus;
    assert taskRunner != null;
    this.taskRunner = taskRunner;
    assert wifiLookup != null;
    this.wifiLookup = wifiLookup;
    assert wifiManager != null;
    this.wifiManager = wifiManager;
    assert timer != null;
    this.timer = timer;
    assert handler != null;
    this.handler = handler;
    assert wifiNetwork != null;
    this.wifiNetwork = wifiNetwork;
  }

  @Override
  public WifiDetector get() {
    // Every get() runs provideWifiDetector again; wrapping this factory in DoubleCheck, as the
    // component does, is what limits it to one detector.
    return Preconditions.checkNotNull(
        module.provideWifiDetector(
            logger.get(),
            eventBus.get(),
            taskRunner.get(),
            wifiLookup.get(),
            wifiManager.get(),
            timer.get(),
            handler.get(),
            wifiNetwork.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only forwards to the constructor, so the same null rules apply to these arguments.
   */
  public static Factory<WifiDetector> create(
      WifiAppModule module,
      Provider<ProximityLogger> logger,
      Provider<EventBus> eventBus,
      Provider<TaskRunner> taskRunner,
      Provider<WifiLookup> wifiLookup,
      Provider<WifiManager> wifiManager,
      Provider<Timer> timer,
      Provider<Handler> handler,
      Provider<SignalDataSender> wifiNetwork) {
    return new WifiDetectorFactory(
        module,
        logger,
        eventBus,
        taskRunner,
        wifiLookup,
        wifiManager,
        timer,
        handler,
        wifiNetwork);
  }
}
