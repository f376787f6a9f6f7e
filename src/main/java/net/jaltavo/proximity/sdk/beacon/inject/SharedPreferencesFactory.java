/*
 * Presents BeaconProviders.providePreferences as a Dagger Factory for SharedPreferences. Every
 * get() calls provide, which queries the component afresh and holds no copy.
 */
package net.jaltavo.proximity.sdk.beacon.inject;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final BeaconProviders component;

  public SharedPreferencesFactory(BeaconProviders component) {
    assert component != null;
    this.component = component;
  }

  public static Factory<SharedPreferences> create(BeaconProviders component) {
    return new SharedPreferencesFactory(component);
  }

  @Override public SharedPreferences get() {
    return this.provide();
  }

  public SharedPreferences provide() {
    // When providePreferences returns null, checkNotNull throws a NullPointerException with this
    // text rather than passing the null on.
    return Preconditions.checkNotNull(component.providePreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
