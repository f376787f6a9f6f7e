/*
 * Builds the GPS dependency graph from one GpsProvidersModule and serves the inject methods of
 * GpsComponent. initialize wires factories into providers and providers into members injectors,
 * but it calls no get, so no object is built while the component is constructed; instances appear
 * on the first get, usually inside an inject call. Most bindings are wrapped in DoubleCheck, which
 * keeps the first result for the life of this component. The context and task runner are not
 * wrapped, so each get goes back to the module. The Builder requires a module before build.
 */
package net.jaltavo.proximity.sdk.gps.di;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.GeofenceStore;
import net.jaltavo.proximity.sdk.gps.GpsModule;
import net.jaltavo.proximity.sdk.gps.GpsModuleInjector;
import net.jaltavo.proximity.sdk.gps.client.GpsClient;
import net.jaltavo.proximity.sdk.gps.client.LocationClient;
import net.jaltavo.proximity.sdk.gps.client.LocationClientInjector;
import net.jaltavo.proximity.sdk.gps.geofence.GeofenceListener;
import net.jaltavo.proximity.sdk.gps.geofence.GeofenceMonitor;
import net.jaltavo.proximity.sdk.gps.geofence.GeofenceMonitorMembersInjector;
import net.jaltavo.proximity.sdk.gps.geofence.GeofenceReceiver;
import net.jaltavo.proximity.sdk.gps.geofence.GeofenceReceiverMembersInjector;
import net.jaltavo.proximity.sdk.gps.geofence.PermissionChecker;
import net.jaltavo.proximity.sdk.gps.geofence.PermissionCheckerMembersInjector;
import net.jaltavo.proximity.sdk.gps.geofence.TransitionManager;
import net.jaltavo.proximity.sdk.gps.geofence.TransitionManagerMembersInjector;
import net.jaltavo.proximity.sdk.gps.location.GpsDetector;
import net.jaltavo.proximity.sdk.gps.location.GpsDetectorImpl;
import net.jaltavo.proximity.sdk.gps.location.GpsDetectorImpl_MembersInjector;
import net.jaltavo.proximity.sdk.gps.location.LocationModeReceiver;
import net.jaltavo.proximity.sdk.gps.location.LocationModeReceiver_MembersInjector;
import net.jaltavo.proximity.sdk.gps.location.LocationReceiver;
import net.jaltavo.proximity.sdk.gps.location.LocationReceiver_MembersInjector;

@SuppressWarnings("all")
public final class GpsComponentImpl implements GpsComponent {
  /**
   * Shared by the GpsModule, LocationReceiver and LocationModeReceiver injectors, so all three see
   * the same detector instance.
   */
  private Provider<GpsDetector> gpsDetectorProvider;

  /**
   * Not cached: each get calls provideContext, which returns the same stored context anyway.
   */
  private Provider<Context> contextProvider;

  private Provider<ProximityLogger> loggerProvider;

  private MembersInjector<GpsModule> gpsModuleInjector;

  private Provider<EventBus> eventBusProvider;

  private Provider<GeofenceListener> geofenceListenerProvider;

  /**
   * Also not cached, so whatever CommonServiceFactory returns is fetched again on every get.
   */
  private Provider<TaskRunner> taskRunnerProvider;

  private Provider<GpsClient> gpsClientProvider;

  private Provider<PermissionChecker> permissionCheckerProvider;

  private Provider<TransitionManager> transitionManagerProvider;

  private MembersInjector<GpsDetectorImpl> locationInjector;

  private MembersInjector<LocationReceiver> locationReceiverInjector;

  private MembersInjector<GeofenceReceiver> geofenceReceiverInjector;

  private Provider<GeofenceStore> geofenceStoreProvider;

  private MembersInjector<GeofenceMonitor> geofenceInjector;

  private Provider<Timer> timerProvider;

  private MembersInjector<TransitionManager> transitionManagerInjector;

  private MembersInjector<LocationClient> locationClientInjector;

  private MembersInjector<LocationModeReceiver> locationModeReceiverInjector;

  private MembersInjector<PermissionChecker> permissionCheckerInjector;

