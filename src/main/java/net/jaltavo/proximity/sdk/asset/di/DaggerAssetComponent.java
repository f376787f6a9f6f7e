/*
 * Wires the asset feature's object graph: the Builder takes one AssetDependencyModule, and
 * initialize() turns each of the module's provide methods into a Provider, then hands those
 * providers to three members injectors for AssetModule, DefaultAssetHandler and
 * DefaultAssetDetector. The inject methods only delegate to those injectors. Providers wrapped in
 * DoubleCheck call the module once and reuse the result for this component's lifetime, while
 * context, task runner and timer reach the module on every injection. Providers are all created up
 * front, but no module method runs until the first inject call.
 */
package net.jaltavo.proximity.sdk.asset.di;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.asset.AssetModule;
import net.jaltavo.proximity.sdk.asset.AssetModuleMembersInjector;
import net.jaltavo.proximity.sdk.asset.detector.AssetDetector;
import net.jaltavo.proximity.sdk.asset.detector.AssetDetectorMembersInjector;
import net.jaltavo.proximity.sdk.asset.detector.DefaultAssetDetector;
import net.jaltavo.proximity.sdk.asset.handler.AssetHandler;
import net.jaltavo.proximity.sdk.asset.handler.AssetSyncHandlerMembersInjector;
import net.jaltavo.proximity.sdk.asset.handler.DefaultAssetHandler;
import net.jaltavo.proximity.sdk.asset.network.AssetDataService;
import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.identity.IdentityStore;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository;

public final class DaggerAssetComponent implements AssetComponent {

    /**
     * Always true, so the constructor never throws AssertionError; build() is what enforces that a
     * module was set.
     */
    private static final boolean assertionsDisabled;
    private Provider<AssetDataService> assetDataServiceProvider;
    private MembersInjector<AssetModule> assetModuleMembersInjector;
    private MembersInjector<DefaultAssetDetector> assetDetectorMembersInjector;
    private Provider<AssetHandler> assetHandlerProvider;
    private MembersInjector<DefaultAssetHandler> assetHandlerMembersInjector;
    private Provider<AssetDetector> assetDetectorProvider;
    private Provider<Context> contextProvider;
    private Provider<EventBus> eventBusProvider;
    private Provider<ProximityLogger> proximityLoggerProvider;
    private Provider<AssetGroupRepository> assetGroupRepositoryProvider;
    private Provider<TaskRunner> taskRunnerProvider;
    private Provider<IdentityStore> identityStoreProvider;
    private Provider<Timer> timerProvider;

    static {
        assertionsDisabled = true;
    }

    private DaggerAssetComponent(net.jaltavo.proximity.sdk.asset.di.DaggerAssetComponent.Builder builder) {
        super();
        if (!assertionsDisabled && builder == null) {
            throw new AssertionError();
        } else {
            initialize(builder);
            return;
        }
    }

    public static net.jaltavo.proximity.sdk.asset.di.DaggerAssetComponent.Builder builder() {
        return new net.jaltavo.proximity.sdk.asset.di.DaggerAssetComponent.Builder();
    }

    /**
     * Every provider must exist before an injector that takes it is created. The logger provider
     * is built once and passed to all three injectors, so AssetModule, handler and detector
     * receive the same logger instance.
     */
    private void initialize(net.jaltavo.proximity.sdk.asset.di.DaggerAssetComponent.Builder builder) {
        assetHandlerProvider = DoubleCheck.provider(AssetHandlerFactory.create(builder.module));
        assetDetectorProvider = DoubleCheck.provider(AssetDetectorFactory.create(builder.module));
        proximityLoggerProvider = DoubleCheck.provider(ProximityLoggerFactory.create(builder.module));
        // Shares the handler, detector and logger singletons.
        assetModuleMembersInjector = AssetModuleMembersInjector.create(assetHandlerProvider, assetDetectorProvider, proximityLoggerProvider);
        // Not wrapped in DoubleCheck, so each handler injection calls module.provideContext()
        // again.
        contextProvider = ContextFactory.create(builder.module);
        eventBusProvider = DoubleCheck.provider(EventBusFactory.create(builder.module));
        assetGroupRepositoryProvider = DoubleCheck.provider(PersistenceStoreFactory.create(builder.module));
        assetDataServiceProvider = DoubleCheck.provider(AssetDataServiceFactory.create(builder.module));
        // Also unscoped: every handler or detector injection gets whatever provideTaskRunner()
        // returns at that moment, which may differ between the two.
        taskRunnerProvider = SdkClockFactory.create(builder.module);
        // Scoped, so the identity store is fetched from the module at most once.
        identityStoreProvider = DoubleCheck.provider(SdkSettingsFactory.create(builder.module));
        timerProvider = TimerFactory.create(builder.module);
        // Eight providers go to the handler injector. The detector injector below reuses four of
        // these same providers, so the scoped logger, event bus and repository are shared between
        // handler and detector.
        assetHandlerMembersInjector = AssetSyncHandlerMembersInjector.create(contextProvider, proximityLoggerProvider, eventBusProvider, assetGroupRepositoryProvider, assetDataServiceProvider, taskRunnerProvider,
                identityStoreProvider, timerProvider);
        assetDetectorMembersInjector = AssetDetectorMembersInjector.create(proximityLoggerProvider, assetGroupRepositoryProvider, taskRunnerProvider, eventBusProvider);
    }

    @Override
    public void injectAssetDetector(DefaultAssetDetector defaultAssetDetector) {
        assetDetectorMembersInjector.injectMembers(defaultAssetDetector);
    }

    @Override
    public void injectAssetHandler(DefaultAssetHandler defaultAssetHandler) {
        assetHandlerMembersInjector.injectMembers(defaultAssetHandler);
    }

    @Override
    public void injectAssetModule(AssetModule assetModule) {
        assetModuleMembersInjector.injectMembers(assetModule);
    }

    public static final class Builder {

        private AssetDependencyModule module;

        /**
         * Throws IllegalStateException naming AssetDependencyModule's canonical class name if
         * module() was never called. Each successful call returns a new component with its own set
         * of scoped instances.
         */
        public AssetComponent build() {
            if (module == null) {
                throw new IllegalStateException((new StringBuilder()).append(AssetDependencyModule.class.getCanonicalName()).append(" must be set").toString());
            } else {
                return new DaggerAssetComponent(this);
            }
        }

        /**
         * Rejects null at once via Preconditions.checkNotNull; calling it again replaces the
         * earlier module.
         */
        public net.jaltavo.proximity.sdk.asset.di.DaggerAssetComponent.Builder module(AssetDependencyModule assetDependencyModule) {
            module = Preconditions.checkNotNull(assetDependencyModule);
            return this;
        }

        /**
         * Private, so instances come only from DaggerAssetComponent.builder().
         */
        private Builder() {
            super();
        }
    }

}
