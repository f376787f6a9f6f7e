/*
 * Supplies an android.os.Handler from module.provideHandler and throws NullPointerException if the
 * module returns null.
 */
package net.jaltavo.proximity.sdk.beacon.inject;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HandlerFactory
  implements Factory<Handler> {  private final BeaconProviders module;
  private static final boolean $assertionsOff;  
  public HandlerFactory(BeaconProviders module)  {
    if (!$assertionsOff && module == null)  
      throw new AssertionError();    
        this.module = module;  
  
  }
  public static Factory<Handler> create(BeaconProviders module) {  
    return new HandlerFactory(module);
  }
  public Handler get()  {  
    // Cached in the component, so the one Handler goes to both the high power scan callback
    // injector and the accumulator injector.
    return Preconditions.checkNotNull(module.provideHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
  static 
  {
    $assertionsOff = true;  

  }
}
