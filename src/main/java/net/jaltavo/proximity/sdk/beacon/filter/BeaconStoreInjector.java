package net.jaltavo.proximity.sdk.beacon.filter;

import dagger.MembersInjector;

/**
 * Fills BeaconDistanceTracker with logger, bus and both repositories. The event bus goes into a
 * field named bus, and databaseStore and keyValueStore supply beaconRepository and
 * assetRepository.
 */
public final class BeaconStoreInjector implements MembersInjector<BeaconDistanceTracker> {
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger;
  private final javax.inject.Provider<de.greenrobot.event.EventBus> eventBus;
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.BeaconRepository> databaseStore;
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository> keyValueStore;

  public BeaconStoreInjector(javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger, javax.inject.Provider<de.greenrobot.event.EventBus> eventBus, javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.BeaconRepository> databaseStore, javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository> keyValueStore) {  
    assert logger != null;
    this.logger = logger;
    assert eventBus != null;
    this.eventBus = eventBus;
    assert databaseStore != null;
    this.databaseStore = databaseStore;
    assert keyValueStore != null;
    this.keyValueStore = keyValueStore;
  }

  public static MembersInjector<BeaconDistanceTracker> create(javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger, javax.inject.Provider<de.greenrobot.event.EventBus> eventBus, javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.BeaconRepository> databaseStore, javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository> keyValueStore) {  
      return new BeaconStoreInjector(logger, eventBus, databaseStore, keyValueStore);
  }

  @Override
  public void injectMembers(BeaconDistanceTracker instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = logger.get();
    // Target field is bus, not eventBus as in the other targets.
    instance.bus = eventBus.get();
    instance.beaconRepository = databaseStore.get();
    instance.assetRepository = keyValueStore.get();
  }
}
