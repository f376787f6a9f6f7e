package net.jaltavo.proximity.sdk.beacon.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository;

/**
 * Supplies the AssetGroupRepository from module.provideAssetGroupRepository. A null result fails at once
 * rather than being injected. The component caches this through DoubleCheck.
 */
public final class StorageFactory
  implements Factory<AssetGroupRepository> {  private final BeaconProviders module;
  private static final boolean $assertionsOff;  
  public StorageFactory(BeaconProviders module)  {
    if (!$assertionsOff && module == null)  
      throw new AssertionError();    
        this.module = module;  
  
  }
  public static Factory<AssetGroupRepository> create(BeaconProviders module) { 
    return new StorageFactory(module);
  }
  public AssetGroupRepository get() {  
    return Preconditions.checkNotNull(module.provideAssetGroupRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
  static 
  {
    $assertionsOff = true;  

  }
}
