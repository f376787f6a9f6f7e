/*
 * Supplies the OfferCache through OfferDaggerModule.provideOfferPrefs, and a null return raises
 * NullPointerException. The component caches the result, and in its wiring OfferHandler is the
 * only consumer.
 */
package net.jaltavo.proximity.sdk.offer.di;

import dagger.internal.Factory;

import net.jaltavo.proximity.sdk.offer.preferences.OfferCache;

public final class OfferCacheFactory implements Factory<OfferCache> {

    private final OfferDaggerModule module;

    public OfferCacheFactory(OfferDaggerModule offerDaggerModule) {
        if (!$assertionsOff && offerDaggerModule == null) {
            throw new AssertionError();
        } else {
            this.module = offerDaggerModule;
        }
    }

    public static Factory<OfferCache> create(OfferDaggerModule offerDaggerModule) {
        return new OfferCacheFactory(offerDaggerModule);
    }

    @Override
    public OfferCache get() {
        return this.provideOfferCache();
    }

    /**
     * Does not cache, so repeated direct calls reach provideOfferPrefs each time.
     */
    public OfferCache provideOfferCache() {
        OfferCache offerCache = this.module.provideOfferPrefs();
        if (offerCache == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        } else {
            return offerCache;
        }
    }

    private static final boolean $assertionsOff = true;
}
