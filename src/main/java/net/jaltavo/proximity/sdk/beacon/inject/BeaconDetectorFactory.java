package net.jaltavo.proximity.sdk.beacon.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.beacon.detector.BeaconDetector;
import net.jaltavo.proximity.sdk.beacon.detector.BeaconDetectorImpl;

/**
 * Builds the BeaconDetector by passing the BeaconDetectorImpl from beaconDetectorImplProvider to
 * module.provideBeaconDetector. Each get asks that provider first, so when the provider is cached
 * the same impl is reused. A null detector throws.
 */
public final class BeaconDetectorFactory
  implements Factory<BeaconDetector> {
  private final BeaconProviders module;
  private final Provider<BeaconDetectorImpl> beaconDetectorImplProvider;
  private static final boolean $assertionsOff;
  public BeaconDetectorFactory(BeaconProviders module, Provider<BeaconDetectorImpl> beaconDetectorImplProvider)  {
    if (!$assertionsOff && module == null)      throw new AssertionError();    
    this.module = module;    if (!$assertionsOff && beaconDetectorImplProvider == null)      throw new AssertionError();    
    this.beaconDetectorImplProvider = beaconDetectorImplProvider;  
  }
  public static Factory<BeaconDetector> create(BeaconProviders module, Provider<BeaconDetectorImpl> beaconDetectorImplProvider)  {  
    return new BeaconDetectorFactory(module, beaconDetectorImplProvider);
  }
  /**
   * The impl is fetched before the module call, so a failure in the impl provider surfaces here
   * first.
   */
  public BeaconDetector get()  {
    return Preconditions.checkNotNull(module.provideBeaconDetector(beaconDetectorImplProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  static 
  {
    $assertionsOff = true;  }
}
