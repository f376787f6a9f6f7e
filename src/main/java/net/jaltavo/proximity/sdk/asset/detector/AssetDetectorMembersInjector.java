/*
 * Fills the four dependency fields of a DefaultAssetDetector (logger, repository, wakefulExecutor,
 * eventBus) from providers handed in at construction. DaggerAssetComponent builds it through
 * create() and reaches it via injectMembers whenever a detector needs its dependencies. Each
 * injection asks every provider exactly once, so whether detectors share instances depends on how
 * each provider was built by the component, not on this class.
 */
package net.jaltavo.proximity.sdk.asset.detector;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository;

public final class AssetDetectorMembersInjector
        implements MembersInjector<DefaultAssetDetector> {

    /**
     * Set to true in the static block and never changed, so every null check guarded by it is
     * skipped and a null provider is stored as given, failing only later at injection.
     */
    private static final boolean assertionsDisabled;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<ProximityLogger> proximityLoggerProvider;
    private final Provider<AssetGroupRepository> assetGroupRepositoryProvider;
    private final Provider<TaskRunner> taskRunnerProvider;

    static {
        assertionsDisabled = true;
    }

    /**
     * Only stores each provider; nothing is requested from them until injectAssetDetector runs.
     */
    public AssetDetectorMembersInjector(Provider<ProximityLogger> proximityLoggerProvider,
            Provider<AssetGroupRepository> assetGroupRepositoryProvider,
            Provider<TaskRunner> taskRunnerProvider, Provider<EventBus> eventBusProvider) {
        super();
        if (!assertionsDisabled && proximityLoggerProvider == null) {
            throw new AssertionError();
        }
        this.proximityLoggerProvider = proximityLoggerProvider;
        if (!assertionsDisabled && assetGroupRepositoryProvider == null) {
            throw new AssertionError();
        }
        this.assetGroupRepositoryProvider = assetGroupRepositoryProvider;
        if (!assertionsDisabled && taskRunnerProvider == null) {
            throw new AssertionError();
        }
        this.taskRunnerProvider = taskRunnerProvider;
        if (!assertionsDisabled && eventBusProvider == null) {
            throw new AssertionError();
        } else {
            this.eventBusProvider = eventBusProvider;
            return;
        }
    }

    public static MembersInjector<DefaultAssetDetector> create(Provider<ProximityLogger> proximityLoggerProvider,
            Provider<AssetGroupRepository> assetGroupRepositoryProvider,
            Provider<TaskRunner> taskRunnerProvider, Provider<EventBus> eventBusProvider) {
        return new AssetDetectorMembersInjector(proximityLoggerProvider, assetGroupRepositoryProvider, taskRunnerProvider, eventBusProvider);
    }

    /**
     * A null target throws NullPointerException before any provider is touched. Otherwise the
     * fields are assigned in order logger, repository, wakefulExecutor, eventBus, so a provider
     * that throws partway leaves the earlier fields already set.
     */
    public final void injectAssetDetector(DefaultAssetDetector defaultAssetDetector) {
        if (defaultAssetDetector == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            defaultAssetDetector.logger = proximityLoggerProvider.get();
            defaultAssetDetector.repository = assetGroupRepositoryProvider.get();
            // The TaskRunner provider feeds the field named wakefulExecutor.
            defaultAssetDetector.wakefulExecutor = taskRunnerProvider.get();
            defaultAssetDetector.eventBus = eventBusProvider.get();
            return;
        }
    }

    /**
     * Interface entry point used by DaggerAssetComponent.injectAssetDetector; delegating keeps
     * both names behaving identically.
     */
    @Override
    public void injectMembers(DefaultAssetDetector defaultAssetDetector) {
        injectAssetDetector(defaultAssetDetector);
    }
}
