/*
 * Supplies a BeaconFilter from module.provideAssetFilter and throws NullPointerException on a null
 * result.
 */
package net.jaltavo.proximity.sdk.beacon.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter;

public final class SettingsFactory
  implements Factory<BeaconFilter> {  private final BeaconProviders module;
  private static final boolean $assertionsOff;  
  public SettingsFactory(BeaconProviders module)  {
    if (!$assertionsOff && module == null)  
      throw new AssertionError();    
        this.module = module;  
  
  }
  public static Factory<BeaconFilter> create(BeaconProviders module) {
    return new SettingsFactory(module);
  }
  public BeaconFilter get() {  
    // The component stores this as assetFilterProvider, caches it, and uses it only in the
    // KnownBeaconFilter injector, next to the accumulator filter.
    return Preconditions.checkNotNull(module.provideAssetFilter(), "Cannot return null from a non-@Nullable @Provides method");
  }
  static 
  {
    $assertionsOff = true;  

  }
}
