/*
 * Supplies the OfferStore via OfferDaggerModule.provideOfferRepository and rejects a null result
 * with NullPointerException. The component wraps this factory in DoubleCheck, so the store is
 * created once and handed to OfferHandler.
 */
package net.jaltavo.proximity.sdk.offer.di;

import dagger.internal.Factory;

import net.jaltavo.proximity.sdk.core.persistence.OfferStore;

public final class PersistenceFactory implements Factory<OfferStore> {

    private final OfferDaggerModule module;

    public PersistenceFactory(OfferDaggerModule offerDaggerModule) {
        if (!$assertionsOff && offerDaggerModule == null) {
            throw new AssertionError();
        } else {
            this.module = offerDaggerModule;
        }
    }

    public static Factory<OfferStore> create(OfferDaggerModule offerDaggerModule) {
        return new PersistenceFactory(offerDaggerModule);
    }

    @Override
    public OfferStore get() {
        return providePersistence();
    }

    /**
     * Each call asks the module anew; only the wrapping provider makes the store a single
     * instance.
     */
    public OfferStore providePersistence() {
        OfferStore offerStore = this.module.provideOfferRepository();
        if (offerStore == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        } else {
            return offerStore;
        }
    }

    private static final boolean $assertionsOff = true;
}
