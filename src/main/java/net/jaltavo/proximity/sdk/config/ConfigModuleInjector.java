/*
 * Sets the config handler and logger on a ConfigModule, taking one instance from each stored
 * provider and handing it to the module's setters. DaggerConfigComponent builds this injector over
 * its memoized providers, so the logger set here is the same object the handler was built with.
 */
package net.jaltavo.proximity.sdk.config;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.config.handler.ConfigHandler;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class ConfigModuleInjector implements MembersInjector<ConfigModule> {
  private final Provider<ConfigHandler> configHandlerProvider;
  private final Provider<ProximityLogger> loggerProvider;

  public ConfigModuleInjector(
      Provider<ConfigHandler> configHandlerProvider, Provider<ProximityLogger> loggerProvider) {
    assert configHandlerProvider != null;
    this.configHandlerProvider = configHandlerProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<ConfigModule> create(
      Provider<ConfigHandler> configHandlerProvider, Provider<ProximityLogger> loggerProvider) {
    return new ConfigModuleInjector(configHandlerProvider, loggerProvider);
  }

  @Override
  public void injectMembers(ConfigModule instance) {
    // Rejects null before any provider runs, so a failed call never builds a handler or logger.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.setConfigHandler(configHandlerProvider.get());
    instance.setLogger(loggerProvider.get());
  }
}
