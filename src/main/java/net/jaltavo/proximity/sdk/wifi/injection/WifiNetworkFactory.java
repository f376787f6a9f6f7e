/*
 * Builds the SignalDataSender by passing the logger, task runner, Wi-Fi service and identity
 * store, resolved from four providers, to the module's provideWifiSender method. The providers are
 * fixed at construction, and each get() resolves all four again. Caching the sender, where wanted,
 * must therefore happen in the caller, as the component does with DoubleCheck.
 */
package net.jaltavo.proximity.sdk.wifi.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.identity.IdentityStore;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.wifi.network.SignalDataSender;
import net.jaltavo.proximity.sdk.wifi.network.WifiService;

public final class WifiNetworkFactory implements Factory<SignalDataSender> {
  private final WifiAppModule module;

  private final Provider<ProximityLogger> logger;

  private final Provider<TaskRunner> taskRunner;

  private final Provider<WifiService> wifiService;

  private final Provider<IdentityStore> identityStore;

  public WifiNetworkFactory(
      WifiAppModule module,
      Provider<ProximityLogger> logger,
      Provider<TaskRunner> taskRunner,
      Provider<WifiService> wifiService,
      Provider<IdentityStore> identityStore) {
    // These asserts guard against null providers only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert logger != null;
    this.logger = logger;
    assert taskRunner != null;
    this.taskRunner = taskRunner;
    assert wifiService != null;
    this.wifiService = wifiService;
    assert identityStore != null;
    this.identityStore = identityStore;
  }

  @Override
  public SignalDataSender get() {
    // Arguments go in provideWifiSender's order: logger, task runner, service, identity store; a
    // null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideWifiSender(
            logger.get(), taskRunner.get(), wifiService.get(), identityStore.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Forwards its arguments unchanged to the constructor, creating a new factory on every call and
   * caching nothing.
   */
  public static Factory<SignalDataSender> create(
      WifiAppModule module,
      Provider<ProximityLogger> logger,
      Provider<TaskRunner> taskRunner,
      Provider<WifiService> wifiService,
      Provider<IdentityStore> identityStore) {
    return new WifiNetworkFactory(module, logger, taskRunner, wifiService, identityStore);
  }
}
