/*
 * Supplies an AlarmManager on each get call by asking the BeaconProviders module for it and
 * rejecting a null result with NullPointerException; the component wraps this factory in
 * DoubleCheck, so later calls reuse the first result.
 */
package net.jaltavo.proximity.sdk.beacon.inject;

import android.app.AlarmManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlarmManagerFactory
  implements Factory<AlarmManager> {
  private final BeaconProviders module;
  private static final boolean $assertionsOff;
  /**
   * $assertionsOff is set to true in the static block, so this check is skipped and a null module
   * is stored, showing up only when get calls through it.
   */
  public AlarmManagerFactory(BeaconProviders module)  {  if (!$assertionsOff && module == null)      throw new AssertionError();    
  this.module = module;  }
  public static Factory<AlarmManager> create(BeaconProviders module) {  
    return new AlarmManagerFactory(module);
  }
  public AlarmManager get()  {
    return Preconditions.checkNotNull(module.provideAlarmManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
  static 
  {
    $assertionsOff = true;
  }
}
