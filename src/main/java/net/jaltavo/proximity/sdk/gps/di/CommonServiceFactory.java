package net.jaltavo.proximity.sdk.gps.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;

/**
 * Internal Dagger factory implementation for the CommonService provider.
 */
public final class CommonServiceFactory implements Factory<TaskRunner> {
    /**
     * Always true, so the null check on the module never runs and no AssertionError is thrown.
     */
    private static final boolean assertionsDisabled = true;

    private final GpsProvidersModule module;

    public CommonServiceFactory(GpsProvidersModule module) {
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    /**
     * The returned factory delegates every get() to the module, creating no instance of its own.
     */
    public static Factory<TaskRunner> create(GpsProvidersModule module) {
        return new CommonServiceFactory(module);


    }


    /**
     * Get the common background service.
     *
     * @return the task runner provided by the module
     */
    public TaskRunner provideCommonService() {
        // The module method is provideTaskRunner; a null result throws here with the given message.
        return Preconditions.checkNotNull(this.module.provideTaskRunner(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public TaskRunner get() {
        return provideCommonService();
    }


}
