/*
 * Fills the seven @Inject fields of GpsDetectorImpl from Dagger providers. The constructor, or the
 * create factory, stores one Provider per dependency. injectMembers then pulls one value from each
 * provider and assigns it to the matching field of the given instance.
 */
package net.jaltavo.proximity.sdk.gps.location;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.gps.client.GpsClient;
import net.jaltavo.proximity.sdk.gps.geofence.GeofenceListener;
import net.jaltavo.proximity.sdk.gps.geofence.PermissionChecker;
import net.jaltavo.proximity.sdk.gps.geofence.TransitionManager;

public final class GpsDetectorImpl_MembersInjector implements MembersInjector<GpsDetectorImpl> {
  /**
   * Providers are kept rather than values, so each injection calls get() again. Whether that
   * returns a shared instance depends on the provider's scope.
   */
  private final Provider<ProximityLogger> loggerProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<GeofenceListener> geofenceListenerProvider;
  private final Provider<TaskRunner> taskRunnerProvider;
  private final Provider<GpsClient> playServicesClientProvider;
  private final Provider<PermissionChecker> permissionsProvider;
  private final Provider<TransitionManager> transitionManagerProvider;

  public GpsDetectorImpl_MembersInjector(
          Provider<ProximityLogger> loggerProvider,
          Provider<EventBus> eventBusProvider,
          Provider<GeofenceListener> geofenceListenerProvider,
          Provider<TaskRunner> taskRunnerProvider,
          Provider<GpsClient> playServicesClientProvider,
          Provider<PermissionChecker> permissionsProvider,
          Provider<TransitionManager> transitionManagerProvider) {
    // These asserts run only when Java assertions are enabled. Otherwise a null provider is stored
    // and fails at the first injectMembers call.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert geofenceListenerProvider != null;
    this.geofenceListenerProvider = geofenceListenerProvider;
    assert taskRunnerProvider != null;
    this.taskRunnerProvider = taskRunnerProvider;
    assert playServicesClientProvider != null;
    this.playServicesClientProvider = playServicesClientProvider;
    assert permissionsProvider != null;
    this.permissionsProvider = permissionsProvider;
    assert transitionManagerProvider != null;
    this.transitionManagerProvider = transitionManagerProvider;
  }

  @Override
  public void injectMembers(GpsDetectorImpl instance) {
    // A null target fails fast with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
    instance.eventBus = eventBusProvider.get();
    // The field and provider names differ here: geofenceManager comes from the GeofenceListener
    // provider, and on the next line dispatcher comes from the TaskRunner provider.
    instance.geofenceManager = geofenceListenerProvider.get();
    instance.dispatcher = taskRunnerProvider.get();
    instance.playServicesClient = playServicesClientProvider.get();
    instance.permissions = permissionsProvider.get();
    instance.transitionManager = transitionManagerProvider.get();
  }

  /**
   * A static factory that has the same effect as calling the constructor with the same seven
   * providers in the same order.
   */
  public static MembersInjector<GpsDetectorImpl> create(
          Provider<ProximityLogger> loggerProvider,
          Provider<EventBus> eventBusProvider,
          Provider<GeofenceListener> geofenceListenerProvider,
          Provider<TaskRunner> taskRunnerProvider,
          Provider<GpsClient> playServicesClientProvider,
          Provider<PermissionChecker> permissionsProvider,
      Provider<TransitionManager> transitionManagerProvider) {
    return new GpsDetectorImpl_MembersInjector(
            loggerProvider,
            eventBusProvider,
            geofenceListenerProvider,
            taskRunnerProvider,
            playServicesClientProvider,
            permissionsProvider,
        transitionManagerProvider);
  }
}
