package net.jaltavo.proximity.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;

/**
 * Provider for TaskRunner; the component does not cache it, so every listener injection calls
 * provideTaskRunner again.
 */
public final class CommonFactory implements Factory<TaskRunner> {
    private final SdkModule module;

    public CommonFactory(SdkModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<TaskRunner> create(SdkModule module) {
        return new CommonFactory(module);
    }

    @Override public TaskRunner get() {
        // A null from provideTaskRunner throws NullPointerException here.
        return Preconditions.checkNotNull(
                module.provideTaskRunner(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
