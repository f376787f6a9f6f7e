/*
 * Returns module.provideContext on every get, turning a null result into a NullPointerException.
 */
package net.jaltavo.proximity.sdk.beacon.inject;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory
  implements Factory<Context> {  private final BeaconProviders module;
  private static final boolean $assertionsOff;  
  public ContextFactory(BeaconProviders module)  {
    if (!$assertionsOff && module == null)  
      throw new AssertionError();    
        this.module = module;  
  
  }
  public static Factory<Context> create(BeaconProviders module) {  
    return new ContextFactory(module);
  }
  public Context get()  {  
    // Because the constructor's null check is switched off by $assertionsOff, a null module makes
    // this line throw NullPointerException instead of failing at construction.
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
  static 
  {
    $assertionsOff = true;  

  }
}
