/*
 * Supplies the IdentityStore by calling OfferDaggerModule.provideSdkPrefs and turning a null
 * return into a NullPointerException. DaggerOfferComponent wraps this factory in DoubleCheck, so
 * the module method runs once per component and later requests reuse that store.
 */
package net.jaltavo.proximity.sdk.offer.di;

import dagger.internal.Factory;

import net.jaltavo.proximity.sdk.core.identity.IdentityStore;

public final class CoreConfigFactory implements Factory<IdentityStore> {

    private final OfferDaggerModule module;

    public CoreConfigFactory(OfferDaggerModule offerDaggerModule) {
        if (!$assertionsOff && offerDaggerModule == null) {
            throw new AssertionError();
        } else {
            this.module = offerDaggerModule;
        }
    }

    public static Factory<IdentityStore> create(OfferDaggerModule offerDaggerModule) {
        return new CoreConfigFactory(offerDaggerModule);
    }

    @Override
    public IdentityStore get() {
        return provideCoreConfig();
    }

    /**
     * The module is called on every invocation; caching happens only in the provider that wraps
     * this factory.
     */
    public IdentityStore provideCoreConfig() {
        IdentityStore identityStore = this.module.provideSdkPrefs();
        if (identityStore == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        } else {
            return identityStore;
        }
    }

    private static final boolean $assertionsOff = true;
}
