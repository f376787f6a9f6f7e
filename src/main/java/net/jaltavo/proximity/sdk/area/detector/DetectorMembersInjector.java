/*
 * Populates an AreaDetectorImpl with its logger, event bus, area repository and task runner, each
 * taken from a provider held since construction. DaggerAreaComponent creates this injector via
 * create and routes inject(AreaDetectorImpl) to injectMembers, which casts and calls injectFields.
 * The logger provider is the same one the component passes to AreaModuleMembersInjector, so both
 * targets receive one shared logger.
 */
package net.jaltavo.proximity.sdk.area.detector;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.AreaRepository;

public final class DetectorMembersInjector implements MembersInjector {
    private static final boolean assertionsOff;
    private final Provider<ProximityLogger> logger;
    private final Provider<EventBus> eventBus;
    private final Provider<AreaRepository> areaRepository;
    private final Provider<TaskRunner> taskRunner;

    static {
        // Set true once, which disables the four constructor null checks.
        assertionsOff = true;
    }

    public DetectorMembersInjector(Provider<ProximityLogger> logger, Provider<EventBus> eventBus, Provider<AreaRepository> areaRepository, Provider<TaskRunner> taskRunner) {
        if (!assertionsOff && logger == null) {
            throw new AssertionError();
        } else {
            this.logger = logger;
            if (!assertionsOff && eventBus == null) {
                throw new AssertionError();
            } else {
                this.eventBus = eventBus;
                if (!assertionsOff && areaRepository == null) {
                    throw new AssertionError();
                } else {
                    this.areaRepository = areaRepository;
                    if (!assertionsOff && taskRunner == null) {
                        throw new AssertionError();
                    } else {
                        this.taskRunner = taskRunner;
                    }
                }
            }
        }
    }

    public static MembersInjector<AreaDetectorImpl> create(Provider<ProximityLogger> logger, Provider<EventBus> eventBus, Provider<AreaRepository> areaRepository, Provider<TaskRunner> taskRunner) {
        return new DetectorMembersInjector(logger, eventBus, areaRepository, taskRunner);
    }

    public void injectFields(AreaDetectorImpl instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.logger = this.logger.get();
            instance.bus = this.eventBus.get();
            instance.areaRepository = this.areaRepository.get();
            // The TaskRunner goes into the field named wakefulExecutor. The component passes an
            // uncached provider here, so each injection calls AreaProvidesModule.provideExecutor
            // again.
            instance.wakefulExecutor = this.taskRunner.get();
        }
    }

    @Override
    public void injectMembers(Object instance) {
        // Arguments that are not AreaDetectorImpl fail with ClassCastException.
        injectFields((AreaDetectorImpl) instance);
    }
}
