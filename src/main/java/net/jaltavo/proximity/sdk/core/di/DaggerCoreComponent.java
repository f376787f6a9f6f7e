/*
 * Wires the core SDK's objects from a single CoreModule. initialize turns the module's factories
 * into providers, wraps most of them in DoubleCheck so each yields one instance per component, and
 * hands those providers to one members injector per injectable type. Each inject overload forwards
 * its argument to the matching injector, which fills the target's fields. A component comes from
 * Builder, which must receive a module before build. Many injectors take the same provider
 * objects, so within one component they all receive the same cached logger, database, Cupboard and
 * stores.
 */
package net.jaltavo.proximity.sdk.core.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.CoreMembersInjector;
import net.jaltavo.proximity.sdk.core.ProximityCore;
import net.jaltavo.proximity.sdk.core.common.CommonMembersInjector;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.common.WakeLockHandler;
import net.jaltavo.proximity.sdk.core.common.WakefulExecutor;
import net.jaltavo.proximity.sdk.core.identity.IdentityStore;
import net.jaltavo.proximity.sdk.core.identity.PreferenceIdentityStore;
import net.jaltavo.proximity.sdk.core.identity.ProximityMembersInjector;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.AnalyticsStore;
import net.jaltavo.proximity.sdk.core.persistence.AreaRepository;
import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository;
import net.jaltavo.proximity.sdk.core.persistence.BeaconRepository;
import net.jaltavo.proximity.sdk.core.persistence.DatabaseCleaner;
import net.jaltavo.proximity.sdk.core.persistence.GeofenceStore;
import net.jaltavo.proximity.sdk.core.persistence.KeyValueStore;
import net.jaltavo.proximity.sdk.core.persistence.LoggerDbCupboardDependencyInjector;
import net.jaltavo.proximity.sdk.core.persistence.LoggerDbCupboardInjector;
import net.jaltavo.proximity.sdk.core.persistence.LoggerDbCupboardCacheInjector;
import net.jaltavo.proximity.sdk.core.persistence.LoggerDbCupboardQueueInjector;
import net.jaltavo.proximity.sdk.core.persistence.LoggerDbCupboardRecordInjector;
import net.jaltavo.proximity.sdk.core.persistence.LoggerDbCupboardSessionInjector;
import net.jaltavo.proximity.sdk.core.persistence.LoggerDbCupboardStoreInjector;
import net.jaltavo.proximity.sdk.core.persistence.LoggerDbCupboardSyncInjector;
import net.jaltavo.proximity.sdk.core.persistence.LoggerDbCupboardTimerInjector;
import net.jaltavo.proximity.sdk.core.persistence.LoggerDbCupboardTimerTaskInjector;
import net.jaltavo.proximity.sdk.core.persistence.OfferStore;
import net.jaltavo.proximity.sdk.core.persistence.PlaceLookup;
import net.jaltavo.proximity.sdk.core.persistence.PlaceStore;
import net.jaltavo.proximity.sdk.core.persistence.WifiLookup;
import net.jaltavo.proximity.sdk.core.persistence.CupboardAnalyticsRepository;
import net.jaltavo.proximity.sdk.core.persistence.CupboardAreaRepository;
import net.jaltavo.proximity.sdk.core.persistence.CupboardAssetGroupRepository;
import net.jaltavo.proximity.sdk.core.persistence.CupboardBeaconStore;
import net.jaltavo.proximity.sdk.core.persistence.CupboardDatabaseCleaner;
import net.jaltavo.proximity.sdk.core.persistence.CupboardGeofenceStore;
import net.jaltavo.proximity.sdk.core.persistence.CupboardKeyValueStore;
import net.jaltavo.proximity.sdk.core.persistence.CupboardOfferStore;
import net.jaltavo.proximity.sdk.core.persistence.CupboardPlaceLookup;
import net.jaltavo.proximity.sdk.core.persistence.CupboardPlaceStore;
import net.jaltavo.proximity.sdk.core.persistence.CupboardWifiRepository;
import net.jaltavo.proximity.sdk.core.persistence.DbCupboardInjector;
import net.jaltavo.proximity.sdk.core.persistence.cupboard.CupboardInjector;
import net.jaltavo.proximity.sdk.core.persistence.cupboard.CupboardOpenHelper;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.CupboardDatabase;

