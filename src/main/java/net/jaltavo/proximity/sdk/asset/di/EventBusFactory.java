/*
 * Adapts AssetDependencyModule.provideEventBus() to a Factory, rejecting a null result with
 * NullPointerException. DaggerAssetComponent wraps it in DoubleCheck, so handler and detector
 * publish and subscribe on the same bus.
 */
package net.jaltavo.proximity.sdk.asset.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

public final class EventBusFactory implements Factory<EventBus> {

    /**
     * Always true, so a null module passes the constructor and fails only on get().
     */
    private static final boolean assertionsDisabled;
    private final AssetDependencyModule module;

    static {
        assertionsDisabled = true;
    }

    public EventBusFactory(AssetDependencyModule assetDependencyModule) {
        super();
        if (!assertionsDisabled && assetDependencyModule == null) {
            throw new AssertionError();
        } else {
            module = assetDependencyModule;
            return;
        }
    }

    public static Factory<EventBus> create(AssetDependencyModule assetDependencyModule) {
        return new EventBusFactory(assetDependencyModule);
    }

    public final EventBus get() {
        return provideEventBus();
    }

    public final EventBus provideEventBus() {
        return Preconditions.checkNotNull(module.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
