/*
 * Supplies the Timer from OfferDaggerModule.provideTimer and throws NullPointerException if the
 * module returns null. The component caches it, so OfferHandler and every SharedPrefsOfferCache
 * injected from one component share one Timer.
 */
package net.jaltavo.proximity.sdk.offer.di;

import dagger.internal.Factory;

import net.jaltavo.proximity.sdk.core.common.Timer;

public final class TimerFactory implements Factory<Timer> {

    private final OfferDaggerModule module;

    public TimerFactory(OfferDaggerModule offerDaggerModule) {
        if (!$assertionsOff && offerDaggerModule == null) {
            throw new AssertionError();
        } else {
            this.module = offerDaggerModule;
        }
    }

    public static Factory<Timer> create(OfferDaggerModule offerDaggerModule) {
        return new TimerFactory(offerDaggerModule);
    }

    @Override
    public Timer get() {
        return provideTimer();
    }

    /**
     * Reaches the module on every call; sharing comes only from the wrapping provider.
     */
    public Timer provideTimer() {
        Timer timer = this.module.provideTimer();
        if (timer == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        } else {
            return timer;
        }
    }

    private static final boolean $assertionsOff = true;
}
