/*
 * Exposes AreaProvidesModule.provideExecutor as a Factory of TaskRunner. DaggerAreaComponent uses
 * it without caching, so every get() calls the module afresh.
 */
package net.jaltavo.proximity.sdk.area.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;

public final class CommonHelperFactory implements Factory {
    private static final boolean assertionsOff;
    private final AreaProvidesModule module;

    static {
        assertionsOff = true;
    }

    public CommonHelperFactory(AreaProvidesModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    public static Factory<TaskRunner> create(AreaProvidesModule module) {
        return new CommonHelperFactory(module);
    }

    public TaskRunner provideCommonHelper() {
        // Delegates to provideExecutor and throws NullPointerException with this message if it
        // returns null.
        return Preconditions.checkNotNull(this.module.provideExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.provideCommonHelper();
    }
}
