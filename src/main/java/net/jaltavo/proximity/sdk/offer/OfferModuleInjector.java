/*
 * Sets the offerHandler and logger fields of an OfferModule from two providers.
 * DaggerOfferComponent builds this injector with its DoubleCheck-cached handler and logger
 * providers, so repeated injections from one component give every module the same instances.
 */
package net.jaltavo.proximity.sdk.offer;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.offer.handler.OfferHandler;

public final class OfferModuleInjector implements MembersInjector<OfferModule> {

    private final Provider<OfferHandler> offerHandler;
    private final Provider<ProximityLogger> logger;

    public OfferModuleInjector(Provider<OfferHandler> offerHandlerProvider, Provider<ProximityLogger> loggerProvider) {
        if (!$assertionsOff && offerHandlerProvider == null) {
            throw new AssertionError();
        } else {
            this.offerHandler = offerHandlerProvider;
            if (!$assertionsOff && loggerProvider == null) {
                throw new AssertionError();
            } else {
                this.logger = loggerProvider;
            }
        }
    }

    public static MembersInjector<OfferModule> create(Provider<OfferHandler> offerHandlerProvider, Provider<ProximityLogger> loggerProvider) {
        return new OfferModuleInjector(offerHandlerProvider, loggerProvider);
    }

    @Override
    public void injectMembers(OfferModule offerModule) {
        this.injectModule(offerModule);
    }

    /**
     * Throws NullPointerException for a null module. Otherwise it fetches the handler first, which
     * on first use can build OfferHandler and all its dependencies, and then fetches the logger.
     */
    public void injectModule(OfferModule offerModule) {
        if (offerModule == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            offerModule.offerHandler = offerHandler.get();
            offerModule.logger = logger.get();
        }
    }

    /**
     * Kept true, so the constructor's assertion branches never fire.
     */
    private static final boolean $assertionsOff = true;
}
