/*
 * Makes BeaconProviders.provideTimer available as a Dagger Factory for Timer. get() simply calls
 * provide, which asks the component on each request.
 */
package net.jaltavo.proximity.sdk.beacon.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.common.Timer;

public final class TimerFactory implements Factory<Timer> {
  private final BeaconProviders component;

  public TimerFactory(BeaconProviders component) {
    assert component != null;
    this.component = component;
  }

  public static Factory<Timer> create(BeaconProviders component) {
    return new TimerFactory(component);
  }

  @Override public Timer get() {
    return this.provide();
  }

  public Timer provide() {
    // A null Timer from the component becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(component.provideTimer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
