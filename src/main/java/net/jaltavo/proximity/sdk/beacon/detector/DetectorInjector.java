package net.jaltavo.proximity.sdk.beacon.detector;

import android.content.Context;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter;
import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository;
import net.jaltavo.proximity.sdk.core.persistence.BeaconRepository;
import net.jaltavo.proximity.sdk.core.persistence.GeofenceStore;

/**
 * Sets eleven injected fields on BeaconDetectorImpl, from the event bus, repositories, scheduler
 * and filter to the Bluetooth state.
 */
public final class DetectorInjector implements MembersInjector<BeaconDetectorImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<ProximityLogger> loggerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<TaskRunner> commonProvider;

  private final Provider<BeaconRepository> cacheProvider;

  private final Provider<AssetGroupRepository> storeProvider;

  private final Provider<GeofenceStore> configProvider;

  private final Provider<Timer> timerProvider;

  private final Provider<BluetoothState> bluetoothStateProvider;

  private final Provider<ScanScheduler> schedulerProvider;

  private final Provider<BeaconFilter> settingsProvider;

  public DetectorInjector(
      Provider<Context> contextProvider,
      Provider<ProximityLogger> loggerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<TaskRunner> commonProvider,
      Provider<BeaconRepository> cacheProvider,
      Provider<AssetGroupRepository> storeProvider,
      Provider<GeofenceStore> configProvider,
      Provider<Timer> timerProvider,
      Provider<BluetoothState> bluetoothStateProvider,
      Provider<ScanScheduler> schedulerProvider,
      Provider<BeaconFilter> settingsProvider) {
    // Asserts only run with assertions enabled; a null provider otherwise passes construction and
    // fails on injection.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert commonProvider != null;
    this.commonProvider = commonProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert timerProvider != null;
    this.timerProvider = timerProvider;
    assert bluetoothStateProvider != null;
    this.bluetoothStateProvider = bluetoothStateProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<BeaconDetectorImpl> create(
      Provider<Context> contextProvider,
      Provider<ProximityLogger> loggerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<TaskRunner> commonProvider,
      Provider<BeaconRepository> cacheProvider,
      Provider<AssetGroupRepository> storeProvider,
      Provider<GeofenceStore> configProvider,
      Provider<Timer> timerProvider,
      Provider<BluetoothState> bluetoothStateProvider,
      Provider<ScanScheduler> schedulerProvider,
      Provider<BeaconFilter> settingsProvider) {
    return new DetectorInjector(
        contextProvider,
        loggerProvider,
        eventBusProvider,
        commonProvider,
        cacheProvider,
        storeProvider,
        configProvider,
        timerProvider,
        bluetoothStateProvider,
        schedulerProvider,
        settingsProvider);
  }

  @Override
  public void injectMembers(BeaconDetectorImpl instance) {
    // A null target throws before any provider is called, so no field is partly set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are queried in this order on each call; an exception from one leaves the later
    // fields unset.
    instance.context = contextProvider.get();
    instance.logger = loggerProvider.get();
    instance.bus = eventBusProvider.get();
    instance.wakefulExecutor = commonProvider.get();
    // Provider names and field names differ: cacheProvider fills beaconRepository, storeProvider
    // fills assetRepository, configProvider fills gpsRepository.
    instance.beaconRepository = cacheProvider.get();
    instance.assetRepository = storeProvider.get();
    // The GeofenceStore provider fills the field named gpsRepository.
    instance.gpsRepository = configProvider.get();
    instance.timer = timerProvider.get();
    instance.bluetoothState = bluetoothStateProvider.get();
    instance.scanScheduler = schedulerProvider.get();
    // settingsProvider supplies the BeaconFilter; the name does not match the type.
    instance.beaconFilter = settingsProvider.get();
  }
}
