/*
 * Serves BeaconProviders.provideWakeLockHandler as a Dagger Factory for WakeLockHandler. get()
 * routes through provide, which calls the component again on each request and caches nothing.
 */
package net.jaltavo.proximity.sdk.beacon.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.common.WakeLockHandler;

public final class WakeLockHandlerFactory implements Factory<WakeLockHandler> {
  private final BeaconProviders component;

  public WakeLockHandlerFactory(BeaconProviders component) {
    assert component != null;
    this.component = component;
  }

  public static Factory<WakeLockHandler> create(BeaconProviders component) {
    return new WakeLockHandlerFactory(component);
  }

  @Override public WakeLockHandler get() {
    return this.provide();
  }

  public WakeLockHandler provide() {
    // If the component returns null, Preconditions.checkNotNull throws a NullPointerException with
    // this message, so callers of get() never see null.
    return Preconditions.checkNotNull(component.provideWakeLockHandler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
