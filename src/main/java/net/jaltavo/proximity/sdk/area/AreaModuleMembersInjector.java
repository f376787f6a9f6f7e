/*
 * Sets the areaDetector and logger fields of an AreaModule from two providers. DaggerAreaComponent
 * builds this injector through create, passing caching providers. Its inject(AreaModule) calls
 * injectMembers, which casts the argument to AreaModule and delegates to injectFields.
 */
package net.jaltavo.proximity.sdk.area;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.area.detector.AreaDetector;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class AreaModuleMembersInjector implements MembersInjector {
    private static final boolean assertionsOff;
    private final Provider<AreaDetector> detector;
    private final Provider<ProximityLogger> logger;

    static {
        // Always true, so the constructor's null guards never throw.
        assertionsOff = true;
    }

    public AreaModuleMembersInjector(Provider<AreaDetector> detector, Provider<ProximityLogger> logger) {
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

    public static MembersInjector<AreaModule> create(Provider<AreaDetector> detector, Provider<ProximityLogger> logger) {
        return new AreaModuleMembersInjector(detector, logger);
    }

    /**
     * Throws NullPointerException on a null target. Each call pulls values from the providers;
     * with the component's cached providers, that means the same detector and logger every time.
     */
    public void injectFields(AreaModule instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.areaDetector = this.detector.get();
            instance.logger = this.logger.get();
        }
    }

    @Override
    public void injectMembers(Object instance) {
        injectFields((AreaModule) instance);
    }
}
