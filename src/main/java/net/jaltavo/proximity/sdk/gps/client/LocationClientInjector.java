/*
 * Sets the context and logger fields of a LocationClient from two providers; the LocationClient
 * constructor reaches it through GpsComponent.injectLocationClient.
 */
package net.jaltavo.proximity.sdk.gps.client;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

@SuppressWarnings("all")
public final class LocationClientInjector implements MembersInjector<LocationClient> {
  private final Provider<Context> contextProvider;
  private final Provider<ProximityLogger> loggerProvider;

  public LocationClientInjector(Provider<Context> contextProvider, Provider<ProximityLogger> loggerProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<LocationClient> create(Provider<Context> contextProvider, Provider<ProximityLogger> loggerProvider) {    return new LocationClientInjector(contextProvider, loggerProvider);
  }

  @Override
  public void injectMembers(LocationClient instance) {
    // Throws NullPointerException for a null instance before any provider is called. The context
    // comes from the module's uncached factory on each call, while the logger comes from the
    // component's cached provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.logger = loggerProvider.get();
  }
}
