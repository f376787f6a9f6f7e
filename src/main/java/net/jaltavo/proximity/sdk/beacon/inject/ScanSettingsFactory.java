/*
 * Supplies a BeaconFilter taken from module.provideBeaconAccumulator, throwing
 * NullPointerException if it is null.
 */
package net.jaltavo.proximity.sdk.beacon.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter;

public final class ScanSettingsFactory
  implements Factory<BeaconFilter> {  private final BeaconProviders module;
  private static final boolean $assertionsOff;  
  public ScanSettingsFactory(BeaconProviders module)  {
    if (!$assertionsOff && module == null)  
      throw new AssertionError();    
        this.module = module;  
  
  }
  public static Factory<BeaconFilter> create(BeaconProviders module) {
    return new ScanSettingsFactory(module);
  }
  public BeaconFilter get() {  
    // The component stores this in beaconAccumulatorProvider, cached by DoubleCheck, and passes it
    // only to the KnownBeaconFilter injector, together with the asset filter.
    return Preconditions.checkNotNull(module.provideBeaconAccumulator(), "Cannot return null from a non-@Nullable @Provides method");
  }
  static 
  {
    $assertionsOff = true;  

  }
}
