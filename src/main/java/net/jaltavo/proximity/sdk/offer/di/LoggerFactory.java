/*
 * Supplies the ProximityLogger from OfferDaggerModule.provideLogger and converts a null return
 * into a NullPointerException. DaggerOfferComponent caches this factory with DoubleCheck, so
 * OfferHandler, OfferModule and SharedPrefsOfferCache injected from one component all get the same
 * logger.
 */
package net.jaltavo.proximity.sdk.offer.di;

import dagger.internal.Factory;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class LoggerFactory implements Factory<ProximityLogger> {

    private final OfferDaggerModule module;

    public LoggerFactory(OfferDaggerModule offerDaggerModule) {
        if (!$assertionsOff && offerDaggerModule == null) {
            throw new AssertionError();
        } else {
            this.module = offerDaggerModule;
        }
    }

    public static Factory<ProximityLogger> create(OfferDaggerModule offerDaggerModule) {
        return new LoggerFactory(offerDaggerModule);
    }

    @Override
    public ProximityLogger get() {
        return provideLogger();
    }

    /**
     * Every direct call reaches the module again, because caching lives only in the wrapping
     * provider.
     */
    public ProximityLogger provideLogger() {
        ProximityLogger proximityLogger = this.module.provideLogger();
        if (proximityLogger == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        } else {
            return proximityLogger;
        }
    }

    private static final boolean $assertionsOff = true;
}
