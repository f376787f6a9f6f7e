/*
 * Builds an OfferHandler by passing eight dependencies, each taken from its own provider, to
 * OfferDaggerModule.provideOfferHandler. The constructor only stores the module and the providers.
 * Nothing is resolved until get() or provideOfferHandler() runs, and each call then reads every
 * provider once. DaggerOfferComponent wraps this factory in DoubleCheck, so the handler is created
 * once per component, on its first request.
 */
package net.jaltavo.proximity.sdk.offer.di;

import dagger.internal.Factory;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.identity.IdentityStore;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.OfferStore;
import net.jaltavo.proximity.sdk.offer.handler.OfferHandler;
import net.jaltavo.proximity.sdk.offer.network.OfferService;
import net.jaltavo.proximity.sdk.offer.preferences.OfferCache;

public final class OfferHandlerFactory implements Factory<OfferHandler> {

    /**
     * The module and providers are final and set once. The factory holds no instances itself, only
     * the means to obtain them.
     */
    private final OfferDaggerModule module;
    private final Provider<TaskRunner> taskRunner;
    private final Provider<ProximityLogger> logger;
    private final Provider<OfferService> offerService;
    private final Provider<IdentityStore> identityStore;
    private final Provider<OfferStore> offerStore;
    private final Provider<OfferCache> offerCache;
    private final Provider<EventBus> eventBus;
    private final Provider<Timer> timer;

    /**
     * Stores the arguments in the same order as the module method's parameters. With
     * $assertionsOff true none of the nested checks throws, so a null provider shows up only as a
     * NullPointerException when provideOfferHandler calls it.
     */
    public OfferHandlerFactory(OfferDaggerModule offerDaggerModule, Provider<TaskRunner> taskRunnerProvider, Provider<ProximityLogger> loggerProvider, Provider<OfferService> offerServiceProvider, Provider<IdentityStore> identityStoreProvider, Provider<OfferStore> offerStoreProvider, Provider<OfferCache> offerCacheProvider, Provider<EventBus> eventBusProvider, Provider<Timer> timerProvider) {
        if (!$assertionsOff && offerDaggerModule == null) {
            throw new AssertionError();
        } else {
            this.module = offerDaggerModule;
            if (!$assertionsOff && taskRunnerProvider == null) {
                throw new AssertionError();
            } else {
                this.taskRunner = taskRunnerProvider;
                if (!$assertionsOff && loggerProvider == null) {
                    throw new AssertionError();
                } else {
                    this.logger = loggerProvider;
                    if (!$assertionsOff && offerServiceProvider == null) {
                        throw new AssertionError();
                    } else {
                        this.offerService = offerServiceProvider;
                        if (!$assertionsOff && identityStoreProvider == null) {
                            throw new AssertionError();
                        } else {
                            this.identityStore = identityStoreProvider;
                            if (!$assertionsOff && offerStoreProvider == null) {
                                throw new AssertionError();
                            } else {
                                this.offerStore = offerStoreProvider;
                                if (!$assertionsOff && offerCacheProvider == null) {
                                    throw new AssertionError();
                                } else {
                                    this.offerCache = offerCacheProvider;
                                    if (!$assertionsOff && eventBusProvider == null) {
                                        throw new AssertionError();
                                    } else {
                                        this.eventBus = eventBusProvider;
                                        if (!$assertionsOff && timerProvider == null) {
                                            throw new AssertionError();
                                        } else {
                                            this.timer = timerProvider;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each provider has a distinct type, so passing them in the wrong order fails to compile.
     */
    public static Factory<OfferHandler> create(OfferDaggerModule offerDaggerModule, Provider<TaskRunner> taskRunnerProvider, Provider<ProximityLogger> loggerProvider, Provider<OfferService> offerServiceProvider, Provider<IdentityStore> identityStoreProvider, Provider<OfferStore> offerStoreProvider, Provider<OfferCache> offerCacheProvider, Provider<EventBus> eventBusProvider, Provider<Timer> timerProvider) {
        return new OfferHandlerFactory(offerDaggerModule, taskRunnerProvider, loggerProvider, offerServiceProvider, identityStoreProvider, offerStoreProvider, offerCacheProvider, eventBusProvider, timerProvider);
    }

    @Override
    public OfferHandler get() {
        return provideOfferHandler();
    }

    /**
     * A null from the module is turned into a NullPointerException, so callers never receive a
     * null handler.
     */
    public OfferHandler provideOfferHandler() {
        // Arguments are evaluated left to right, so the task runner is requested first and the
        // timer last. If any get() throws, the later ones are not requested and no handler is
        // built. Whether each dependency is fresh or shared depends on its provider; in
        // DaggerOfferComponent every one except the task runner is cached.
        OfferHandler offerHandler = module.provideOfferHandler(taskRunner.get(), logger.get(), offerService.get(), identityStore.get(), offerStore.get(), offerCache.get(), eventBus.get(), timer.get());
        if (offerHandler == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        } else {
            return offerHandler;
        }
    }

    private static final boolean $assertionsOff = true;
}
