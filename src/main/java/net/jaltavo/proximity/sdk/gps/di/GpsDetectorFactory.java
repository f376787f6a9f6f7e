/*
 * Supplies the GpsDetector binding by calling provideGpsDetector, which returns a new
 * GpsDetectorImpl.
 */
package net.jaltavo.proximity.sdk.gps.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.gps.location.GpsDetector;

@SuppressWarnings("all")
public final class GpsDetectorFactory implements Factory<GpsDetector> {
  private final GpsProvidersModule module;

  public GpsDetectorFactory(GpsProvidersModule module) {  
    assert module != null;
    this.module = module;
  }

  public static Factory<GpsDetector> create(GpsProvidersModule module) {    return new GpsDetectorFactory(module);
  }

  /**
   * Each get builds another detector, and the single shared detector comes from the DoubleCheck
   * wrapper in GpsComponentImpl; a null result throws NullPointerException.
   */
  @Override
  public GpsDetector get() {    return Preconditions.checkNotNull(
        module.provideGpsDetector(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
