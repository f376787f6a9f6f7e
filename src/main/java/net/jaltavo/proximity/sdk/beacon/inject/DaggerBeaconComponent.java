/*
 * Builds the beacon SDK's object graph from one BeaconProviders module and injects fields into
 * each beacon class passed to it. The Builder takes the module, build checks that it was set, and
 * the constructor runs initialize once to turn module factories into providers and those providers
 * into one MembersInjector per target type. Most providers are wrapped in DoubleCheck, so the
 * first get calls the module and every later get, from any injector, reuses that instance; the
 * rest call the module each time. Each inject overload only hands its argument to the matching
 * injector, so the component is usable as soon as build returns.
 */
package net.jaltavo.proximity.sdk.beacon.inject;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.beacon.BeaconModule;
import net.jaltavo.proximity.sdk.beacon.BeaconModuleMembersInjector;
import net.jaltavo.proximity.sdk.beacon.adapter.BLEAdapter;
import net.jaltavo.proximity.sdk.beacon.adapter.BeaconAdapterInjector;
import net.jaltavo.proximity.sdk.beacon.adapter.BeaconAdapterListenerInjector;
import net.jaltavo.proximity.sdk.beacon.adapter.BleScannerAdapter;
import net.jaltavo.proximity.sdk.beacon.adapter.LegacyBleAdapter;
import net.jaltavo.proximity.sdk.beacon.callback.DefaultScanCallback;
import net.jaltavo.proximity.sdk.beacon.callback.HandlerCallbackInjector;
import net.jaltavo.proximity.sdk.beacon.callback.HighPowerScanCallback;
import net.jaltavo.proximity.sdk.beacon.callback.PBScanCallback;
import net.jaltavo.proximity.sdk.beacon.callback.ScanCallbackInjector;
import net.jaltavo.proximity.sdk.beacon.detector.AlarmScannerInjector;
import net.jaltavo.proximity.sdk.beacon.detector.AndroidBluetoothState;
import net.jaltavo.proximity.sdk.beacon.detector.BeaconDetector;
import net.jaltavo.proximity.sdk.beacon.detector.BeaconDetectorImpl;
import net.jaltavo.proximity.sdk.beacon.detector.BluetoothState;
import net.jaltavo.proximity.sdk.beacon.detector.DetectorInjector;
import net.jaltavo.proximity.sdk.beacon.detector.ScanPowerScheduler;
import net.jaltavo.proximity.sdk.beacon.detector.ScanReceiverInjector;
import net.jaltavo.proximity.sdk.beacon.detector.ScanScheduler;
import net.jaltavo.proximity.sdk.beacon.filter.AssetBeaconFilter;
import net.jaltavo.proximity.sdk.beacon.filter.BeaconAccumulator;
import net.jaltavo.proximity.sdk.beacon.filter.BeaconDistanceTracker;
import net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter;
import net.jaltavo.proximity.sdk.beacon.filter.BeaconHandlerInjector;
import net.jaltavo.proximity.sdk.beacon.filter.BeaconListenerInjector;
import net.jaltavo.proximity.sdk.beacon.filter.BeaconScanServiceInjector;
import net.jaltavo.proximity.sdk.beacon.filter.BeaconStoreInjector;
import net.jaltavo.proximity.sdk.beacon.filter.BeaconSyncJobInjector;
import net.jaltavo.proximity.sdk.beacon.filter.KnownBeaconFilter;
import net.jaltavo.proximity.sdk.beacon.filter.LoggingBeaconFilter;
import net.jaltavo.proximity.sdk.beacon.receiver.BeaconAlarmReceiver;
import net.jaltavo.proximity.sdk.beacon.receiver.BeaconAlarmReceiverInjector;
import net.jaltavo.proximity.sdk.beacon.receiver.BluetoothStateReceiver;
import net.jaltavo.proximity.sdk.beacon.receiver.BluetoothStateReceiverInjector;
import net.jaltavo.proximity.sdk.beacon.receiver.BootReceiver;
import net.jaltavo.proximity.sdk.beacon.receiver.BootReceiverInjector;
import net.jaltavo.proximity.sdk.beacon.scan.BeaconThread;
import net.jaltavo.proximity.sdk.beacon.scan.BeaconThreadInjector;
import net.jaltavo.proximity.sdk.beacon.scan.DefaultJobService;
import net.jaltavo.proximity.sdk.beacon.scan.DefaultJobServiceInjector;
import net.jaltavo.proximity.sdk.beacon.scan.DefaultScanService;
import net.jaltavo.proximity.sdk.beacon.scan.DefaultScanServiceInjector;
import net.jaltavo.proximity.sdk.beacon.scan.HighPowerJobService;
import net.jaltavo.proximity.sdk.beacon.scan.HighPowerJobServiceInjector;
import net.jaltavo.proximity.sdk.beacon.scan.HighPowerScanService;
import net.jaltavo.proximity.sdk.beacon.scan.HighPowerScanServiceInjector;
import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.common.WakeLockHandler;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository;
import net.jaltavo.proximity.sdk.core.persistence.BeaconRepository;
import net.jaltavo.proximity.sdk.core.persistence.GeofenceStore;

