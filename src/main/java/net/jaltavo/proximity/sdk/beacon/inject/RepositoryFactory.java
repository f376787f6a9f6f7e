package net.jaltavo.proximity.sdk.beacon.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.persistence.GeofenceStore;

/**
 * Supplies the GeofenceStore from module.provideGeofenceStore. A null result throws immediately. The
 * component caches it, so the detector always receives the same store instance.
 */
public final class RepositoryFactory
  implements Factory<GeofenceStore> {  private final BeaconProviders module;
  private static final boolean $assertionsOff;  
  public RepositoryFactory(BeaconProviders module)  {
    if (!$assertionsOff && module == null)  
      throw new AssertionError();    
        this.module = module;  
  
  }
  public static Factory<GeofenceStore> create(BeaconProviders module)  {  
    return new RepositoryFactory(module);
  }
  public GeofenceStore get()  {  
    return Preconditions.checkNotNull(module.provideGeofenceStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
  static 
  {
    $assertionsOff = true;  

  }
}
