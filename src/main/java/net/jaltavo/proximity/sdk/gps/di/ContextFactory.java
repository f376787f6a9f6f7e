/*
 * Supplies the Context held by GpsProvidersModule and rejects null.
 */
package net.jaltavo.proximity.sdk.gps.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class ContextFactory implements Factory<Context> {
  private final GpsProvidersModule module;

  public ContextFactory(GpsProvidersModule module) {  
    assert module != null;
    this.module = module;
  }

  public static Factory<Context> create(GpsProvidersModule module) {    return new ContextFactory(module);
  }

  /**
   * The component does not cache this, so each get calls provideContext again; a module built with
   * a null context makes this throw NullPointerException with that message.
   */
  @Override
  public Context get() {    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
