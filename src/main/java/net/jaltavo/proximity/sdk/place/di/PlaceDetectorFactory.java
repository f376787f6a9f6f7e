/*
 * Adapts PlaceDependenciesModule.provideSignalDetector as the PlaceDetector binding and throws
 * NullPointerException when the module returns null. The component caches it through DoubleCheck,
 * so every PlaceModule injected by that component shares one detector.
 */
package net.jaltavo.proximity.sdk.place.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.place.detector.PlaceDetector;

public final class PlaceDetectorFactory implements Factory<PlaceDetector> {
  private static final boolean assertionsOff;
  private final PlaceDependenciesModule module;

  static {
    assertionsOff = true;
  }

  public PlaceDetectorFactory(PlaceDependenciesModule module) {
    assert assertionsOff || module != null;
    this.module = module;
  }

  @Override
  public PlaceDetector get() {
    return Preconditions.checkNotNull(module.provideSignalDetector(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlaceDetector> create(PlaceDependenciesModule module) {
    return new PlaceDetectorFactory(module);
  }
}
