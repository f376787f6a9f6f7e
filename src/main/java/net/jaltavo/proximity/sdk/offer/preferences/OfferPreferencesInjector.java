/*
 * Fills the preferences, timer and logger fields of a SharedPrefsOfferCache from three providers
 * kept since construction. injectMembers delegates to injectPreferences, which reads each provider
 * once per call. In DaggerOfferComponent the timer and logger providers are cached, while the
 * preferences provider asks the module anew on every injection.
 */
package net.jaltavo.proximity.sdk.offer.preferences;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

/**
 * Members injector for {@link SharedPrefsOfferCache}.
 */
public final class OfferPreferencesInjector implements MembersInjector<SharedPrefsOfferCache> {
    private final Provider<SharedPreferences> preferences;
    private final Provider<Timer> timer;
    private final Provider<ProximityLogger> logger;

    /**
     * Stores the providers without calling them. Because $assertionsOff is true, a null provider
     * is kept as given and fails only when injectPreferences reads it.
     */
    public OfferPreferencesInjector(Provider<SharedPreferences> preferencesProvider, Provider<Timer> timerProvider, Provider<ProximityLogger> loggerProvider) {
        if (!$assertionsOff && preferencesProvider == null) {
            throw new AssertionError();
        } else {
            this.preferences = preferencesProvider;
            if (!$assertionsOff && timerProvider == null) {
                throw new AssertionError();
            } else {
                this.timer = timerProvider;
                if (!$assertionsOff && loggerProvider == null) {
                    throw new AssertionError();
                } else {
                    this.logger = loggerProvider;
                }
            }
        }
    }

    public static MembersInjector<SharedPrefsOfferCache> create(Provider<SharedPreferences> preferencesProvider, Provider<Timer> timerProvider, Provider<ProximityLogger> loggerProvider) {
        return new OfferPreferencesInjector(preferencesProvider, timerProvider, loggerProvider);
    }

    @Override
    public void injectMembers(SharedPrefsOfferCache sharedPrefsOfferCache) {
        this.injectPreferences(sharedPrefsOfferCache);
    }

    /**
     * A null target throws NullPointerException before any provider is read. Otherwise the fields
     * are set in the order preferences, timer, logger, so a provider that throws leaves the later
     * fields untouched.
     */
    public void injectPreferences(SharedPrefsOfferCache sharedPrefsOfferCache) {
        if (sharedPrefsOfferCache == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            sharedPrefsOfferCache.preferences = preferences.get();
            sharedPrefsOfferCache.timer = timer.get();
            sharedPrefsOfferCache.logger = logger.get();
        }
    }

    /**
     * True, so the constructor's null assertions are never raised.
     */
    private static final boolean $assertionsOff = true;
}