  @SuppressWarnings("unchecked")
  private GpsComponentImpl(final Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    // DoubleCheck makes provideGpsDetector run once; without it, every injection would get a new
    // GpsDetectorImpl.
    this.gpsDetectorProvider = DoubleCheck.provider(GpsDetectorFactory.create(builder.gpsProvidersModule));
    this.contextProvider = ContextFactory.create(builder.gpsProvidersModule);
    this.loggerProvider = DoubleCheck.provider(LoggerFactory.create(builder.gpsProvidersModule));
    this.gpsModuleInjector = GpsModuleInjector.create(gpsDetectorProvider, contextProvider, loggerProvider);
    this.eventBusProvider = DoubleCheck.provider(EventBusFactory.create(builder.gpsProvidersModule));

    this.geofenceListenerProvider = DoubleCheck.provider(GeofenceStoreFactory.create(builder.gpsProvidersModule));
    this.taskRunnerProvider = CommonServiceFactory.create(builder.gpsProvidersModule);
    this.gpsClientProvider = DoubleCheck.provider(GpsClientFactory.create(builder.gpsProvidersModule));
    // Supplies the PermissionChecker; there is one checker only because of this DoubleCheck, since
    // providePermissionChecker makes a new one per call.
    this.permissionCheckerProvider = DoubleCheck.provider(GeofenceProviderFactory.create(builder.gpsProvidersModule));
    this.transitionManagerProvider = DoubleCheck.provider(TransitionManagerFactory.create(builder.gpsProvidersModule));
    // Injector for GpsDetectorImpl, reached through injectLocationDetector; all seven of its
    // providers are singletons except the task runner.
    this.locationInjector = GpsDetectorImpl_MembersInjector.create(loggerProvider, eventBusProvider, geofenceListenerProvider, taskRunnerProvider, gpsClientProvider, permissionCheckerProvider, transitionManagerProvider);
    this.locationReceiverInjector = LocationReceiver_MembersInjector.create(loggerProvider, gpsDetectorProvider);
    this.geofenceReceiverInjector = GeofenceReceiverMembersInjector.create(loggerProvider, transitionManagerProvider);
    // The GeofenceStore comes from core.getGpsRepository through the module and is shared by the
    // GeofenceMonitor and TransitionManager injectors.
    this.geofenceStoreProvider = DoubleCheck.provider(PersistenceFactory.create(builder.gpsProvidersModule));
    this.geofenceInjector = GeofenceMonitorMembersInjector.create(contextProvider, loggerProvider, geofenceStoreProvider);
    this.timerProvider = DoubleCheck.provider(TimerFactory.create(builder.gpsProvidersModule));
    this.transitionManagerInjector = TransitionManagerMembersInjector.create(loggerProvider, eventBusProvider, geofenceStoreProvider, timerProvider, taskRunnerProvider);
    this.permissionCheckerInjector = PermissionCheckerMembersInjector.create(contextProvider);
    this.locationClientInjector = LocationClientInjector.create(contextProvider, loggerProvider);
    this.locationModeReceiverInjector = LocationModeReceiver_MembersInjector.create(gpsDetectorProvider, loggerProvider);
  }

  @Override
  public void injectGpsModule(GpsModule gpsModule) {
    gpsModuleInjector.injectMembers(gpsModule);
  }

  @Override
  public void injectTransitionManager(TransitionManager transitionManager) {
    transitionManagerInjector.injectMembers(transitionManager);
  }

  @Override
  public void injectLocationClient(LocationClient locationClient) {
    locationClientInjector.injectMembers(locationClient);
  }

  @Override
  public void injectGeofenceReceiver(GeofenceReceiver geofenceReceiver) {
    geofenceReceiverInjector.injectMembers(geofenceReceiver);
  }

  @Override
  public void injectGeofenceMonitor(GeofenceMonitor geofenceMonitor) {
    geofenceInjector.injectMembers(geofenceMonitor);
  }

  @Override
  public void injectPermissionChecker(PermissionChecker permissionChecker) {
    permissionCheckerInjector.injectMembers(permissionChecker);
  }

  @Override
  public void injectLocationModeReceiver(LocationModeReceiver locationModeReceiver) {
    locationModeReceiverInjector.injectMembers(locationModeReceiver);
  }

  @Override
  public void injectLocationReceiver(LocationReceiver locationReceiver) {
    locationReceiverInjector.injectMembers(locationReceiver);
  }

  @Override
  public void injectLocationDetector(GpsDetectorImpl locationDetector) {
    locationInjector.injectMembers(locationDetector);
  }

  /**
   * Collects the one required module; setModule may be called again to replace it before build.
   */
  public static final class Builder {
    private GpsProvidersModule gpsProvidersModule;

    private Builder() {  
    }

    /**
     * Throws IllegalStateException when setModule was never called. Each build makes a separate
     * component with its own singletons, even from the same module.
     */
    public GpsComponent build() {      if (gpsProvidersModule == null) {
        throw new IllegalStateException(GpsProvidersModule.class.getCanonicalName() + " must be set");
      }
      return new GpsComponentImpl(this);
    }

    public Builder setModule(GpsProvidersModule gpsProvidersModule) {
      // checkNotNull throws NullPointerException on null, so a null module fails at setModule
      // rather than at build.
      this.gpsProvidersModule = Preconditions.checkNotNull(gpsProvidersModule);
      return this;
    }
  }
}
