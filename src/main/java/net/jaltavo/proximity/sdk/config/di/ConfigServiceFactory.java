/*
 * Supplies the ConfigService returned by the module's provideConfigService method and throws
 * NullPointerException on a null result. DaggerConfigComponent memoizes this factory, so the
 * module method runs once per component.
 */
package net.jaltavo.proximity.sdk.config.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.config.network.ConfigService;

public final class ConfigServiceFactory implements Factory<ConfigService> {
  private final ConfigDependenciesModule module;

  public ConfigServiceFactory(ConfigDependenciesModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ConfigService get() {
    return Preconditions.checkNotNull(
        module.provideConfigService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConfigService> create(ConfigDependenciesModule module) {
    return new ConfigServiceFactory(module);
  }
}
