/*
 * Supplies an AssetBeaconFilter with the three objects it needs, fetching each from its provider
 * at the moment injectMembers runs and writing it straight into a field.
 */
package net.jaltavo.proximity.sdk.beacon.filter;

import dagger.MembersInjector;

/**
 * Fills AssetBeaconFilter's logger, event bus and asset repository; the AssetGroupRepository
 * goes into the assetRepository field.
 */
public final class BeaconScanServiceInjector implements MembersInjector<AssetBeaconFilter> {
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger;
  /**
   * Assigned to the filter's bus field rather than to a field named eventBus.
   */
  private final javax.inject.Provider<de.greenrobot.event.EventBus> eventBus;
  private final javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository> assetGroupRepository;

  /**
   * All three provider types are distinct, so a reordered argument list fails to compile; the null
   * asserts only take effect when assertions are enabled.
   */
  public BeaconScanServiceInjector(javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger, javax.inject.Provider<de.greenrobot.event.EventBus> eventBus, javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository> assetGroupRepository) {  
    assert logger != null;
    this.logger = logger;
    assert eventBus != null;
    this.eventBus = eventBus;
    assert assetGroupRepository != null;
    this.assetGroupRepository = assetGroupRepository;
  }

  public static MembersInjector<AssetBeaconFilter> create(javax.inject.Provider<net.jaltavo.proximity.sdk.core.logger.ProximityLogger> logger, javax.inject.Provider<de.greenrobot.event.EventBus> eventBus, javax.inject.Provider<net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository> assetGroupRepository) {  
      return new BeaconScanServiceInjector(logger, eventBus, assetGroupRepository);
  }

  @Override
  public void injectMembers(AssetBeaconFilter instance) {
    if (instance == null) {
      // A null target fails fast with this message before any provider is called.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = logger.get();
    instance.bus = eventBus.get();
    // Last of the three reads; an exception from an earlier provider leaves this field as it was.
    instance.assetRepository = assetGroupRepository.get();
  }
}
