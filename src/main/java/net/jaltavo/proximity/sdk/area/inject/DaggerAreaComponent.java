/*
 * Wires the area feature's objects from one AreaProvidesModule. The Builder requires that module,
 * and build() constructs the component. initialize turns each module method into a provider and
 * feeds those providers to the two member injectors. Callers then pass an AreaModule or
 * AreaDetectorImpl to inject, which fills its fields. Detector, logger, event bus and repository
 * are cached per component, so every injection from one component shares them; the task runner is
 * not cached.
 */
package net.jaltavo.proximity.sdk.area.inject;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.area.AreaModule;
import net.jaltavo.proximity.sdk.area.AreaModuleMembersInjector;
import net.jaltavo.proximity.sdk.area.detector.AreaDetector;
import net.jaltavo.proximity.sdk.area.detector.AreaDetectorImpl;
import net.jaltavo.proximity.sdk.area.detector.DetectorMembersInjector;
import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.AreaRepository;

public final class DaggerAreaComponent implements AreaComponent {
    private static final boolean assertionsOff;
    private MembersInjector<AreaModule> areaModuleInjector;
    private MembersInjector<AreaDetectorImpl> detectorInjector;
    private Provider<AreaDetector> areaDetector;
    private Provider<EventBus> eventBus;
    private Provider<ProximityLogger> logger;
    private Provider<AreaRepository> areaRepository;
    private Provider<TaskRunner> taskRunner;

    static {
        assertionsOff = true;
    }

    private DaggerAreaComponent(Builder builder) {
        if (!assertionsOff && builder == null) {
            throw new AssertionError();
        } else {
            this.initialize(builder);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {
        // DoubleCheck.provider keeps the first value returned and reuses it, so the module's
        // provideAreaDetector runs at most once per component.
        this.areaDetector = DoubleCheck.provider(AreaDetectorFactory.create(builder.module));
        this.logger = DoubleCheck.provider(ProximityLoggerFactory.create(builder.module));
        // This must follow the two providers above, because it captures them at this point.
        this.areaModuleInjector = AreaModuleMembersInjector.create(this.areaDetector, this.logger);
        this.eventBus = DoubleCheck.provider(EventBusFactory.create(builder.module));
        this.areaRepository = DoubleCheck.provider(PersistenceStoreFactory.create(builder.module));
        // Not wrapped in DoubleCheck, so each detector injection calls provideExecutor again.
        this.taskRunner = CommonHelperFactory.create(builder.module);
        // Must come after logger, eventBus, areaRepository and taskRunner are assigned; an earlier
        // call would capture null providers.
        this.detectorInjector = DetectorMembersInjector.create(this.logger, this.eventBus, this.areaRepository, this.taskRunner);
    }

    @Override
    public void inject(AreaModule module) {
        this.areaModuleInjector.injectMembers(module);

    }

    @Override
    public void inject(AreaDetectorImpl detector) {
        this.detectorInjector.injectMembers(detector);
    }


    public static final class Builder {
        private AreaProvidesModule module;

        private Builder() {
        }

        /**
         * Fails with IllegalStateException if setModule was never called.
         */
        public AreaComponent build() {
            if (this.module == null) {
                throw new IllegalStateException(AreaProvidesModule.class.getCanonicalName() + " must be set");
            } else {
                return new DaggerAreaComponent(this);
            }
        }

        public Builder setModule(AreaProvidesModule module) {
            // Rejects null immediately with NullPointerException; calling again replaces the
            // module.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
