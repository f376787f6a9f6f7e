/*
 * Supplies an Android Handler from the module's provideHandler method and rejects a null result
 * with a NullPointerException.
 */
package net.jaltavo.proximity.sdk.wifi.injection;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HandlerFactory implements Factory<Handler> {
  private final WifiAppModule module;

  public HandlerFactory(WifiAppModule module) {
    // This check runs only with assertions enabled; otherwise a null module fails on the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Handler get() {
    return Preconditions.checkNotNull(
        module.provideHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Handler> create(WifiAppModule module) {
    return new HandlerFactory(module);
  }
}
