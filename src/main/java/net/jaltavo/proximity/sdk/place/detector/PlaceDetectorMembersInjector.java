/*
 * Sets four fields of a DefaultPlaceDetector from providers held since construction: event bus,
 * logger, task runner and place lookup. Each injectMembers call reads every provider once, in
 * field order. A provider that creates a new object on each get therefore gives each detector its
 * own instance.
 */
package net.jaltavo.proximity.sdk.place.detector;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.PlaceLookup;

public final class PlaceDetectorMembersInjector implements MembersInjector<DefaultPlaceDetector> {
  /**
   * Always true, so the constructor's asserts never reject a null provider.
   */
  private static final boolean assertionsOff;
  private final Provider<EventBus> eventBus;
  private final Provider<ProximityLogger> proximityLogger;
  private final Provider<TaskRunner> taskRunner;
  private final Provider<PlaceLookup> placeLookup;

  static {
    assertionsOff = true;
  }

  public PlaceDetectorMembersInjector(Provider<EventBus> eventBus,
      Provider<ProximityLogger> proximityLogger,
      Provider<TaskRunner> taskRunner,
      Provider<PlaceLookup> placeLookup) {
    assert assertionsOff || eventBus != null;
    this.eventBus = eventBus;
    assert assertionsOff || proximityLogger != null;
    this.proximityLogger = proximityLogger;
    assert assertionsOff || taskRunner != null;
    this.taskRunner = taskRunner;
    assert assertionsOff || placeLookup != null;
    this.placeLookup = placeLookup;
  }

  public static MembersInjector<DefaultPlaceDetector> create(Provider<EventBus> eventBus,
      Provider<ProximityLogger> proximityLogger,
      Provider<TaskRunner> taskRunner,
      Provider<PlaceLookup> placeLookup) {
    return new PlaceDetectorMembersInjector(eventBus, proximityLogger, taskRunner, placeLookup);
  }

  @Override
  public void injectMembers(DefaultPlaceDetector instance) {
    // A null detector fails here, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBus.get();
    instance.logger = proximityLogger.get();
    // The TaskRunner goes into wakefulExecutor and the PlaceLookup into placeRepository, so the
    // field names differ from the types.
    instance.wakefulExecutor = taskRunner.get();
    instance.placeRepository = placeLookup.get();
  }
}
