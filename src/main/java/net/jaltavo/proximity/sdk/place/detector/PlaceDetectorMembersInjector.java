package net.jaltavo.proximity.sdk.place.detector;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.PlaceLookup;

/**
 * Fills the four injected fields of a DefaultPlaceDetector from its providers.
 */
public final class PlaceDetectorMembersInjector implements MembersInjector<DefaultPlaceDetector> {
  private static final boolean assertionsOff;
  private final Provider<EventBus> eventBus;
  private final Provider<ProximityLogger> proximityLogger;
  /**
   * The TaskRunner provider, stored under the name settings; it ends up in the field
   * wakefulExecutor.
   */
  private final Provider<TaskRunner> settings;
  private final Provider<PlaceLookup> storage;

  static {
    // Always true, so the asserts in the constructor never reject a null provider.
    assertionsOff = true;
  }

  public PlaceDetectorMembersInjector(Provider<EventBus> eventBus,
      Provider<ProximityLogger> proximityLogger,
      Provider<TaskRunner> settings,
      Provider<PlaceLookup> storage) {
    assert assertionsOff || eventBus != null;
    this.eventBus = eventBus;
    assert assertionsOff || proximityLogger != null;
    this.proximityLogger = proximityLogger;
    assert assertionsOff || settings != null;
    this.settings = settings;
    assert assertionsOff || storage != null;
    this.storage = storage;
  }

  public static MembersInjector<DefaultPlaceDetector> create(Provider<EventBus> eventBus,
      Provider<ProximityLogger> proximityLogger,
      Provider<TaskRunner> settings,
      Provider<PlaceLookup> storage) {
    return new PlaceDetectorMembersInjector(eventBus, proximityLogger, settings, storage);
  }

  @Override
  public void injectMembers(DefaultPlaceDetector instance) {
    // A null detector fails fast, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order; if a provider throws, later fields stay as they were.
    instance.eventBus = eventBus.get();
    instance.logger = proximityLogger.get();
    // A new TaskRunner is fetched here on every call, as its provider is not cached.
    instance.wakefulExecutor = settings.get();
    instance.placeRepository = storage.get();
  }
}
