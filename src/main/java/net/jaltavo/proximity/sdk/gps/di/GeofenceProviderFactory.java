package net.jaltavo.proximity.sdk.gps.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.gps.geofence.PermissionChecker;

/**
 * Calls providePermissionChecker, which gives a new PermissionChecker on each get. Uniqueness
 * relies on the DoubleCheck wrapper in the component.
 */
@SuppressWarnings("all")
public final class GeofenceProviderFactory implements Factory<PermissionChecker> {
  private final GpsProvidersModule module;

  public GeofenceProviderFactory(GpsProvidersModule module) {  
    assert module != null;
    this.module = module;
  }

  public static Factory<PermissionChecker> create(GpsProvidersModule module) {    return new GeofenceProviderFactory(module);
  }

  @Override
  public PermissionChecker get() {    return Preconditions.checkNotNull(
        module.providePermissionChecker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
