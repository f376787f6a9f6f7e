/*
 * Supplies the ProximityLogger binding by asking the module, which returns core.getLogger().
 */
package net.jaltavo.proximity.sdk.gps.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

@SuppressWarnings("all")
public final class LoggerFactory implements Factory<ProximityLogger> {
  private final GpsProvidersModule module;

  public LoggerFactory(GpsProvidersModule module) {  
    assert module != null;
    this.module = module;
  }

  public static Factory<ProximityLogger> create(GpsProvidersModule module) {    return new LoggerFactory(module);
  }

  /**
   * GpsComponentImpl wraps this in DoubleCheck, so the logger read on the first get is reused for
   * the whole component; a null logger throws NullPointerException.
   */
  @Override
  public ProximityLogger get() {    return Preconditions.checkNotNull(
        module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
