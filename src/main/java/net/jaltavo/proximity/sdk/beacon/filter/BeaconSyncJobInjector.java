/*
 * Fills a KnownBeaconFilter with a logger, both repositories and two further BeaconFilter
 * instances, each pulled from its own provider when injectMembers runs. Because the two filter
 * providers share one type, the pairing between provider and field rests only on argument
 * position, which create and the constructor keep identical.
 */
package net.jaltavo.proximity.sdk.beacon.filter;

import dagger.MembersInjector;

public final class BeaconSyncJobInjector implements MembersInjector<KnownBeaconFilter> {
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger;
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.BeaconRepository> beaconRepository;
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository> assetGroupRepository;
  /**
   * This and the next provider have the same type; only their position in the argument lists tells
   * them apart.
   */
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter> beaconAccumulator;
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter> assetBeaconFilter;

  /**
   * Swapping beaconAccumulator and assetBeaconFilter compiles fine but wires the two filters into
   * the wrong fields.
   */
  public BeaconSyncJobInjector(javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger, javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.BeaconRepository> beaconRepository, javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository> assetGroupRepository, javax.inject.Provider<net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter> beaconAccumulator, javax.inject.Provider<net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter> assetBeaconFilter) {  
    assert logger != null;
    this.logger = logger;
    assert beaconRepository != null;
    this.beaconRepository = beaconRepository;
    assert assetGroupRepository != null;
    this.assetGroupRepository = assetGroupRepository;
    assert beaconAccumulator != null;
    this.beaconAccumulator = beaconAccumulator;
    assert assetBeaconFilter != null;
    this.assetBeaconFilter = assetBeaconFilter;
  }

  public static MembersInjector<KnownBeaconFilter> create(javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger, javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.BeaconRepository> beaconRepository, javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository> assetGroupRepository, javax.inject.Provider<net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter> beaconAccumulator, javax.inject.Provider<net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter> assetBeaconFilter) {  
      // Passes the filters in the same order the constructor takes them, so create inherits the
      // constructor's position rules.
      return new BeaconSyncJobInjector(logger, beaconRepository, assetGroupRepository, beaconAccumulator, assetBeaconFilter);
  }

  @Override
  public void injectMembers(KnownBeaconFilter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Set in order; if a provider throws, the fields after it keep their previous values.
    instance.logger = logger.get();
    instance.beaconRepository = beaconRepository.get();
    instance.assetRepository = assetGroupRepository.get();
    // Each of the two filter fields is written from its like-named provider; because both are
    // typed BeaconFilter, any implementation the provider returns is accepted.
    instance.beaconAccumulator = beaconAccumulator.get();
    instance.assetBeaconFilter = assetBeaconFilter.get();
  }
}
