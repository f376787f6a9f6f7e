/*
 * Hands out the BluetoothState from module.provideBluetoothState, failing fast with
 * NullPointerException when the module returns null instead of letting a null be injected.
 */
package net.jaltavo.proximity.sdk.beacon.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.beacon.detector.BluetoothState;

public final class BluetoothStateFactory
  implements Factory<BluetoothState> {  private final BeaconProviders module;
  private static final boolean $assertionsOff;  
  public BluetoothStateFactory(BeaconProviders module)  {
    if (!$assertionsOff && module == null)  
      throw new AssertionError();    
        this.module = module;  
  
  }
  public static Factory<BluetoothState> create(BeaconProviders module) {  
    return new BluetoothStateFactory(module);
  }
  public BluetoothState get() {  
    // Cached by DoubleCheck in the component, so the detector impl, the ScanPowerScheduler and the
    // four scan and job services all share one BluetoothState instance.
    return Preconditions.checkNotNull(module.provideBluetoothState(), "Cannot return null from a non-@Nullable @Provides method");
  }
  static 
  {
    $assertionsOff = true;  

  }
}
