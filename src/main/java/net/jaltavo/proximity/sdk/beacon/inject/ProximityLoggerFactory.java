/*
 * Exposes BeaconProviders.provideLogger as a Dagger Factory for ProximityLogger. Each get() runs
 * provide, which asks the component again; no instance is held here.
 */
package net.jaltavo.proximity.sdk.beacon.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class ProximityLoggerFactory implements Factory<ProximityLogger> {
  private final BeaconProviders component;

  public ProximityLoggerFactory(BeaconProviders component) {
    assert component != null;
    this.component = component;
  }

  public static Factory<ProximityLogger> create(BeaconProviders component) {
    return new ProximityLoggerFactory(component);
  }

  @Override public ProximityLogger get() {
    return this.provide();
  }

  public ProximityLogger provide() {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message when the
    // component yields null, so get() never returns null.
    return Preconditions.checkNotNull(component.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
