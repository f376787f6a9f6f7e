/*
 * Fills an AssetModule's assetHandler, assetDetector and logger fields from three providers fixed
 * at construction. create returns the injector typed as MembersInjector<AssetModule>, and
 * injectMembers casts its Object argument and delegates to injectFields. Each injection calls
 * get() once per provider. Whether two modules share a handler, detector or logger therefore
 * depends on whether the supplied providers cache.
 */
package net.jaltavo.proximity.sdk.asset;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.asset.detector.AssetDetector;
import net.jaltavo.proximity.sdk.asset.handler.AssetHandler;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class AssetModuleMembersInjector implements MembersInjector {
    private static final boolean assertionsOff;
    private final Provider<AssetHandler> handler;
    private final Provider<AssetDetector> detector;
    private final Provider<ProximityLogger> logger;

    static {
        // With this fixed at true, the constructor stores nulls without complaint; they fail only
        // later, inside injectFields.
        assertionsOff = true;
    }

    public AssetModuleMembersInjector(Provider<AssetHandler> handler, Provider<AssetDetector> detector, Provider<ProximityLogger> logger) {
        if (!assertionsOff && handler == null) {
            throw new AssertionError();
        } else {
            this.handler = handler;
            if (!assertionsOff && detector == null) {
                throw new AssertionError();
            } else {
                this.detector = detector;
                if (!assertionsOff && logger == null) {
                    throw new AssertionError();
                } else {
                    this.logger = logger;
                }
            }
        }
    }

    public static MembersInjector<AssetModule> create(Provider<AssetHandler> handler, Provider<AssetDetector> detector, Provider<ProximityLogger> logger) {
        return new AssetModuleMembersInjector(handler, detector, logger);
    }

    /**
     * A null target throws before any provider is used. Fields are set in the order handler,
     * detector, logger, so a throwing provider leaves the earlier fields assigned.
     */
    public void injectFields(AssetModule instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.assetHandler = this.handler.get();
            instance.assetDetector = this.detector.get();
            instance.logger = this.logger.get();
        }
    }

    @Override
    public void injectMembers(Object instance) {
        // Throws ClassCastException for anything other than an AssetModule.
        injectFields((AssetModule) instance);
    }
}
