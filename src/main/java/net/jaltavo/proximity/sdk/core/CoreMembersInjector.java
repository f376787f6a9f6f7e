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
 * Fills the fields of ProximityCore directly, so those fields must stay non-private and in this
 * package for the assignments to compile.
 */
public final class CoreMembersInjector implements MembersInjector<ProximityCore> {
  /**
   * Field names here do not match the types they provide; the mapping to ProximityCore fields is
   * fixed by injectMembers, not by the names.
   */
  private final Provider<ProximityLogger> loggerProvider;
  private final Provider<GeofenceStore> repositoryProvider;
  private final Provider<AreaRepository> cacheProvider;
  private final Provider<PlaceStore> syncStateProvider;
  private final Provider<BeaconRepository> journalProvider;
  private final Provider<PlaceLookup> queueProvider;
  private final Provider<AnalyticsStore> sessionStoreProvider;
  private final Provider<OfferStore> schedulerProvider;
  private final Provider<AssetGroupRepository> eventStoreProvider;
  private final Provider<WifiLookup> outboxProvider;
  private final Provider<Timer> timerProvider;
  private final Provider<IdentityStore> coreServiceProvider;

  public CoreMembersInjector(
      Provider<ProximityLogger> loggerProvider,
      Provider<GeofenceStore> repositoryProvider,
      Provider<AreaRepository> cacheProvider,
      Provider<PlaceStore> syncStateProvider,
      Provider<BeaconRepository> journalProvider,
      Provider<PlaceLookup> queueProvider,
      Provider<AnalyticsStore> sessionStoreProvider,
      Provider<OfferStore> schedulerProvider,
      Provider<AssetGroupRepository> eventStoreProvider,
      Provider<WifiLookup> outboxProvider,
      Provider<Timer> timerProvider,
      Provider<IdentityStore> coreServiceProvider) {
    // Assertions run only when enabled; with them off, a null provider fails at injectMembers
    // instead of here.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert syncStateProvider != null;
    this.syncStateProvider = syncStateProvider;
    assert journalProvider != null;
    this.journalProvider = journalProvider;
    assert queueProvider != null;
    this.queueProvider = queueProvider;
    assert sessionStoreProvider != null;
    this.sessionStoreProvider = sessionStoreProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert eventStoreProvider != null;
    this.eventStoreProvider = eventStoreProvider;
    assert outboxProvider != null;
    this.outboxProvider = outboxProvider;
    assert timerProvider != null;
    this.timerProvider = timerProvider;
    assert coreServiceProvider != null;
    this.coreServiceProvider = coreServiceProvider;
  }

  public static MembersInjector<ProximityCore> create(
      Provider<ProximityLogger> loggerProvider,
      Provider<GeofenceStore> repositoryProvider,
      Provider<AreaRepository> cacheProvider,
      Provider<PlaceStore> syncStateProvider,
      Provider<BeaconRepository> journalProvider,
      Provider<PlaceLookup> queueProvider,
      Provider<AnalyticsStore> sessionStoreProvider,
      Provider<OfferStore> schedulerProvider,
      Provider<AssetGroupRepository> eventStoreProvider,
      Provider<WifiLookup> outboxProvider,
      Provider<Timer> timerProvider,
      Provider<IdentityStore> coreServiceProvider) {
    return new CoreMembersInjector(
        loggerProvider,
        repositoryProvider,
        cacheProvider,
        syncStateProvider,
        journalProvider,
        queueProvider,
        sessionStoreProvider,
        schedulerProvider,
        eventStoreProvider,
        outboxProvider,
        timerProvider,
        coreServiceProvider);
  }

  @Override
  public void injectMembers(ProximityCore instance) {
    // A null target is rejected before any provider is called, so no dependency is created.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order, one provider call each; a provider that throws leaves the
    // earlier fields already set and the later ones untouched.
    instance.logger = loggerProvider.get();
    instance.gpsRepository = repositoryProvider.get();
    instance.areaRepository = cacheProvider.get();
    instance.syncRepository = syncStateProvider.get();
    instance.beaconRepository = journalProvider.get();
    // The configRepository field takes a PlaceLookup, and storage below takes an AnalyticsStore;
    // the target field types must keep accepting these.
    instance.configRepository = queueProvider.get();
    instance.storage = sessionStoreProvider.get();
    instance.offerRepository = schedulerProvider.get();
    instance.assetRepository = eventStoreProvider.get();
    instance.wifiRepository = outboxProvider.get();
    instance.timer = timerProvider.get();
    // sdkPrefs receives the IdentityStore; whether it is the same instance other components see
    // depends on the scoping of the passed provider.
    instance.sdkPrefs = coreServiceProvider.get();
  }
}
