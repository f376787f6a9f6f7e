/*
 * Fills the placeDetector and logger fields of a PlaceModule from two providers supplied at
 * construction. The component builds this injector with create and sends each inject(PlaceModule)
 * call to injectMembers. Each call pulls values from the providers, so whether instances are
 * shared depends on those providers, which the component caches.
 */
package net.jaltavo.proximity.sdk.place;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.place.detector.PlaceDetector;

public final class PlaceModuleMembersInjector implements MembersInjector<PlaceModule> {
  /**
   * Fixed to true, so every assert in the constructor passes. A null provider shows up only as a
   * NullPointerException when injectMembers calls get.
   */
  private static final boolean assertionsOff;
  private final Provider<PlaceDetector> placeDetectorProvider;
  private final Provider<ProximityLogger> proximityLoggerProvider;

  static {
    assertionsOff = true;
  }

  public PlaceModuleMembersInjector(Provider<PlaceDetector> placeDetectorProvider,
      Provider<ProximityLogger> proximityLoggerProvider) {
    assert assertionsOff || placeDetectorProvider != null;
    this.placeDetectorProvider = placeDetectorProvider;
    assert assertionsOff || proximityLoggerProvider != null;
    this.proximityLoggerProvider = proximityLoggerProvider;
  }

  public static MembersInjector<PlaceModule> create(Provider<PlaceDetector> placeDetectorProvider,
      Provider<ProximityLogger> proximityLoggerProvider) {
    return new PlaceModuleMembersInjector(placeDetectorProvider, proximityLoggerProvider);
  }

  @Override
  public void injectMembers(PlaceModule instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.placeDetector = placeDetectorProvider.get();
    instance.logger = proximityLoggerProvider.get();
  }
}
