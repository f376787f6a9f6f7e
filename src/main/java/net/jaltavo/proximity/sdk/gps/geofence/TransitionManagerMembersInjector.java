/*
 * Fills the five injected fields of a TransitionManager (logger, event bus, geofence store, timer
 * and task runner) from providers passed to the constructor or to create. Each injectMembers call
 * forwards to injectFields, which asks every provider for a value again.
 */
package net.jaltavo.proximity.sdk.gps.geofence;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.GeofenceStore;

public final class TransitionManagerMembersInjector implements MembersInjector<TransitionManager> {
    private static final boolean assertionsDisabled = true;

    private final Provider<ProximityLogger> loggerProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<GeofenceStore> storeProvider;
    private final Provider<Timer> timerProvider;
    private final Provider<TaskRunner> taskRunnerProvider;

    public TransitionManagerMembersInjector(Provider<ProximityLogger> loggerProvider, Provider<EventBus> eventBusProvider, Provider<GeofenceStore> storeProvider, Provider<Timer> timerProvider, Provider<TaskRunner> taskRunnerProvider) {
        // assertionsDisabled is true, so all five nested guards pass and the AssertionError
        // branches are not reached; each provider is stored as given, null included.
        if (assertionsDisabled || loggerProvider != null) {
            this.loggerProvider = loggerProvider;
            if (assertionsDisabled || eventBusProvider != null) {
                this.eventBusProvider = eventBusProvider;
                if (assertionsDisabled || storeProvider != null) {
                    this.storeProvider = storeProvider;
                    if (assertionsDisabled || timerProvider != null) {
                        this.timerProvider = timerProvider;
                        if (assertionsDisabled || taskRunnerProvider != null) {
                            this.taskRunnerProvider = taskRunnerProvider;
                            return;
                        }
                        throw new AssertionError();
                    }
                    throw new AssertionError();
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    /**
     * Returns a new injector on each call; nothing is cached between calls.
     */
    public static MembersInjector<TransitionManager> create(Provider<ProximityLogger> loggerProvider, Provider<EventBus> eventBusProvider, Provider<GeofenceStore> storeProvider, Provider<Timer> timerProvider, Provider<TaskRunner> taskRunnerProvider) {
        return new TransitionManagerMembersInjector(loggerProvider, eventBusProvider, storeProvider, timerProvider, taskRunnerProvider);
    }

    /**
     * A null manager throws a NullPointerException before any provider is called.
     */
    public void injectFields(TransitionManager instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // Fields are written in a fixed order, with one get() per provider per injection. If a
        // provider throws, the fields after it keep their earlier values.
        instance.logger = this.loggerProvider.get();
        instance.eventBus = this.eventBusProvider.get();
        instance.geofenceStore = this.storeProvider.get();
        instance.timer = this.timerProvider.get();
        // The TaskRunner goes into the field named dispatcher, which onGeofenceEvent uses to run
        // handleTransition. If this provider returns null, onGeofenceEvent throws a
        // NullPointerException when it calls execute.
        instance.dispatcher = this.taskRunnerProvider.get();
    }

    @Override
    public void injectMembers(TransitionManager instance) {
        injectFields(instance);
    }
}
