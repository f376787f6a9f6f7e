/*
 * Supplies SharedPreferences from OfferDaggerModule.providePreferences and throws
 * NullPointerException on a null result. Unlike most bindings in DaggerOfferComponent, this
 * factory is not wrapped in DoubleCheck. Every SharedPrefsOfferCache injection therefore calls the
 * module again, and whether that yields the same object is up to the module.
 */
package net.jaltavo.proximity.sdk.offer.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {

    private final OfferDaggerModule module;

    public SharedPreferencesFactory(OfferDaggerModule offerDaggerModule) {
        if (!$assertionsOff && offerDaggerModule == null) {
            throw new AssertionError();
        } else {
            this.module = offerDaggerModule;
        }
    }

    public static Factory<SharedPreferences> create(OfferDaggerModule offerDaggerModule) {
        return new SharedPreferencesFactory(offerDaggerModule);
    }

    @Override
    public SharedPreferences get() {
        return provideSharedPreferences();
    }

    /**
     * The null check runs on every call, because nothing caches the result between injections.
     */
    public SharedPreferences provideSharedPreferences() {
        SharedPreferences preferences = this.module.providePreferences();
        if (preferences == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        } else {
            return preferences;
        }
    }

    private static final boolean $assertionsOff = true;
}
