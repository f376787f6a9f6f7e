/*
 * Fills the twelve dependency fields of a ProximityCore by calling each stored provider once and
 * assigning the result straight to the field. Providers are passed positionally through create or
 * the constructor, and injectMembers does the assignments in declaration order. Several target
 * fields are named for other types than the ones they receive, as noted at the assignments.
 */
package net.jaltavo.proximity.sdk.core;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.identity.IdentityStore;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.AnalyticsStore;
import net.jaltavo.proximity.sdk.core.persistence.AreaRepository;
import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository;
import net.jaltavo.proximity.sdk.core.persistence.BeaconRepository;
import net.jaltavo.proximity.sdk.core.persistence.GeofenceStore;
import net.jaltavo.proximity.sdk.core.persistence.OfferStore;
import net.jaltavo.proximity.sdk.core.persistence.PlaceLookup;
import net.jaltavo.proximity.sdk.core.persistence.PlaceStore;
import net.jaltavo.proximity.sdk.core.persistence.WifiLookup;

/**
 * Assigns fields directly rather than through setters, which requires those ProximityCore fields
 * to be visible from this package.
 */
public final class CoreMembersInjector implements MembersInjector<ProximityCore> {
  private final Provider<ProximityLogger> loggerProvider;
  private final Provider<GeofenceStore> geofenceStoreProvider;
  private final Provider<AreaRepository> areaRepositoryProvider;
  private final Provider<PlaceStore> placeStoreProvider;
  private final Provider<BeaconRepository> beaconRepositoryProvider;
  private final Provider<PlaceLookup> placeLookupProvider;
  private final Provider<AnalyticsStore> analyticsStoreProvider;
  private final Provider<OfferStore> offerStoreProvider;
  private final Provider<AssetGroupRepository> assetGroupRepositoryProvider;
  private final Provider<WifiLookup> wifiLookupProvider;
  private final Provider<Timer> timerProvider;
  private final Provider<IdentityStore> identityStoreProvider;

  /**
   * All twelve providers have distinct type parameters, so swapping any two arguments fails to
   * compile rather than miswiring.
   */
  public CoreMembersInjector(
      Provider<ProximityLogger> loggerProvider,
      Provider<GeofenceStore> geofenceStoreProvider,
      Provider<AreaRepository> areaRepositoryProvider,
      Provider<PlaceStore> placeStoreProvider,
      Provider<BeaconRepository> beaconRepositoryProvider,
      Provider<PlaceLookup> placeLookupProvider,
      Provider<AnalyticsStore> analyticsStoreProvider,
      Provider<OfferStore> offerStoreProvider,
      Provider<AssetGroupRepository> assetGroupRepositoryProvider,
      Provider<WifiLookup> wifiLookupProvider,
      Provider<Timer> timerProvider,
      Provider<IdentityStore> identityStoreProvider) {
    // Checked only when assertions are enabled; otherwise a null provider is kept and surfaces as
    // a NullPointerException during injectMembers, after the earlier fields have already been set.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert geofenceStoreProvider != null;
    this.geofenceStoreProvider = geofenceStoreProvider;
    assert areaRepositoryProvider != null;
    this.areaRepositoryProvider = areaRepositoryProvider;
    assert placeStoreProvider != null;
    this.placeStoreProvider = placeStoreProvider;
    assert beaconRepositoryProvider != null;
    this.beaconRepositoryProvider = beaconRepositoryProvider;
    assert placeLookupProvider != null;
    this.placeLookupProvider = placeLookupProvider;
    assert analyticsStoreProvider != null;
    this.analyticsStoreProvider = analyticsStoreProvider;
    assert offerStoreProvider != null;
    this.offerStoreProvider = offerStoreProvider;
    assert assetGroupRepositoryProvider != null;
    this.assetGroupRepositoryProvider = assetGroupRepositoryProvider;
    assert wifiLookupProvider != null;
    this.wifiLookupProvider = wifiLookupProvider;
    assert timerProvider != null;
    this.timerProvider = timerProvider;
    assert identityStoreProvider != null;
    this.identityStoreProvider = identityStoreProvider;
  }

  /**
   * Takes the same positional arguments as the constructor and returns the injector as its
   * MembersInjector interface.
   */
  public static MembersInjector<ProximityCore> create(
      Provider<ProximityLogger> loggerProvider,
      Provider<GeofenceStore> geofenceStoreProvider,
      Provider<AreaRepository> areaRepositoryProvider,
      Provider<PlaceStore> placeStoreProvider,
      Provider<BeaconRepository> beaconRepositoryProvider,
      Provider<PlaceLookup> placeLookupProvider,
      Provider<AnalyticsStore> analyticsStoreProvider,
      Provider<OfferStore> offerStoreProvider,
      Provider<AssetGroupRepository> assetGroupRepositoryProvider,
      Provider<WifiLookup> wifiLookupProvider,
      Provider<Timer> timerProvider,
      Provider<IdentityStore> identityStoreProvider) {
    return new CoreMembersInjector(
        loggerProvider,
        geofenceStoreProvider,
        areaRepositoryProvider,
        placeStoreProvider,
        beaconRepositoryProvider,
        placeLookupProvider,
        analyticsStoreProvider,
        offerStoreProvider,
        assetGroupRepositoryProvider,
        wifiLookupProvider,
        timerProvider,
        identityStoreProvider);
  }

  @Override
  public void injectMembers(ProximityCore instance) {
    // Fails before any provider is called, so a null target causes no dependency to be created.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() is called once per injection; whether two injections share instances
    // depends on how the providers passed in are scoped.
    instance.logger = loggerProvider.get();
    // The field gpsRepository receives the GeofenceStore.
    instance.gpsRepository = geofenceStoreProvider.get();
    instance.areaRepository = areaRepositoryProvider.get();
    // The field syncRepository receives the PlaceStore.
    instance.syncRepository = placeStoreProvider.get();
    instance.beaconRepository = beaconRepositoryProvider.get();
    instance.placeLookup = placeLookupProvider.get();
    instance.analyticsStore = analyticsStoreProvider.get();
    // offerRepository receives the OfferStore; in the next two lines, assetRepository receives the
    // AssetGroupRepository and wifiRepository the WifiLookup.
    instance.offerRepository = offerStoreProvider.get();
    instance.assetRepository = assetGroupRepositoryProvider.get();
    instance.wifiRepository = wifiLookupProvider.get();
    instance.timer = timerProvider.get();
    // The field sdkPrefs receives the IdentityStore, the same type the config component builds
    // from provideSdkPreferences.
    instance.sdkPrefs = identityStoreProvider.get();
  }
}
