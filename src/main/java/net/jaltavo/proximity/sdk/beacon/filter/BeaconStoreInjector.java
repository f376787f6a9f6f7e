/*
 * Equips a BeaconDistanceTracker with a logger, an event bus and two repositories by writing each
 * provider's current result into the tracker's fields. The injector keeps only providers, so one
 * instance can fill many trackers, each getting whatever the providers return at that time.
 */
package net.jaltavo.proximity.sdk.beacon.filter;

import dagger.MembersInjector;

/**
 * Fills BeaconDistanceTracker with logger, bus and both repositories. The event bus goes into a
 * field named bus, and the AssetGroupRepository into assetRepository.
 */
public final class BeaconStoreInjector implements MembersInjector<BeaconDistanceTracker> {
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger;
  private final javax.inject.Provider<de.greenrobot.event.EventBus> eventBus;
  /**
   * BeaconRepository and AssetGroupRepository are separate types, so the compiler catches these
   * two being swapped in the constructor or in create.
   */
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.BeaconRepository> beaconRepository;
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository> assetGroupRepository;

  public BeaconStoreInjector(javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger, javax.inject.Provider<de.greenrobot.event.EventBus> eventBus, javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.BeaconRepository> beaconRepository, javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository> assetGroupRepository) {  
    // These checks run only when assertions are enabled; otherwise a null provider is kept and
    // fails inside injectMembers.
    assert logger != null;
    this.logger = logger;
    assert eventBus != null;
    this.eventBus = eventBus;
    assert beaconRepository != null;
    this.beaconRepository = beaconRepository;
    assert assetGroupRepository != null;
    this.assetGroupRepository = assetGroupRepository;
  }

  public static MembersInjector<BeaconDistanceTracker> create(javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger, javax.inject.Provider<de.greenrobot.event.EventBus> eventBus, javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.BeaconRepository> beaconRepository, javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository> assetGroupRepository) {  
      return new BeaconStoreInjector(logger, eventBus, beaconRepository, assetGroupRepository);
  }

  @Override
  public void injectMembers(BeaconDistanceTracker instance) {
    // The null check comes before any provider call, so a null tracker triggers no lookups.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order; a throwing provider stops the sequence and leaves later fields
    // untouched.
    instance.logger = logger.get();
    instance.bus = eventBus.get();
    instance.beaconRepository = beaconRepository.get();
    instance.assetRepository = assetGroupRepository.get();
  }
}