public final class DaggerCoreComponent implements CoreComponent {
  /**
   * Every provider from here to identityStoreProvider is wrapped in DoubleCheck in initialize and
   * shared by each injector that lists it. For example, a WakefulExecutor and a CupboardOpenHelper
   * injected by the same component get the same ProximityLogger object.
   */
  private Provider<ProximityLogger> loggerProvider;
  private Provider<GeofenceStore> geofenceStoreProvider;
  private Provider<AreaRepository> areaRepositoryProvider;
  private Provider<PlaceStore> placeStoreProvider;
  private Provider<BeaconRepository> beaconRepositoryProvider;
  private Provider<PlaceLookup> placeLookupProvider;
  private Provider<AnalyticsStore> analyticsStoreProvider;
  private Provider<OfferStore> offerStoreProvider;
  private Provider<AssetGroupRepository> assetGroupRepositoryProvider;
  private Provider<WifiLookup> wifiLookupProvider;
  private Provider<Timer> timerProvider;
  private Provider<IdentityStore> identityStoreProvider;
  private MembersInjector<ProximityCore> proximityCoreMembersInjector;
  /**
   * These three are not wrapped in DoubleCheck, so each get() goes back to the module's factory
   * and this component caches nothing for context, executor service or wake lock handler.
   */
  private Provider<Context> contextProvider;
  private Provider<ExecutorService> executorServiceProvider;
  private Provider<WakeLockHandler> wakeLockHandlerProvider;
  private MembersInjector<WakefulExecutor> wakefulExecutorMembersInjector;
  private Provider<Cupboard> cupboardProvider;
  private MembersInjector<CupboardOpenHelper> cupboardOpenHelperMembersInjector;
  private Provider<CupboardDatabase> cupboardDatabaseProvider;
  private MembersInjector<CupboardAreaRepository> cupboardAreaRepositoryMembersInjector;
  private MembersInjector<CupboardPlaceStore> cupboardPlaceStoreMembersInjector;
  private MembersInjector<CupboardWifiRepository> cupboardWifiRepositoryMembersInjector;
  private MembersInjector<CupboardAnalyticsRepository> cupboardAnalyticsRepositoryMembersInjector;
  private MembersInjector<CupboardGeofenceStore> cupboardGeofenceStoreMembersInjector;
  private MembersInjector<CupboardBeaconStore> cupboardBeaconStoreMembersInjector;
  private MembersInjector<CupboardAssetGroupRepository> cupboardAssetGroupRepositoryMembersInjector;
  private MembersInjector<CupboardKeyValueStore> cupboardKeyValueStoreMembersInjector;
  private MembersInjector<CupboardOfferStore> cupboardOfferStoreMembersInjector;
  private MembersInjector<CupboardDatabaseCleaner> cupboardDatabaseCleanerMembersInjector;
  private MembersInjector<CupboardPlaceLookup> cupboardPlaceLookupMembersInjector;
  private Provider<EventBus> eventBusProvider;
  private Provider<DatabaseCleaner> databaseCleanerProvider;
  private Provider<KeyValueStore> keyValueStoreProvider;
  private Provider<SharedPreferences> sharedPreferencesProvider;
  private MembersInjector<PreferenceIdentityStore> preferenceIdentityStoreMembersInjector;

