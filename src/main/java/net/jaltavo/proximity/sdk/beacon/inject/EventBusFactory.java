/*
 * Passes on the EventBus from module.provideEventBus, rejecting null with a NullPointerException.
 */
package net.jaltavo.proximity.sdk.beacon.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

public final class EventBusFactory
  implements Factory<EventBus> {  private final BeaconProviders module;
  private static final boolean $assertionsOff;  
  public EventBusFactory(BeaconProviders module)  {
    if (!$assertionsOff && module == null)  
      throw new AssertionError();    
        this.module = module;  
  
  }
  public static Factory<EventBus> create(BeaconProviders module) {  
    return new EventBusFactory(module);
  }
  public EventBus get()  {  
    // Cached by DoubleCheck in the component, so the detector, the distance tracker and the asset
    // filter injectors receive one shared bus.
    return Preconditions.checkNotNull(module.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
  static 
  {
    $assertionsOff = true;  

  }
}
