package net.jaltavo.proximity.sdk.beacon.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.persistence.BeaconRepository;

/**
 * Supplies the BeaconRepository from module.provideBeaconRepository. A null result throws instead of
 * being injected. The component caches it, so every user shares one repository instance.
 */
public final class PersistenceFactory
  implements Factory<BeaconRepository> {  private final BeaconProviders module;
  private static final boolean $assertionsOff;  
  public PersistenceFactory(BeaconProviders module)  {
    if (!$assertionsOff && module == null)  
      throw new AssertionError();    
        this.module = module;  
  
  }
  public static Factory<BeaconRepository> create(BeaconProviders module) {  
    return new PersistenceFactory(module);
  }
  public BeaconRepository get()  {  
    return Preconditions.checkNotNull(module.provideBeaconRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
  static 
  {
    $assertionsOff = true;  

  }
}
