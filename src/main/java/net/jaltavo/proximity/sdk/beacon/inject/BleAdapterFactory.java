/*
 * Wraps module.provideBleAdapter as a Dagger Factory: get asks the module for the BLEAdapter each
 * time and throws NullPointerException with a fixed message if the module returns null.
 */
package net.jaltavo.proximity.sdk.beacon.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.beacon.adapter.BLEAdapter;

public final class BleAdapterFactory
  implements Factory<BLEAdapter> {  private final BeaconProviders module;
  private static final boolean $assertionsOff;  
  public BleAdapterFactory(BeaconProviders module)  {
    if (!$assertionsOff && module == null)  
      throw new AssertionError();    
        this.module = module;  
  
  }
  public static Factory<BLEAdapter> create(BeaconProviders module) {  
    return new BleAdapterFactory(module);
  }
  public BLEAdapter get()  {  
    // The component caches this factory with DoubleCheck, so the same adapter reaches both job
    // services and both scan services.
    return Preconditions.checkNotNull(module.provideBleAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
  static 
  {
    $assertionsOff = true;  

  }
}
