package net.jaltavo.proximity.sdk.beacon.filter;

import dagger.MembersInjector;

/**
 * Fills KnownBeaconFilter with logger, both repositories and two BeaconFilter instances. Both
 * filter providers have the same type, so only constructor argument order separates them: the
 * first becomes beaconAccumulator, the second assetBeaconFilter.
 */
public final class BeaconSyncJobInjector implements MembersInjector<KnownBeaconFilter> {
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger;
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.BeaconRepository> databaseStore;
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository> keyValueStore;
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter> primaryCallback;
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter> secondaryCallback;

  /**
   * Swapping primaryCallback and secondaryCallback compiles fine but wires the two filters into
   * the wrong fields.
   */
  public BeaconSyncJobInjector(javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger, javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.BeaconRepository> databaseStore, javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository> keyValueStore, javax.inject.Provider<net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter> primaryCallback, javax.inject.Provider<net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter> secondaryCallback) {  
    assert logger != null;
    this.logger = logger;
    assert databaseStore != null;
    this.databaseStore = databaseStore;
    assert keyValueStore != null;
    this.keyValueStore = keyValueStore;
    assert primaryCallback != null;
    this.primaryCallback = primaryCallback;
    assert secondaryCallback != null;
    this.secondaryCallback = secondaryCallback;
  }

  public static MembersInjector<KnownBeaconFilter> create(javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger, javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.BeaconRepository> databaseStore, javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository> keyValueStore, javax.inject.Provider<net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter> primaryCallback, javax.inject.Provider<net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter> secondaryCallback) {  
      return new BeaconSyncJobInjector(logger, databaseStore, keyValueStore, primaryCallback, secondaryCallback);
  }

  @Override
  public void injectMembers(KnownBeaconFilter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = logger.get();
    instance.beaconRepository = databaseStore.get();
    instance.assetRepository = keyValueStore.get();
    // primaryCallback goes into beaconAccumulator.
    instance.beaconAccumulator = primaryCallback.get();
    // secondaryCallback goes into assetBeaconFilter.
    instance.assetBeaconFilter = secondaryCallback.get();
  }
}
