/*
 * Fills the logger, event bus, listener and identity-store fields of a ProximityImpl from four
 * providers given at construction. create wraps the constructor and returns the result typed as
 * MembersInjector<ProximityImpl>. injectMembers casts its argument and hands off to injectFields,
 * which calls get() on each provider once per injection. Whether two instances share a value
 * therefore depends on whether the supplied providers cache.
 */
package net.jaltavo.proximity.sdk.api;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.identity.IdentityStore;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.listener.ProximityListener;

public final class ProximityMembersInjector implements MembersInjector {
    private static final boolean assertionsOff;
    private final Provider<ProximityLogger> logger;
    private final Provider<EventBus> eventBus;
    private final Provider<ProximityListener> listener;
    private final Provider<IdentityStore> identityStore;

    static {
        // This is fixed at true, so every null guard in the constructor short-circuits and never
        // throws. A null provider is stored and fails with NullPointerException only when
        // injectFields calls get() on it.
        assertionsOff = true;
    }

    public ProximityMembersInjector(Provider<ProximityLogger> logger, Provider<EventBus> eventBus, Provider<ProximityListener> listener, Provider<IdentityStore> identityStore) {
        if (!assertionsOff && logger == null) {
            throw new AssertionError();
        } else {
            this.logger = logger;
            if (!assertionsOff && eventBus == null) {
                throw new AssertionError();
            } else {
                this.eventBus = eventBus;
                if (!assertionsOff && listener == null) {
                    throw new AssertionError();
                } else {
                    this.listener = listener;
                    if (!assertionsOff && identityStore == null) {
                        throw new AssertionError();
                    } else {
                        this.identityStore = identityStore;
                    }
                }
            }
        }
    }

    public static MembersInjector<ProximityImpl> create(Provider<ProximityLogger> logger, Provider<EventBus> eventBus, Provider<ProximityListener> listener, Provider<IdentityStore> identityStore) {
        return new ProximityMembersInjector(logger, eventBus, listener, identityStore);
    }

    /**
     * Rejects a null target before touching any provider. Otherwise it assigns the four fields in
     * order, so a provider that throws leaves the earlier fields already set.
     */
    public void injectFields(ProximityImpl instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.logger = this.logger.get();
            instance.bus = this.eventBus.get();
            instance.listener = this.listener.get();
            instance.sdkPrefs = this.identityStore.get();
        }
    }

    @Override
    public void injectMembers(Object instance) {
        // A target that is not a ProximityImpl fails here with ClassCastException before any field
        // is written.
        injectFields((ProximityImpl) instance);
    }

}