  /**
   * Reached only through Builder.build, which has already checked that a module is set.
   */
  private DaggerCoreComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters here because each create call copies the provider fields as they stand at that
   * moment. Every provider must be assigned before the injector that takes it; moving an injector
   * line above its providers would hand that injector null.
   */
  private void initialize(final Builder builder) {  
    // DoubleCheck.provider stores the first get() result behind a lock and returns it on later
    // calls, giving one logger per component rather than one per injection.
    this.loggerProvider = DoubleCheck.provider(ProximityLoggerFactory.create(builder.module));
    this.geofenceStoreProvider = DoubleCheck.provider(GeofenceStoreFactory.create(builder.module));
    this.areaRepositoryProvider = DoubleCheck.provider(AreaRepositoryFactory.create(builder.module));
    this.placeStoreProvider = DoubleCheck.provider(PlaceStoreFactory.create(builder.module));
    this.beaconRepositoryProvider = DoubleCheck.provider(BeaconRepositoryFactory.create(builder.module));
    this.placeLookupProvider = DoubleCheck.provider(PlaceLookupFactory.create(builder.module));
    this.analyticsStoreProvider = DoubleCheck.provider(AnalyticsStoreFactory.create(builder.module));
    this.offerStoreProvider = DoubleCheck.provider(OfferStoreFactory.create(builder.module));
    this.assetGroupRepositoryProvider = DoubleCheck.provider(AssetGroupRepositoryFactory.create(builder.module));
    this.wifiLookupProvider = DoubleCheck.provider(WifiLookupFactory.create(builder.module));
    this.timerProvider = DoubleCheck.provider(TimerFactory.create(builder.module));
    this.identityStoreProvider = DoubleCheck.provider(IdentityStoreFactory.create(builder.module));
    // ProximityCore receives twelve providers, all of them the cached ones assigned above.
    this.proximityCoreMembersInjector = CoreMembersInjector.create(loggerProvider, geofenceStoreProvider, areaRepositoryProvider, placeStoreProvider, beaconRepositoryProvider, placeLookupProvider, analyticsStoreProvider, offerStoreProvider, assetGroupRepositoryProvider, wifiLookupProvider, timerProvider, identityStoreProvider);
    this.contextProvider = ContextFactory.create(builder.module);
    this.executorServiceProvider = ExecutorServiceFactory.create(builder.module);
    this.wakeLockHandlerProvider = WakeLockHandlerFactory.create(builder.module);
    // The WakefulExecutor injector mixes the cached logger with three uncached providers. Each
    // injected executor therefore shares the logger but asks the factories anew for context,
    // executor service and wake lock handler.
    this.wakefulExecutorMembersInjector = CommonMembersInjector.create(contextProvider, loggerProvider, executorServiceProvider, wakeLockHandlerProvider);
    this.cupboardProvider = DoubleCheck.provider(CupboardFactory.create(builder.module));
    // CupboardOpenHelper gets only the cached Cupboard and logger, not the database provider
    // assigned on the next line.
    this.cupboardOpenHelperMembersInjector = CupboardInjector.create(cupboardProvider, loggerProvider);
    // Every injector from here down to cupboardPlaceLookup takes this cached database and the
    // cached Cupboard, so all Cupboard-backed stores injected by one component work against the
    // same database object.
    this.cupboardDatabaseProvider = DoubleCheck.provider(CupboardDatabaseFactory.create(builder.module));
    // Besides logger, database and Cupboard, the area repository also receives the place lookup
    // provider, and the place store on the next line receives the timer provider.
    this.cupboardAreaRepositoryMembersInjector = LoggerDbCupboardDependencyInjector.create(loggerProvider, cupboardDatabaseProvider, cupboardProvider, placeLookupProvider);
    this.cupboardPlaceStoreMembersInjector = LoggerDbCupboardTimerInjector.create(loggerProvider, cupboardDatabaseProvider, cupboardProvider, timerProvider);
    // The Wi-Fi repository is the only Cupboard-backed target here that is not given the logger.
    this.cupboardWifiRepositoryMembersInjector = DbCupboardInjector.create(cupboardDatabaseProvider, cupboardProvider);
    this.cupboardAnalyticsRepositoryMembersInjector = LoggerDbCupboardSyncInjector.create(loggerProvider, cupboardDatabaseProvider, cupboardProvider);
    this.cupboardGeofenceStoreMembersInjector = LoggerDbCupboardRecordInjector.create(loggerProvider, cupboardDatabaseProvider, cupboardProvider);
    this.cupboardBeaconStoreMembersInjector = LoggerDbCupboardStoreInjector.create(loggerProvider, cupboardDatabaseProvider, cupboardProvider);
    this.cupboardAssetGroupRepositoryMembersInjector = LoggerDbCupboardQueueInjector.create(loggerProvider, cupboardDatabaseProvider, cupboardProvider);
    this.cupboardKeyValueStoreMembersInjector = LoggerDbCupboardCacheInjector.create(loggerProvider, cupboardDatabaseProvider, cupboardProvider);
    // The offer store injector takes five providers, the most of any Cupboard-backed injector,
    // adding the timer and the identity store.
    this.cupboardOfferStoreMembersInjector = LoggerDbCupboardTimerTaskInjector.create(loggerProvider, cupboardDatabaseProvider, cupboardProvider, timerProvider, identityStoreProvider);
    this.cupboardDatabaseCleanerMembersInjector = LoggerDbCupboardSessionInjector.create(loggerProvider, cupboardDatabaseProvider, cupboardProvider);
    this.cupboardPlaceLookupMembersInjector = LoggerDbCupboardInjector.create(loggerProvider, cupboardDatabaseProvider, cupboardProvider);
    // These three cached providers feed only the PreferenceIdentityStore injector at the end of
    // this method.
    this.eventBusProvider = DoubleCheck.provider(EventBusFactory.create(builder.module));
    this.databaseCleanerProvider = DoubleCheck.provider(DatabaseCleanerFactory.create(builder.module));
    this.keyValueStoreProvider = DoubleCheck.provider(KeyValueStoreFactory.create(builder.module));
    // Shared preferences are left uncached, like the context, so each PreferenceIdentityStore
    // injection asks the factory again.
    this.sharedPreferencesProvider = SharedPreferencesFactory.create(builder.module);
    // The arguments follow that injector's constructor order: event bus, cleaner, logger,
    // key-value store, preferences. The logger is the same cached one that every other injector
    // receives.
    this.preferenceIdentityStoreMembersInjector = ProximityMembersInjector.create(eventBusProvider, databaseCleanerProvider, loggerProvider, keyValueStoreProvider, sharedPreferencesProvider);
  }

