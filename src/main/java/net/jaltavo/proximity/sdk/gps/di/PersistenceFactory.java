/*
 * Supplies the GeofenceStore binding from provideGeofenceStore, which returns the core's GPS
 * repository.
 */
package net.jaltavo.proximity.sdk.gps.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.persistence.GeofenceStore;

@SuppressWarnings("all")
public final class PersistenceFactory implements Factory<GeofenceStore> {
  private final GpsProvidersModule module;

  public PersistenceFactory(GpsProvidersModule module) {  
    assert module != null;
    this.module = module;
  }

  public static Factory<GeofenceStore> create(GpsProvidersModule module) {    return new PersistenceFactory(module);
  }

  /**
   * GpsComponentImpl caches the first result through DoubleCheck and shares it with the
   * GeofenceMonitor and TransitionManager injectors; a null repository throws
   * NullPointerException.
   */
  @Override
  public GeofenceStore get() {    return Preconditions.checkNotNull(
        module.provideGeofenceStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
