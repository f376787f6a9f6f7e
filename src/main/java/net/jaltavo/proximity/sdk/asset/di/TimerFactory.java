/*
 * Adapts AssetDependencyModule.provideTimer() to a Factory<Timer>, throwing NullPointerException
 * on a null result. DaggerAssetComponent uses it unwrapped, so each handler injection gets a fresh
 * call to the module.
 */
package net.jaltavo.proximity.sdk.asset.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.common.Timer;

public final class TimerFactory implements Factory<Timer> {

    /**
     * Always true, so a null module is accepted here and fails only once get() runs.
     */
    private static final boolean assertionsDisabled;
    private final AssetDependencyModule module;

    static {
        assertionsDisabled = true;
    }

    public TimerFactory(AssetDependencyModule assetDependencyModule) {
        super();
        if (!assertionsDisabled && assetDependencyModule == null) {
            throw new AssertionError();
        } else {
            module = assetDependencyModule;
            return;
        }
    }

    public static Factory<Timer> create(AssetDependencyModule assetDependencyModule) {
        return new TimerFactory(assetDependencyModule);
    }

    public final Timer get() {
        return provideTimer();
    }

    public final Timer provideTimer() {
        return Preconditions.checkNotNull(module.provideTimer(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
