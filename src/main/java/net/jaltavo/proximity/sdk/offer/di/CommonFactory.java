/*
 * Supplies a TaskRunner by calling OfferDaggerModule.provideWakefulExecutor and rejecting a null
 * result. get() and provideCommon() do the same work. DaggerOfferComponent uses this factory
 * without DoubleCheck, so each get() asks the module again.
 */
package net.jaltavo.proximity.sdk.offer.di;

import dagger.internal.Factory;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;

public final class CommonFactory implements Factory<TaskRunner> {
    private final OfferDaggerModule module;

    public CommonFactory(OfferDaggerModule offerDaggerModule) {
        if (!$assertionsOff && offerDaggerModule == null) {
            throw new AssertionError();
        } else {
            this.module = offerDaggerModule;
        }
    }

    public static Factory<TaskRunner> create(OfferDaggerModule offerDaggerModule) {
        return new CommonFactory(offerDaggerModule);
    }

    @Override
    public TaskRunner get() {
        return this.provideCommon();
    }

    /**
     * A null from the module becomes a NullPointerException here, so no null runner is passed on
     * to OfferHandler.
     */
    public TaskRunner provideCommon() {
        TaskRunner taskRunner = this.module.provideWakefulExecutor();
        if (taskRunner == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        } else {
            return taskRunner;
        }
    }

    private static final boolean $assertionsOff = true;
}
