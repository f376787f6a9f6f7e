/*
 * Supplies the GeofenceListener binding: each get calls provideGeofenceListener, which builds a
 * new GeofenceMonitor.
 */
package net.jaltavo.proximity.sdk.gps.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.gps.geofence.GeofenceListener;

@SuppressWarnings("all")
public final class GeofenceStoreFactory implements Factory<GeofenceListener> {
  private final GpsProvidersModule module;

  public GeofenceStoreFactory(GpsProvidersModule module) {  
    assert module != null;
    this.module = module;
  }

  public static Factory<GeofenceListener> create(GpsProvidersModule module) {    return new GeofenceStoreFactory(module);
  }

  /**
   * There is one listener per component only because of the DoubleCheck wrapper in
   * GpsComponentImpl; a null result throws NullPointerException.
   */
  @Override
  public GeofenceListener get() {    return Preconditions.checkNotNull(
        module.provideGeofenceListener(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
