/*
 * Adapts AssetDependencyModule.provideContext() to a Factory, with a null result rejected by
 * NullPointerException. DaggerAssetComponent uses it unwrapped, so each asset handler injection
 * calls the module again.
 */
package net.jaltavo.proximity.sdk.asset.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {

    /**
     * Always true, so a null module is not caught here but only on the first get().
     */
    private static final boolean assertionsDisabled;
    private final AssetDependencyModule module;

    static {
        assertionsDisabled = true;
    }

    public ContextFactory(AssetDependencyModule assetDependencyModule) {
        super();
        if (!assertionsDisabled && assetDependencyModule == null) {
            throw new AssertionError();
        } else {
            module = assetDependencyModule;
            return;
        }
    }

    public static Factory<Context> create(AssetDependencyModule assetDependencyModule) {
        return new ContextFactory(assetDependencyModule);
    }

    public final Context get() {
        return provideContext();
    }

    public final Context provideContext() {
        return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