  /**
   * Java picks the overload from the argument's static type at compile time, so each call reaches
   * the injector built for exactly that declared type.
   */
  @Override
  public void inject(ProximityCore proximityCore) {
    proximityCoreMembersInjector.injectMembers(proximityCore);
  }

  @Override
  public void inject(PreferenceIdentityStore preferenceIdentityStore) {
    preferenceIdentityStoreMembersInjector.injectMembers(preferenceIdentityStore);
  }

  /**
   * For a null WakefulExecutor, the injector throws NullPointerException before any provider is
   * asked.
   */
  @Override
  public void inject(WakefulExecutor wakefulExecutor) {
    wakefulExecutorMembersInjector.injectMembers(wakefulExecutor);
  }

  @Override
  public void inject(CupboardOpenHelper cupboardOpenHelper) {
    cupboardOpenHelperMembersInjector.injectMembers(cupboardOpenHelper);
  }

  @Override
  public void inject(CupboardPlaceStore cupboardPlaceStore) {
    cupboardPlaceStoreMembersInjector.injectMembers(cupboardPlaceStore);
  }

  @Override
  public void inject(CupboardWifiRepository cupboardWifiRepository) {
    cupboardWifiRepositoryMembersInjector.injectMembers(cupboardWifiRepository);
  }

  @Override
  public void inject(CupboardAnalyticsRepository cupboardAnalyticsRepository) {
    cupboardAnalyticsRepositoryMembersInjector.injectMembers(cupboardAnalyticsRepository);
  }

  @Override
  public void inject(CupboardAreaRepository cupboardAreaRepository) {
    cupboardAreaRepositoryMembersInjector.injectMembers(cupboardAreaRepository);
  }

  @Override
  public void inject(CupboardAssetGroupRepository cupboardAssetGroupRepository) {
    cupboardAssetGroupRepositoryMembersInjector.injectMembers(cupboardAssetGroupRepository);
  }

  @Override
  public void inject(CupboardBeaconStore cupboardBeaconStore) {
    cupboardBeaconStoreMembersInjector.injectMembers(cupboardBeaconStore);
  }

  @Override
  public void inject(CupboardKeyValueStore cupboardKeyValueStore) {
    cupboardKeyValueStoreMembersInjector.injectMembers(cupboardKeyValueStore);
  }

  @Override
  public void inject(CupboardGeofenceStore cupboardGeofenceStore) {
    cupboardGeofenceStoreMembersInjector.injectMembers(cupboardGeofenceStore);
  }

  @Override
  public void inject(CupboardOfferStore cupboardOfferStore) {
    cupboardOfferStoreMembersInjector.injectMembers(cupboardOfferStore);
  }

  @Override
  public void inject(CupboardDatabaseCleaner cupboardDatabaseCleaner) {
    cupboardDatabaseCleanerMembersInjector.injectMembers(cupboardDatabaseCleaner);
  }

  @Override
  public void inject(CupboardPlaceLookup cupboardPlaceLookup) {
    cupboardPlaceLookupMembersInjector.injectMembers(cupboardPlaceLookup);
  }

  /**
   * Holds the one required CoreModule. Each build call makes a new component with its own
   * DoubleCheck caches, so two components built from one builder do not share cached instances.
   */
  public static final class Builder {
    private CoreModule module;
    
    private Builder() {  
    }
    
    public CoreComponent build() {  
      // A missing module fails here with an IllegalStateException naming CoreModule's canonical
      // class name, instead of failing later inside initialize.
      if (module == null) {
        throw new IllegalStateException(CoreModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerCoreComponent(this);
    }
    
    public Builder module(CoreModule module) {  
      // Preconditions.checkNotNull throws a NullPointerException at once for null and otherwise
      // returns the module. Calling this again replaces the earlier module.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
