/*
 * Supplies the OfferService by calling OfferDaggerModule.provideOfferService and throwing
 * NullPointerException if it returns null. DaggerOfferComponent caches the result with
 * DoubleCheck, so one service instance is shared by the component's OfferHandler.
 */
package net.jaltavo.proximity.sdk.offer.di;

import dagger.internal.Factory;

import net.jaltavo.proximity.sdk.offer.network.OfferService;

public final class OfferServiceFactory implements Factory<OfferService> {

    private final OfferDaggerModule module;

    public OfferServiceFactory(OfferDaggerModule offerDaggerModule) {
        if (!$assertionsOff && offerDaggerModule == null) {
            throw new AssertionError();
        } else {
            this.module = offerDaggerModule;
        }
    }

    public static Factory<OfferService> create(OfferDaggerModule offerDaggerModule) {
        return new OfferServiceFactory(offerDaggerModule);
    }

    @Override
    public OfferService get() {
        return provideOfferService();
    }

    /**
     * No caching happens here; each call reaches the module and repeats the null check.
     */
    public OfferService provideOfferService() {
        OfferService offerService = this.module.provideOfferService();
        if (offerService == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        } else {
            return offerService;
        }
    }

    private static final boolean $assertionsOff = true;
}
