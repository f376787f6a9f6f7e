/*
 * Adapts AssetDependencyModule.provideTaskRunner() to a Factory, used by DaggerAssetComponent for
 * the task runner given to both the handler and detector injectors.
 */
package net.jaltavo.proximity.sdk.asset.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;

/**
 * Factory named for a clock but it supplies a TaskRunner taken from provideTaskRunner().
 */
public final class SdkClockFactory implements Factory<TaskRunner> {

    /**
     * Always true, so a null module is accepted and fails only on get().
     */
    private static final boolean assertionsDisabled;
    private final AssetDependencyModule module;

    static {
        assertionsDisabled = true;
    }

    public SdkClockFactory(AssetDependencyModule assetDependencyModule) {
        super();
        if (!assertionsDisabled && assetDependencyModule == null) {
            throw new AssertionError();
        } else {
            module = assetDependencyModule;
            return;
        }
    }

    public static Factory<TaskRunner> create(AssetDependencyModule assetDependencyModule) {
        return new SdkClockFactory(assetDependencyModule);
    }

    public final TaskRunner get() {
        return provideSdkClock();
    }

    /**
     * Nothing is cached here, and the component uses this factory without DoubleCheck, so each
     * get() goes back to the module; a null result throws NullPointerException.
     */
    public final TaskRunner provideSdkClock() {
        return Preconditions.checkNotNull(module.provideTaskRunner(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
