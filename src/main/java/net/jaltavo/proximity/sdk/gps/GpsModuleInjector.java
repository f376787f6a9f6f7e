/*
 * Sets the gpsDetector, context and logger fields of a GpsModule from the three providers that
 * GpsComponentImpl passes in; GpsComponent.injectGpsModule reaches injectMembers with the module
 * being initialized.
 */
package net.jaltavo.proximity.sdk.gps;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.gps.location.GpsDetector;

@SuppressWarnings("all")
public final class GpsModuleInjector implements MembersInjector<GpsModule> {
  private final Provider<GpsDetector> gpsDetectorProvider;
  private final Provider<Context> contextProvider;
  private final Provider<ProximityLogger> loggerProvider;

  public GpsModuleInjector(Provider<GpsDetector> gpsDetectorProvider, Provider<Context> contextProvider, Provider<ProximityLogger> loggerProvider) {  
    assert gpsDetectorProvider != null;
    this.gpsDetectorProvider = gpsDetectorProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<GpsModule> create(Provider<GpsDetector> gpsDetectorProvider, Provider<Context> contextProvider, Provider<ProximityLogger> loggerProvider) {    return new GpsModuleInjector(gpsDetectorProvider, contextProvider, loggerProvider);
  }

  @Override
  public void injectMembers(GpsModule instance) {
    // A null GpsModule throws before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Once this detector is set, GpsModule.init treats the module as initialized and returns early
    // on any later call; the component's DoubleCheck makes the detector the same instance every
    // time.
    instance.gpsDetector = gpsDetectorProvider.get();
    instance.context = contextProvider.get();
    instance.logger = loggerProvider.get();
  }
}
