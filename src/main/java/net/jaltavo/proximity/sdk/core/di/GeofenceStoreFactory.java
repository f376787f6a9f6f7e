package net.jaltavo.proximity.sdk.core.di;

import net.jaltavo.proximity.sdk.core.persistence.GeofenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.getGpsRepository; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class GeofenceStoreFactory implements Factory<GeofenceStore> {
  private final CoreModule module;

  public GeofenceStoreFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<GeofenceStore> create(CoreModule module) {
    return new GeofenceStoreFactory(module);
  }

  @Override
  public GeofenceStore get() {
    return Preconditions.checkNotNull(
        module.getGpsRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
