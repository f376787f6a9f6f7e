/*
 * Supplies an existing BeaconDetectorImpl with its eleven collaborators, taken from javax.inject
 * providers, as a Dagger MembersInjector. The providers are captured once in final fields by the
 * constructor or by create. Each injectMembers call asks every provider for one value and assigns
 * it directly to a detector field. Those values include an EventBus, the beacon, asset-group and
 * geofence stores, the BluetoothState, a ScanScheduler and a BeaconFilter. The detector must
 * already exist and its fields must be visible to this package.
 */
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

public final class DetectorInjector implements MembersInjector<BeaconDetectorImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<ProximityLogger> loggerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<TaskRunner> taskRunnerProvider;

  private final Provider<BeaconRepository> beaconRepositoryProvider;

  private final Provider<AssetGroupRepository> assetGroupRepositoryProvider;

  private final Provider<GeofenceStore> geofenceStoreProvider;

  private final Provider<Timer> timerProvider;

  private final Provider<BluetoothState> bluetoothStateProvider;

  private final Provider<ScanScheduler> schedulerProvider;

  private final Provider<BeaconFilter> beaconFilterProvider;

  public DetectorInjector(
      Provider<Context> contextProvider,
      Provider<ProximityLogger> loggerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<TaskRunner> taskRunnerProvider,
      Provider<BeaconRepository> beaconRepositoryProvider,
      Provider<AssetGroupRepository> assetGroupRepositoryProvider,
      Provider<GeofenceStore> geofenceStoreProvider,
      Provider<Timer> timerProvider,
      Provider<BluetoothState> bluetoothStateProvider,
      Provider<ScanScheduler> schedulerProvider,
      Provider<BeaconFilter> beaconFilterProvider) {
    // The asserts only run when the VM enables assertions. Without that, a null provider is
    // accepted here and throws a NullPointerException the first time injectMembers calls its
    // get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert taskRunnerProvider != null;
    this.taskRunnerProvider = taskRunnerProvider;
    assert beaconRepositoryProvider != null;
    this.beaconRepositoryProvider = beaconRepositoryProvider;
    assert assetGroupRepositoryProvider != null;
    this.assetGroupRepositoryProvider = assetGroupRepositoryProvider;
    assert geofenceStoreProvider != null;
    this.geofenceStoreProvider = geofenceStoreProvider;
    assert timerProvider != null;
    this.timerProvider = timerProvider;
    assert bluetoothStateProvider != null;
    this.bluetoothStateProvider = bluetoothStateProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert beaconFilterProvider != null;
    this.beaconFilterProvider = beaconFilterProvider;
  }

  /**
   * Creates a new injector over the eleven providers and hands it back as the MembersInjector
   * interface. The arguments are passed through in the same order as the constructor's parameters.
   */
  public static MembersInjector<BeaconDetectorImpl> create(
      Provider<Context> contextProvider,
      Provider<ProximityLogger> loggerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<TaskRunner> taskRunnerProvider,
      Provider<BeaconRepository> beaconRepositoryProvider,
      Provider<AssetGroupRepository> assetGroupRepositoryProvider,
      Provider<GeofenceStore> geofenceStoreProvider,
      Provider<Timer> timerProvider,
      Provider<BluetoothState> bluetoothStateProvider,
      Provider<ScanScheduler> schedulerProvider,
      Provider<BeaconFilter> beaconFilterProvider) {
    return new DetectorInjector(
        contextProvider,
        loggerProvider,
        eventBusProvider,
        taskRunnerProvider,
        beaconRepositoryProvider,
        assetGroupRepositoryProvider,
        geofenceStoreProvider,
        timerProvider,
        bluetoothStateProvider,
        schedulerProvider,
        beaconFilterProvider);
  }

  @Override
  public void injectMembers(BeaconDetectorImpl instance) {
    // Rejects a null target before asking any provider for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The eleven assignments run in this order, with one get() per provider. If one throws, the
    // fields above it are already set and the rest keep their earlier values. Whether detectors
    // share an instance is decided by each provider's binding.
    instance.context = contextProvider.get();
    instance.logger = loggerProvider.get();
    // Several field names differ from their types: EventBus goes into bus, TaskRunner into
    // wakefulExecutor, AssetGroupRepository into assetRepository and GeofenceStore into
    // gpsRepository. Match by type when editing this list.
    instance.bus = eventBusProvider.get();
    instance.wakefulExecutor = taskRunnerProvider.get();
    instance.beaconRepository = beaconRepositoryProvider.get();
    instance.assetRepository = assetGroupRepositoryProvider.get();
    instance.gpsRepository = geofenceStoreProvider.get();
    instance.timer = timerProvider.get();
    instance.bluetoothState = bluetoothStateProvider.get();
    // The scheduler and the filter are assigned last, after the stores and the BluetoothState. A
    // get() failure on either of them leaves the earlier fields filled.
    instance.scanScheduler = schedulerProvider.get();
    instance.beaconFilter = beaconFilterProvider.get();
  }
}
