package net.jaltavo.proximity.sdk.core.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes CoreModule.provideSharedPreferences; throws NullPointerException if the module returns null.
 */
@SuppressWarnings("all")
public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final CoreModule module;

  public SharedPreferencesFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<SharedPreferences> create(CoreModule module) {
    return new SharedPreferencesFactory(module);
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.provideSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
