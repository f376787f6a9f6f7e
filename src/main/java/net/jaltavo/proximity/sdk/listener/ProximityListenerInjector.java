/*
 * Fills the logger, wakefulExecutor and mainThreadHandler fields of a ProximityEventDispatcher
 * from three providers given at construction. The providers are stored unchanged and are read only
 * when injectMembers runs, which delegates to injectListener. Each injection calls get() once on
 * every provider. Whether dispatchers share instances therefore depends on how each provider
 * caches.
 */
package net.jaltavo.proximity.sdk.listener;

import android.os.Handler;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

/**
 * Members injector for {@link ProximityEventDispatcher}.
 */
public final class ProximityListenerInjector implements MembersInjector<ProximityEventDispatcher> {
    /**
     * Constant true, so every AssertionError branch in the constructor is skipped and the
     * providers are stored as passed, including null ones.
     */
    private static final boolean $assertionsOff = true;

    private final Provider<ProximityLogger> logger;
    private final Provider<TaskRunner> taskRunner;
    private final Provider<Handler> handler;

    /**
     * Only stores the providers and never calls them, so no dependency is created when the
     * injector is built.
     */
    public ProximityListenerInjector(Provider<ProximityLogger> loggerProvider, Provider<TaskRunner> taskRunnerProvider, Provider<Handler> handlerProvider) {
        if (!$assertionsOff && loggerProvider == null) {
            throw new AssertionError();
        } else {
            this.logger = loggerProvider;
            if (!$assertionsOff && taskRunnerProvider == null) {
                throw new AssertionError();
            } else {
                this.taskRunner = taskRunnerProvider;
                if (!$assertionsOff && handlerProvider == null) {
                    throw new AssertionError();
                } else {
                    this.handler = handlerProvider;
                }
            }
        }
    }

    public static MembersInjector<ProximityEventDispatcher> create(Provider<ProximityLogger> loggerProvider, Provider<TaskRunner> taskRunnerProvider, Provider<Handler> handlerProvider) {
        return new ProximityListenerInjector(loggerProvider, taskRunnerProvider, handlerProvider);
    }

    @Override
    public void injectMembers(ProximityEventDispatcher proximityEventDispatcher) {
        this.injectListener(proximityEventDispatcher);
    }

    /**
     * Rejects a null target with NullPointerException before any provider is read. Otherwise it
     * assigns the three fields in a fixed order, so a provider that throws leaves the later fields
     * unset.
     */
    public void injectListener(ProximityEventDispatcher proximityEventDispatcher) {
        if (proximityEventDispatcher == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            proximityEventDispatcher.logger = logger.get();
            proximityEventDispatcher.wakefulExecutor = taskRunner.get();
            proximityEventDispatcher.mainThreadHandler = handler.get();
        }
    }
}
