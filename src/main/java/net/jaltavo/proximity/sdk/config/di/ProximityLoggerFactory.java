/*
 * Supplies the ProximityLogger from the module's provideLogger method and throws
 * NullPointerException on null. The component memoizes it, so the logger given to the config
 * handler is also the one injected into ConfigModule.
 */
package net.jaltavo.proximity.sdk.config.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class ProximityLoggerFactory implements Factory<ProximityLogger> {
  private final ConfigDependenciesModule module;

  public ProximityLoggerFactory(ConfigDependenciesModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ProximityLogger get() {
    return Preconditions.checkNotNull(
        module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProximityLogger> create(ConfigDependenciesModule module) {
    return new ProximityLoggerFactory(module);
  }
}
