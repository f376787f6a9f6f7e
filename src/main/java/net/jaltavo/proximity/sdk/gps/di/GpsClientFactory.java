/*
 * Supplies the GpsClient binding by calling provideGpsClient, which constructs a new
 * LocationClient each time.
 */
package net.jaltavo.proximity.sdk.gps.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.gps.client.GpsClient;

@SuppressWarnings("all")
public final class GpsClientFactory implements Factory<GpsClient> {
  private final GpsProvidersModule module;

  public GpsClientFactory(GpsProvidersModule module) {  
    assert module != null;
    this.module = module;
  }

  public static Factory<GpsClient> create(GpsProvidersModule module) {    return new GpsClientFactory(module);
  }

  /**
   * The LocationClient constructor calls GpsComponents.getComponent(), so the first get must come
   * after the component is stored; DoubleCheck keeps that first client.
   */
  @Override
  public GpsClient get() {    return Preconditions.checkNotNull(
        module.provideGpsClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
