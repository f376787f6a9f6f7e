/*
 * Supplies a BeaconFilter from module.provideBeaconFilter; a null result throws
 * NullPointerException.
 */
package net.jaltavo.proximity.sdk.beacon.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter;

public final class ExtraSettingsFactory
  implements Factory<BeaconFilter> {  private final BeaconProviders module;
  private static final boolean $assertionsOff;  
  public ExtraSettingsFactory(BeaconProviders module)  {
    if (!$assertionsOff && module == null)  
      throw new AssertionError();    
        this.module = module;  
  
  }
  public static Factory<BeaconFilter> create(BeaconProviders module) {
    return new ExtraSettingsFactory(module);
  }
  public BeaconFilter get() {  
    // Several factories return Factory<BeaconFilter>, so the component tells them apart only by
    // field; this one fills beaconFilterProvider, which goes to the detector injector and to both
    // scan callback injectors.
    return Preconditions.checkNotNull(module.provideBeaconFilter(), "Cannot return null from a non-@Nullable @Provides method");
  }
  static 
  {
    $assertionsOff = true;  

  }
}
