/*
 * Supplies the BeaconDetectorImpl from module.provideBeaconDetectorImpl, throwing
 * NullPointerException when the module returns null.
 */
package net.jaltavo.proximity.sdk.beacon.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.beacon.detector.BeaconDetectorImpl;

public final class DetectorConfigFactory
  implements Factory<BeaconDetectorImpl> {
  private final BeaconProviders module;
  private static final boolean $assertionsOff;  
  public DetectorConfigFactory(BeaconProviders module)  {
    if (!$assertionsOff && module == null)  
      throw new AssertionError();    
        this.module = module;  
  
  }
  public static Factory<BeaconDetectorImpl> create(BeaconProviders module) {  
    return new DetectorConfigFactory(module);
  }
  public BeaconDetectorImpl get()  {  
    // The component caches this with DoubleCheck and feeds it to BeaconDetectorFactory, so the
    // BeaconDetector is built around this one impl.
    return Preconditions.checkNotNull(module.provideBeaconDetectorImpl(), "Cannot return null from a non-@Nullable @Provides method");
  }
  static 
  {
    $assertionsOff = true;  

  }
}
