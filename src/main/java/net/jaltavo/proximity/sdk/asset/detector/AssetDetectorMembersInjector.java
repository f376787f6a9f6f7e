package net.jaltavo.proximity.sdk.asset.detector;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository;

/**
 * Sets the four injected fields of DefaultAssetDetector from providers given by the component.
 */
public final class AssetDetectorMembersInjector
        implements MembersInjector<DefaultAssetDetector> {

    private static final boolean assertionsDisabled;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<ProximityLogger> proximityLoggerProvider;
    private final Provider<AssetGroupRepository> storeProvider;
    private final Provider<TaskRunner> timeSourceProvider;

    static {
        // Always true, so the null assertions in the constructor never fire.
        assertionsDisabled = true;
    }

    /**
     * Parameter order is logger, store, TaskRunner, bus; callers pass positionally, so swapping
     * two of the same type is not caught by the compiler.
     */
    public AssetDetectorMembersInjector(Provider<ProximityLogger> provider,
            Provider<AssetGroupRepository> provider1, Provider<TaskRunner> provider2, Provider<EventBus> provider3) {
        super();
        if (!assertionsDisabled && provider == null) {
            throw new AssertionError();
        }
        proximityLoggerProvider = provider;
        if (!assertionsDisabled && provider1 == null) {
            throw new AssertionError();
        }
        storeProvider = provider1;
        if (!assertionsDisabled && provider2 == null) {
            throw new AssertionError();
        }
        timeSourceProvider = provider2;
        if (!assertionsDisabled && provider3 == null) {
            throw new AssertionError();
        } else {
            eventBusProvider = provider3;
            return;
        }
    }

    public static MembersInjector<DefaultAssetDetector> create(Provider<ProximityLogger> provider,
            Provider<AssetGroupRepository> provider1, Provider<TaskRunner> provider2, Provider<EventBus> provider3) {
        return new AssetDetectorMembersInjector(provider, provider1, provider2, provider3);
    }

    public final void injectAssetDetector(DefaultAssetDetector defaultAssetDetector) {
        // Rejects null before any provider is touched, so no provider is called for a null target.
        if (defaultAssetDetector == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            defaultAssetDetector.logger = (ProximityLogger) proximityLoggerProvider.get();
            defaultAssetDetector.repository = (AssetGroupRepository) storeProvider.get();
            // The TaskRunner provider is unscoped in the component, so each injected detector may
            // get a fresh runner.
            defaultAssetDetector.wakefulExecutor = (TaskRunner) timeSourceProvider.get();
            defaultAssetDetector.eventBus = (EventBus) eventBusProvider.get();
            return;
        }
    }

    @Override
    public void injectMembers(DefaultAssetDetector defaultAssetDetector) {
        injectAssetDetector(defaultAssetDetector);
    }
}
