/*
 * Supplies the default PBScanCallback from module.provideDefaultScanCallback, with a null result
 * raising NullPointerException.
 */
package net.jaltavo.proximity.sdk.beacon.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.beacon.callback.PBScanCallback;

public final class ScanCallbackFactory
  implements Factory<PBScanCallback> {  private final BeaconProviders module;
  private static final boolean $assertionsOff;  
  /**
   * The module null check is skipped because $assertionsOff is always true, so a null module only
   * fails once get runs.
   */
  public ScanCallbackFactory(BeaconProviders module)  {
    if (!$assertionsOff && module == null)  
      throw new AssertionError();    
        this.module = module;  
  
  }
  public static Factory<PBScanCallback> create(BeaconProviders module) {
    return new ScanCallbackFactory(module);
  }
  public PBScanCallback get()  {  
    return Preconditions.checkNotNull(module.provideDefaultScanCallback(), "Cannot return null from a non-@Nullable @Provides method");
  }
  static 
  {
    $assertionsOff = true;
  }
}