/**
 * Every field below is assigned once, in initialize, and never reassigned, so all inject calls on
 * one component see the same providers and cached instances.
 */
public final class DaggerBeaconComponent
    implements BeaconComponent {  
  /**
   * Set to true in the static block, which turns each assertion guarded by it into a no-op.
   */
  private static final boolean $assertionsOff;
  private MembersInjector<BluetoothStateReceiver> bluetoothStateReceiverInjector;
  private MembersInjector<DefaultScanCallback> defaultScanCallbackInjector;
  private Provider<Handler> handlerProvider;  
  private MembersInjector<HighPowerScanCallback> highPowerScanCallbackInjector;
  /**
   * Filled from BeaconSettingsFactory and read only by the LoggingBeaconFilter injector.
   */
  private Provider<BeaconFilter> knownBeaconFilterProvider;  
  private MembersInjector<LoggingBeaconFilter> loggingBeaconFilterInjector;  
  private MembersInjector<BootReceiver> bootReceiverInjector;
  private MembersInjector<AndroidBluetoothState> androidBluetoothStateInjector;
  private Provider<AlarmManager> alarmManagerProvider;
  private Provider<SharedPreferences> sharedPreferencesProvider;
  private MembersInjector<ScanPowerScheduler> scanPowerSchedulerInjector;
  private MembersInjector<DefaultScanService> defaultScanServiceInjector;
  private MembersInjector<HighPowerScanService> highPowerScanServiceInjector;
  private MembersInjector<BeaconAccumulator> beaconAccumulatorInjector;
  private MembersInjector<BeaconDistanceTracker> beaconDistanceTrackerInjector;
  /**
   * This and beaconAccumulatorProvider are both Provider<BeaconFilter> and are read only by
   * knownBeaconFilterInjector.
   */
  private Provider<BeaconFilter> assetFilterProvider;
  private Provider<BeaconFilter> beaconAccumulatorProvider;
  private MembersInjector<KnownBeaconFilter> knownBeaconFilterInjector;
  private MembersInjector<AssetBeaconFilter> assetBeaconFilterInjector;
  /**
   * Cached, so beaconDetectorProvider, which is built on it, always wraps one BeaconDetectorImpl.
   */
  private Provider<BeaconDetectorImpl> beaconDetectorImplProvider;  
  /**
   * Shared by BeaconModule, the Bluetooth state receiver, both scan callbacks and the four scan
   * and job services.
   */
  private Provider<BeaconDetector> beaconDetectorProvider;  
  /**
   * Cached logger handed to every injector except the AndroidBluetoothState one.
   */
  private Provider<ProximityLogger> loggerProvider;
  private MembersInjector<BeaconModule> beaconModuleInjector;
  private Provider<Context> contextProvider;  
  private Provider<EventBus> eventBusProvider;
  private Provider<TaskRunner> taskRunnerProvider;  
  private Provider<BeaconRepository> beaconRepositoryProvider;
  private Provider<AssetGroupRepository> assetGroupRepositoryProvider;  
  private Provider<GeofenceStore> geofenceStoreProvider;  
  private Provider<Timer> timerProvider;  
  private Provider<BluetoothState> bluetoothStateProvider;
  private Provider<ScanScheduler> scanSchedulerProvider;  
  private Provider<BeaconFilter> beaconFilterProvider;
  private MembersInjector<BeaconDetectorImpl> beaconDetectorImplInjector;
  private MembersInjector<BleScannerAdapter> bleScannerAdapterInjector;
  private Provider<BLEAdapter> bleAdapterProvider;
  private Provider<PBScanCallback> highPowerScanCallbackProvider;
  private MembersInjector<HighPowerJobService> highPowerJobServiceInjector;
  /**
   * Read only by the BeaconThread and DefaultScanService injectors; HighPowerScanService and both
   * job services get no wake lock handler from this component.
   */
  private Provider<WakeLockHandler> wakeLockHandlerProvider;  
  private MembersInjector<BeaconThread> beaconThreadInjector;
  private MembersInjector<LegacyBleAdapter> legacyBleAdapterInjector;
  private MembersInjector<BeaconAlarmReceiver> beaconAlarmReceiverInjector;
  private Provider<PBScanCallback> defaultScanCallbackProvider;
  private MembersInjector<DefaultJobService> defaultJobServiceInjector;
  
  /**
   * Private so that a component is only created by Builder.build, after the module has been
   * checked; the builder assertion here never fires because $assertionsOff is true.
   */
  private DaggerBeaconComponent(Builder builder)  
  {    if (!$assertionsOff && builder == null)
      throw new AssertionError();    
      // initialize reads builder.module directly; the builder is not stored, so changing it
      // afterwards has no effect on this component.
      initialize(builder);  
  }  
  
  /**
   * Entry point: call builder().module(providers).build(); build throws IllegalStateException if
   * module was never set.
   */
  public static Builder builder()  {
    return new Builder();  
  }    
  /**
   * Order matters only where a provider is passed into another before it exists.
   * beaconDetectorImplProvider must be created before beaconDetectorProvider, and each injector must
   * come after the providers it takes. Calling a provider is lazy, so nothing is built here.
   */
  private void initialize(final Builder builder)  {  
    // DoubleCheck makes provideBeaconDetectorImpl run on the first get only, and every later get
    // returns that same impl.
    beaconDetectorImplProvider = DoubleCheck.provider(DetectorConfigFactory.create(builder.module));  
    // Because both layers are cached, asking for BeaconDetector twice gives the same object, and
    // provideBeaconDetector runs once with the one cached impl.
    beaconDetectorProvider = DoubleCheck.provider(BeaconDetectorFactory.create(builder.module, beaconDetectorImplProvider));
    loggerProvider = DoubleCheck.provider(ProximityLoggerFactory.create(builder.module));
    // BeaconModule receives just the shared detector and the logger.
    beaconModuleInjector = BeaconModuleMembersInjector.create(beaconDetectorProvider, loggerProvider);
    // This provider is not cached, so every injection calls module.provideContext again. The same
    // holds for taskRunnerProvider, wakeLockHandlerProvider and sharedPreferencesProvider.
    this.contextProvider = ContextFactory.create(builder.module);
    this.eventBusProvider = DoubleCheck.provider(EventBusFactory.create(builder.module));
    this.taskRunnerProvider = CommonServiceFactory.create(builder.module);
    // BeaconRepository and AssetGroupRepository are cached and shared by the detector, the
    // distance tracker and the filter injectors, while GeofenceStore reaches only the detector.
    this.beaconRepositoryProvider = DoubleCheck.provider(PersistenceFactory.create(builder.module));
    this.assetGroupRepositoryProvider = DoubleCheck.provider(StorageFactory.create(builder.module));
    this.geofenceStoreProvider = DoubleCheck.provider(RepositoryFactory.create(builder.module));  
    this.timerProvider = DoubleCheck.provider(TimerFactory.create(builder.module));
    this.bluetoothStateProvider = DoubleCheck.provider(BluetoothStateFactory.create(builder.module));
    // Cached, so the detector, both scan callbacks and all four scan and job services hold the
    // same ScanScheduler.
    this.scanSchedulerProvider = DoubleCheck.provider(ScanSchedulerFactory.create(builder.module));
    this.beaconFilterProvider = DoubleCheck.provider(ExtraSettingsFactory.create(builder.module));  
    // Gives BeaconDetectorImpl eleven providers, the most of any injector here, all of which must
    // already be assigned above.
    beaconDetectorImplInjector = DetectorInjector.create(contextProvider, loggerProvider, eventBusProvider, taskRunnerProvider, beaconRepositoryProvider, assetGroupRepositoryProvider, geofenceStoreProvider, timerProvider, bluetoothStateProvider, scanSchedulerProvider, beaconFilterProvider);  
    // The BleScannerAdapter injector and the LegacyBleAdapter injector each take only the logger.
    bleScannerAdapterInjector = BeaconAdapterListenerInjector.create(loggerProvider);
    this.bleAdapterProvider = DoubleCheck.provider(BleAdapterFactory.create(builder.module));
    this.highPowerScanCallbackProvider = DoubleCheck.provider(HighPowerScanCallbackFactory.create(builder.module));
    // Unlike the default job service injector below, this one also takes timerProvider, and it
    // gets the high power callback rather than the default one.
    highPowerJobServiceInjector = HighPowerJobServiceInjector.create(
        loggerProvider, bluetoothStateProvider, beaconDetectorProvider, bleAdapterProvider, highPowerScanCallbackProvider, scanSchedulerProvider, timerProvider);
    wakeLockHandlerProvider = WakeLockHandlerFactory.create(builder.module);
    // BeaconThread takes the timer, the logger and the wake lock handler, but no detector.
    beaconThreadInjector = BeaconThreadInjector.create(timerProvider, loggerProvider, wakeLockHandlerProvider);
    legacyBleAdapterInjector = BeaconAdapterInjector.create(loggerProvider);
    // BeaconAlarmReceiver and BootReceiver get only the logger, while BluetoothStateReceiver also
    // gets the detector.
    beaconAlarmReceiverInjector = BeaconAlarmReceiverInjector.create(loggerProvider);
    // This holds the default callback, from provideDefaultScanCallback. It goes to
    // DefaultJobService and DefaultScanService. Swapping it with highPowerScanCallbackProvider would
    // give the services the wrong scan callback.
    defaultScanCallbackProvider = DoubleCheck.provider(ScanCallbackFactory.create(builder.module));
    // Matches the HighPowerJobService argument list apart from the callback provider and the
    // missing timer.
    defaultJobServiceInjector = DefaultJobServiceInjector.create(
        loggerProvider, bluetoothStateProvider, beaconDetectorProvider, bleAdapterProvider, defaultScanCallbackProvider, scanSchedulerProvider);
    bluetoothStateReceiverInjector = BluetoothStateReceiverInjector.create(loggerProvider, beaconDetectorProvider);
    // DefaultScanCallback gets seven providers; the high power callback injector below takes the
    // same ones plus handlerProvider, placed just before scanSchedulerProvider.
    defaultScanCallbackInjector = ScanCallbackInjector.create(contextProvider, loggerProvider, beaconDetectorProvider, beaconFilterProvider, taskRunnerProvider, timerProvider, scanSchedulerProvider);
    this.handlerProvider = DoubleCheck.provider(HandlerFactory.create(builder.module));
    highPowerScanCallbackInjector = HandlerCallbackInjector.create(contextProvider, loggerProvider, beaconDetectorProvider, beaconFilterProvider, taskRunnerProvider, timerProvider, handlerProvider, scanSchedulerProvider);    
    this.knownBeaconFilterProvider = DoubleCheck.provider(BeaconSettingsFactory.create(builder.module));  
    loggingBeaconFilterInjector = BeaconListenerInjector.create(loggerProvider, knownBeaconFilterProvider);  
    bootReceiverInjector = BootReceiverInjector.create(loggerProvider);  
    // AndroidBluetoothState gets only contextProvider, so each injection asks the module for a
    // fresh context.
    androidBluetoothStateInjector = ScanReceiverInjector.create(contextProvider);    
    this.alarmManagerProvider = DoubleCheck.provider(AlarmManagerFactory.create(builder.module));
    this.sharedPreferencesProvider = SharedPreferencesFactory.create(builder.module);    
    // ScanPowerScheduler is the only target that receives the AlarmManager and the
    // SharedPreferences.
    scanPowerSchedulerInjector = AlarmScannerInjector.create(contextProvider, loggerProvider, bluetoothStateProvider, alarmManagerProvider, timerProvider, taskRunnerProvider, sharedPreferencesProvider);
    // DefaultScanService differs from HighPowerScanService by also taking the wake lock handler
    // and by using the default callback.
    defaultScanServiceInjector = DefaultScanServiceInjector.create(loggerProvider, bluetoothStateProvider, beaconDetectorProvider, bleAdapterProvider, defaultScanCallbackProvider, wakeLockHandlerProvider, scanSchedulerProvider);
    highPowerScanServiceInjector = HighPowerScanServiceInjector.create(
        loggerProvider, bluetoothStateProvider, beaconDetectorProvider, bleAdapterProvider, highPowerScanCallbackProvider, scanSchedulerProvider);    
        // BeaconAccumulator gets only the logger and the shared Handler.
        beaconAccumulatorInjector = BeaconHandlerInjector.create(loggerProvider, handlerProvider);  
        // BeaconDistanceTracker gets the event bus and both cached repositories.
        beaconDistanceTrackerInjector = BeaconStoreInjector.create(loggerProvider, eventBusProvider, beaconRepositoryProvider, assetGroupRepositoryProvider);    
        assetFilterProvider = DoubleCheck.provider(SettingsFactory.create(builder.module));
        beaconAccumulatorProvider = DoubleCheck.provider(ScanSettingsFactory.create(builder.module));
        // The accumulator filter is passed before the asset filter; both are
        // Provider<BeaconFilter>, so swapping these two arguments would still compile but change
        // which filter each slot receives.
        knownBeaconFilterInjector = BeaconSyncJobInjector.create(loggerProvider, beaconRepositoryProvider, assetGroupRepositoryProvider, beaconAccumulatorProvider, assetFilterProvider);    
        // AssetBeaconFilter gets the logger, the bus and the asset group repository, but not the
        // beacon repository.
        assetBeaconFilterInjector = BeaconScanServiceInjector.create(loggerProvider, eventBusProvider, assetGroupRepositoryProvider);
  }  
  
  /**
   * Overloads are chosen by the argument's static type, so an object must be passed as its
   * concrete class to reach the right injector.
   */
  @Override
  public void inject(BeaconModule beaconModule)  {
    beaconModuleInjector.injectMembers(beaconModule);
  }    @Override
  public void inject(AssetBeaconFilter asset) {  
    this.assetBeaconFilterInjector.injectMembers(asset);
  }
  @Override
  public void inject(BeaconAccumulator accumulator) {
    this.beaconAccumulatorInjector.injectMembers(accumulator);
  }  @Override
  public void inject(LoggingBeaconFilter logging) {  
    this.loggingBeaconFilterInjector.injectMembers(logging);  
  }
  @Override
  public void inject(BeaconDistanceTracker beaconDistanceTracker)  {  
    this.beaconDistanceTrackerInjector.injectMembers(beaconDistanceTracker);
  }  @Override
  public void inject(KnownBeaconFilter knownBeaconFilter)  {
    this.knownBeaconFilterInjector.injectMembers(knownBeaconFilter);
  }  @Override
  public void inject(LegacyBleAdapter legacyBleAdapter) {  
    this.legacyBleAdapterInjector.injectMembers(legacyBleAdapter);
  }
  @Override
  public void inject(BleScannerAdapter bleScannerAdapter)    {
    this.bleScannerAdapterInjector.injectMembers(bleScannerAdapter);  
  }
  @Override
  public void inject(DefaultScanCallback defaultScanCallback) {
    this.defaultScanCallbackInjector.injectMembers(defaultScanCallback);  }
  /**
   * DefaultScanCallback and HighPowerScanCallback each have their own injector even though both
   * are provided as PBScanCallback.
   */
  @Override
  public void inject(HighPowerScanCallback callback)  {
    this.highPowerScanCallbackInjector.injectMembers(callback);
  }  @Override
  public void inject(BeaconDetectorImpl beaconDetectorImpl) {  
    this.beaconDetectorImplInjector.injectMembers(beaconDetectorImpl);  
  }
  @Override
  public void inject(AndroidBluetoothState androidBluetoothState) {  
    this.androidBluetoothStateInjector.injectMembers(androidBluetoothState);  
  }
  @Override
  public void inject(ScanPowerScheduler scan)  {  
    this.scanPowerSchedulerInjector.injectMembers(scan); 
}  @Override
  public void inject(BeaconAlarmReceiver beaconAlarmReceiver)  {
    this.beaconAlarmReceiverInjector.injectMembers(beaconAlarmReceiver);
  }  @Override
  public void inject(BluetoothStateReceiver bluetoothStateReceiver)  {  this.bluetoothStateReceiverInjector.injectMembers(bluetoothStateReceiver);
  }  @Override
  public void inject(BootReceiver bootReceiver)  {  this.bootReceiverInjector.injectMembers(bootReceiver);
  }  @Override
  public void inject(BeaconThread thread) {
    this.beaconThreadInjector.injectMembers(thread);
  }  @Override
  public void inject(DefaultJobService scan) {
    this.defaultJobServiceInjector.injectMembers(scan);
  }  @Override
  public void inject(DefaultScanService scan) {  
    this.defaultScanServiceInjector.injectMembers(scan);  
  }
  @Override
  public void inject(HighPowerJobService scan)  {
    this.highPowerJobServiceInjector.injectMembers(scan);
  }  @Override
  public void inject(HighPowerScanService scan) {  
    this.highPowerScanServiceInjector.injectMembers(scan);  
  }
  /**
   * Holds the one required module until build; module can be called again to replace it before
   * build.
   */
  public static final class Builder {  
    private BeaconProviders module;    private Builder()  {
    }    
    public BeaconComponent build()
    {      
      // module(null) already throws, so this branch only catches a builder whose module was never
      // set.
      if (module == null)      
        throw new IllegalStateException(BeaconProviders.class.getCanonicalName() + " must be set");
      else        return new DaggerBeaconComponent(this);
    }
    public Builder module(BeaconProviders module)
    {      
      // Rejects null at once with NullPointerException, before build is reached.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }

  static
  {
    // Makes every !$assertionsOff guard in this class false, so the builder assertion in the
    // constructor never runs.
    $assertionsOff = true;
  }
}
