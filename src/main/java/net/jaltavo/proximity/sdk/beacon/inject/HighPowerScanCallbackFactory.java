/*
 * Supplies the high power PBScanCallback from module.provideHighPowerScanCallback, throwing
 * NullPointerException on a null result.
 */
package net.jaltavo.proximity.sdk.beacon.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.beacon.callback.PBScanCallback;

public final class HighPowerScanCallbackFactory
  implements Factory<PBScanCallback> {  private final BeaconProviders module;
  private static final boolean $assertionsOff;  
  public HighPowerScanCallbackFactory(BeaconProviders module)  {
    if (!$assertionsOff && module == null)  
      throw new AssertionError();    
        this.module = module;  
  
  }
  public static Factory<PBScanCallback> create(BeaconProviders module) {
    return new HighPowerScanCallbackFactory(module);
  }
  public PBScanCallback get()  {  
    // ScanCallbackFactory returns the same type, so only the provide method called here separates
    // the two callbacks; the component routes this one to HighPowerJobService and
    // HighPowerScanService.
    return Preconditions.checkNotNull(module.provideHighPowerScanCallback(), "Cannot return null from a non-@Nullable @Provides method");
  }
  static 
  {
    $assertionsOff = true;  }
}
