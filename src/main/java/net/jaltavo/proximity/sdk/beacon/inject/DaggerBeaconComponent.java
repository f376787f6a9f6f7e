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
 * Component that wires the beacon types from one BeaconProviders module. Each inject method fills
 * the fields of an object that was built elsewhere, using the injector created for that type in
 * initialize.
 */
public final class DaggerBeaconComponent
    implements BeaconComponent {  
  /**
   * This flag is set to true in the static block and never changes, so the null checks in the
   * constructor never run. The Builder's own null checks are the ones that actually apply.
   */
  private static final boolean $assertionsOff;
  private MembersInjector<BluetoothStateReceiver> bluetoothStateReceiverInjector;
  private MembersInjector<DefaultScanCallback> pbCallbackInjector;
  private Provider<Handler> handlerProvider;  
  private MembersInjector<HighPowerScanCallback> scanCallbackInjector;
  private Provider<BeaconFilter> settingsProvider;  
  private MembersInjector<LoggingBeaconFilter> settingsInjector2;  
  private MembersInjector<BootReceiver> bootReceiverInjector;
  private MembersInjector<AndroidBluetoothState> detectorInjector;
  private Provider<AlarmManager> alarmManagerProvider;
  private Provider<SharedPreferences> sharedPreferencesProvider;
  private MembersInjector<ScanPowerScheduler> scanPowerSchedulerInjector;
  private MembersInjector<DefaultScanService> defaultScanServiceInjector;
  private MembersInjector<HighPowerScanService> highPowerScanServiceInjector;
  private MembersInjector<BeaconAccumulator> settingsCInjector;
  private MembersInjector<BeaconDistanceTracker> settingsHInjector;
  private Provider<BeaconFilter> secondarySettingsProvider;
  private Provider<BeaconFilter> tertiarySettingsProvider;
  private MembersInjector<KnownBeaconFilter> knownBeaconFilterInjector;
  private MembersInjector<AssetBeaconFilter> settingsInjector;
  private Provider<BeaconDetectorImpl> detectorConfigProvider;  
  private Provider<BeaconDetector> beaconDetectorProvider;  
  private Provider<ProximityLogger> loggerProvider;
  private MembersInjector<BeaconModule> beaconModuleInjector;
  private Provider<Context> contextProvider;  
  private Provider<EventBus> eventBusProvider;
  private Provider<TaskRunner> commonProvider;  
  private Provider<BeaconRepository> storeProvider;
  private Provider<AssetGroupRepository> cacheProvider;  
  private Provider<GeofenceStore> repositoryProvider;  
  private Provider<Timer> timerProvider;  
  private Provider<BluetoothState> bluetoothStateProvider;
  private Provider<ScanScheduler> scanSchedulerProvider;  
  private Provider<BeaconFilter> settingsProviderO;
  private MembersInjector<BeaconDetectorImpl> detectorStateInjectorP;
  private MembersInjector<BleScannerAdapter> adapterCInjector;
  private Provider<BLEAdapter> bleAdapterProvider;
  private Provider<PBScanCallback> scanCallbackProvider;
  private MembersInjector<HighPowerJobService> highPowerJobServiceInjector;
  private Provider<WakeLockHandler> wakeLockProvider;  
  private MembersInjector<BeaconThread> beaconThreadInjector;
  private MembersInjector<LegacyBleAdapter> adapterInjector;
  private MembersInjector<BeaconAlarmReceiver> beaconAlarmReceiverInjector;
  private Provider<PBScanCallback> scanCallbackProvider2;
  private MembersInjector<DefaultJobService> defaultJobServiceInjector;
  
  /**
   * Only reachable through Builder.build, which refuses to run until a module has been set.
   */
  private DaggerBeaconComponent(Builder builder)  
  {    if (!$assertionsOff && builder == null)
      throw new AssertionError();    
      initialize(builder);  
  }  
  
  public static Builder builder()  {
    return new Builder();  
  }    
  /**
   * Order matters only where a provider is passed into another before it exists.
   * detectorConfigProvider must be created before beaconDetectorProvider, and each injector must
   * come after the providers it takes. Calling a provider is lazy, so nothing is built here.
   */
  private void initialize(final Builder builder)  {  
    // DoubleCheck caches the first value, so each wrapped provider yields a single instance for
    // the life of this component.
    detectorConfigProvider = DoubleCheck.provider(DetectorConfigFactory.create(builder.module));  
    // The detector is built from the cached BeaconDetectorImpl. BeaconDetectorImpl gets its fields
    // later, in a separate inject call.
    beaconDetectorProvider = DoubleCheck.provider(BeaconDetectorFactory.create(builder.module, detectorConfigProvider));
    loggerProvider = DoubleCheck.provider(ProximityLoggerFactory.create(builder.module));
    beaconModuleInjector = BeaconModuleMembersInjector.create(beaconDetectorProvider, loggerProvider);
    // This provider is not cached, so every injection calls module.provideContext again. The same
    // holds for commonProvider, wakeLockProvider and sharedPreferencesProvider.
    this.contextProvider = ContextFactory.create(builder.module);
    this.eventBusProvider = DoubleCheck.provider(EventBusFactory.create(builder.module));
    this.commonProvider = CommonServiceFactory.create(builder.module);
    this.storeProvider = DoubleCheck.provider(PersistenceFactory.create(builder.module));
    this.cacheProvider = DoubleCheck.provider(StorageFactory.create(builder.module));
    this.repositoryProvider = DoubleCheck.provider(RepositoryFactory.create(builder.module));  
    this.timerProvider = DoubleCheck.provider(TimerFactory.create(builder.module));
    this.bluetoothStateProvider = DoubleCheck.provider(BluetoothStateFactory.create(builder.module));
    this.scanSchedulerProvider = DoubleCheck.provider(ScanSchedulerFactory.create(builder.module));
    this.settingsProviderO = DoubleCheck.provider(ExtraSettingsFactory.create(builder.module));  
    // The same cached BeaconRepository, AssetGroupRepository and BluetoothState instances reach
    // every injector that takes them.
    detectorStateInjectorP = DetectorInjector.create(contextProvider, loggerProvider, eventBusProvider, commonProvider, storeProvider, cacheProvider, repositoryProvider, timerProvider, bluetoothStateProvider, scanSchedulerProvider, settingsProviderO);  
    adapterCInjector = BeaconAdapterListenerInjector.create(loggerProvider);
    this.bleAdapterProvider = DoubleCheck.provider(BleAdapterFactory.create(builder.module));
    // This holds the high-power callback, from provideHighPowerScanCallback. It is given only to
    // HighPowerJobService and HighPowerScanService.
    this.scanCallbackProvider = DoubleCheck.provider(ScanCallbackFactory2.create(builder.module));
    highPowerJobServiceInjector = HighPowerJobServiceInjector.create(
        loggerProvider, bluetoothStateProvider, beaconDetectorProvider, bleAdapterProvider, scanCallbackProvider, scanSchedulerProvider, timerProvider);
    wakeLockProvider = WakeLockHandlerFactory.create(builder.module);
    beaconThreadInjector = BeaconThreadInjector.create(timerProvider, loggerProvider, wakeLockProvider);
    adapterInjector = BeaconAdapterInjector.create(loggerProvider);
    beaconAlarmReceiverInjector = BeaconAlarmReceiverInjector.create(loggerProvider);
    // This holds the default callback, from provideDefaultScanCallback. It goes to
    // DefaultJobService and DefaultScanService. Swapping it with scanCallbackProvider would give
    // the services the wrong scan callback.
    scanCallbackProvider2 = DoubleCheck.provider(ScanCallbackFactory.create(builder.module));
    defaultJobServiceInjector = DefaultJobServiceInjector.create(
        loggerProvider, bluetoothStateProvider, beaconDetectorProvider, bleAdapterProvider, scanCallbackProvider2, scanSchedulerProvider);
    bluetoothStateReceiverInjector = BluetoothStateReceiverInjector.create(loggerProvider, beaconDetectorProvider);
    pbCallbackInjector = ScanCallbackInjector.create(contextProvider, loggerProvider, beaconDetectorProvider, settingsProviderO, commonProvider, timerProvider, scanSchedulerProvider);
    // The single Handler is shared by HighPowerScanCallback and BeaconAccumulator.
    this.handlerProvider = DoubleCheck.provider(HandlerFactory.create(builder.module));
    scanCallbackInjector = HandlerCallbackInjector.create(contextProvider, loggerProvider, beaconDetectorProvider, settingsProviderO, commonProvider, timerProvider, handlerProvider, scanSchedulerProvider);    
    this.settingsProvider = DoubleCheck.provider(BeaconSettingsFactory.create(builder.module));  
    settingsInjector2 = BeaconListenerInjector.create(loggerProvider, settingsProvider);  
    bootReceiverInjector = BootReceiverInjector.create(loggerProvider);  
    detectorInjector = ScanReceiverInjector.create(contextProvider);    
    this.alarmManagerProvider = DoubleCheck.provider(AlarmManagerFactory.create(builder.module));
    this.sharedPreferencesProvider = SharedPreferencesFactory.create(builder.module);    
    scanPowerSchedulerInjector = AlarmScannerInjector.create(contextProvider, loggerProvider, bluetoothStateProvider, alarmManagerProvider, timerProvider, commonProvider, sharedPreferencesProvider);
    defaultScanServiceInjector = DefaultScanServiceInjector.create(loggerProvider, bluetoothStateProvider, beaconDetectorProvider, bleAdapterProvider, scanCallbackProvider2, wakeLockProvider, scanSchedulerProvider);
    highPowerScanServiceInjector = HighPowerScanServiceInjector.create(
        loggerProvider, bluetoothStateProvider, beaconDetectorProvider, bleAdapterProvider, scanCallbackProvider, scanSchedulerProvider);    
        settingsCInjector = BeaconHandlerInjector.create(loggerProvider, handlerProvider);  
        settingsHInjector = BeaconStoreInjector.create(loggerProvider, eventBusProvider, storeProvider, cacheProvider);    
        secondarySettingsProvider = DoubleCheck.provider(SettingsFactory.create(builder.module));
        tertiarySettingsProvider = DoubleCheck.provider(ScanSettingsFactory.create(builder.module));
        // The accumulator filter (tertiarySettingsProvider) and the asset filter
        // (secondarySettingsProvider) are passed in that order, after the two stores.
        knownBeaconFilterInjector = BeaconSyncJobInjector.create(loggerProvider, storeProvider, cacheProvider, tertiarySettingsProvider, secondarySettingsProvider);    
        settingsInjector = BeaconScanServiceInjector.create(loggerProvider, eventBusProvider, cacheProvider);
  }  
  
  @Override
  public void inject(BeaconModule beaconModule)  {
    beaconModuleInjector.injectMembers(beaconModule);
  }    @Override
  public void inject(AssetBeaconFilter asset) {  
    this.settingsInjector.injectMembers(asset);
  }
  @Override
  public void inject(BeaconAccumulator accumulator) {
    this.settingsCInjector.injectMembers(accumulator);
  }  @Override
  public void inject(LoggingBeaconFilter logging) {  
    this.settingsInjector2.injectMembers(logging);  
  }
  @Override
  public void inject(BeaconDistanceTracker beacon)  {  
    this.settingsHInjector.injectMembers(beacon);
  }  @Override
  public void inject(KnownBeaconFilter beacon)  {
    this.knownBeaconFilterInjector.injectMembers(beacon);
  }  @Override
  public void inject(LegacyBleAdapter legacy) {  
    this.adapterInjector.injectMembers(legacy);
  }
  @Override
  public void inject(BleScannerAdapter android)    {
    this.adapterCInjector.injectMembers(android);  
  }
  @Override
  public void inject(DefaultScanCallback callbackJellyBean) {
    this.pbCallbackInjector.injectMembers(callbackJellyBean);  }
  @Override
  public void inject(HighPowerScanCallback callback)  {
    this.scanCallbackInjector.injectMembers(callback);
  }  @Override
  public void inject(BeaconDetectorImpl beacon) {  
    this.detectorStateInjectorP.injectMembers(beacon);  
  }
  @Override
  public void inject(AndroidBluetoothState android) {  
    this.detectorInjector.injectMembers(android);  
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
   * Requires a module. Calling build without one throws IllegalStateException.
   */
  public static final class Builder {  
    private BeaconProviders module;    private Builder()  {
    }    
    public BeaconComponent build()
    {      
      if (module == null)      
        throw new IllegalStateException(BeaconProviders.class.getCanonicalName() + " must be set");
      else        return new DaggerBeaconComponent(this);
    }
    /**
     * A null module is rejected right away, not deferred until build.
     */
    public Builder module(BeaconProviders module)
    {      
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }

  static
  {
    $assertionsOff = true;
  }
}
