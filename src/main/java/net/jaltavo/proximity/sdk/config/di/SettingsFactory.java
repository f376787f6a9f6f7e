/*
 * Supplies the ConfigStore from the module's provideConfigPreferences method and throws
 * NullPointerException on null; the component memoizes this factory, so the module method runs
 * once per component.
 */
package net.jaltavo.proximity.sdk.config.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.config.settings.ConfigStore;

public final class SettingsFactory implements Factory<ConfigStore> {
  private final ConfigDependenciesModule module;

  public SettingsFactory(ConfigDependenciesModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ConfigStore get() {
    return Preconditions.checkNotNull(
        module.provideConfigPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConfigStore> create(ConfigDependenciesModule module) {
    return new SettingsFactory(module);
  }
}
