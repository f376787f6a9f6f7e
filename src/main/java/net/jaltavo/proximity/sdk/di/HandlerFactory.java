/*
 * Provider for the Android Handler returned by SdkModule.provideMainHandler, checked for null on
 * every get.
 */
package net.jaltavo.proximity.sdk.di;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HandlerFactory implements Factory<Handler> {
    private final SdkModule module;

    public HandlerFactory(SdkModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<Handler> create(SdkModule module) {
        return new HandlerFactory(module);
    }

    /**
     * No caching here: two get calls yield whatever provideMainHandler returns each time.
     */
    @Override public Handler get() {
        return Preconditions.checkNotNull(module.provideMainHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
