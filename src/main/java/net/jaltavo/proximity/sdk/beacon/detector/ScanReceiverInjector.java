/*
 * Gives an existing AndroidBluetoothState its Context by calling a single javax.inject provider,
 * under Dagger's MembersInjector contract.
 */
package net.jaltavo.proximity.sdk.beacon.detector;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScanReceiverInjector implements MembersInjector<AndroidBluetoothState> {
  private final Provider<Context> contextProvider;

  public ScanReceiverInjector(Provider<Context> contextProvider) {
    // Only checked when assertions are enabled; otherwise a null provider fails inside
    // injectMembers.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<AndroidBluetoothState> create(
      Provider<Context> contextProvider) {
    return new ScanReceiverInjector(contextProvider);
  }

  @Override
  public void injectMembers(AndroidBluetoothState instance) {
    // A null target is refused before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
  }
}
