package net.jaltavo.proximity.sdk.di;

import android.os.Handler;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.ProximityModule;
import net.jaltavo.proximity.sdk.ProximityModuleInjector;
import net.jaltavo.proximity.sdk.api.ProximityImpl;
import net.jaltavo.proximity.sdk.api.ProximityMembersInjector;
import net.jaltavo.proximity.sdk.area.AreaModule;
import net.jaltavo.proximity.sdk.asset.AssetModule;
import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.identity.IdentityStore;
import net.jaltavo.proximity.sdk.gps.GpsModule;
import net.jaltavo.proximity.sdk.listener.ProximityListener;
import net.jaltavo.proximity.sdk.listener.ProximityEventDispatcher;
import net.jaltavo.proximity.sdk.listener.ProximityListenerInjector;
import net.jaltavo.proximity.sdk.offer.OfferModule;
import net.jaltavo.proximity.sdk.place.PlaceModule;
import net.jaltavo.proximity.sdk.sync.SyncModule;
import net.jaltavo.proximity.sdk.wifi.WifiModule;

/**
 * Dagger-style component that wires SdkModule bindings into ProximityModule, ProximityImpl and
 * ProximityEventDispatcher. Instances come only from Builder, so the module is always set before
 * wiring starts.
 */
public final class DaggerProximityComponent implements ProximityComponent {
    private Provider<ProximityLogger> proximityLoggerProvider;
    private Provider<EventBus> eventBusProvider;
    private Provider<ProximityListener> proximityListenerProvider;
    private Provider<IdentityStore> identityStoreProvider;
    private MembersInjector<ProximityImpl> apiMembersInjector;
    private Provider<TaskRunner> taskRunnerProvider;
    private Provider<Handler> handlerProvider;
    private MembersInjector<ProximityEventDispatcher> listenerMembersInjector;
    private Provider<GpsModule> gpsModuleProvider;
    private Provider<PlaceModule> placeModuleProvider;
    private Provider<AreaModule> areaModuleProvider;
    private Provider<SyncModule> syncModuleProvider;
    private Provider<OfferModule> offerModuleProvider;
    private Provider<AssetModule> assetModuleProvider;
    private Provider<WifiModule> wifiModuleProvider;
    private MembersInjector<ProximityModule> proximityModuleMembersInjector;

    private DaggerProximityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each members injector is created after the providers it takes, since the
     * providers are passed in as fields read at this point; moving an injector up would hand it
     * null providers.
     */
    private void initialize(final Builder builder) {
        // Logger and TaskRunner are not wrapped in DoubleCheck, so every injection calls the
        // module again and may get a new instance each time.
        this.proximityLoggerProvider = ProximityLoggerFactory.create(builder.module);
        // DoubleCheck caches the first result, so the bus, listener and identity store are shared
        // by every injected object of this component.
        this.eventBusProvider = DoubleCheck.provider(EventBusFactory.create(builder.module));
        this.proximityListenerProvider = DoubleCheck.provider(ProximityListenerFactory.create(builder.module));
        this.identityStoreProvider = DoubleCheck.provider(StorageFactory.create(builder.module));
        this.apiMembersInjector = ProximityMembersInjector.create(proximityLoggerProvider, eventBusProvider, proximityListenerProvider, identityStoreProvider);
        this.taskRunnerProvider = CommonFactory.create(builder.module);
        // The handler is cached as well, so all event dispatchers post through one Handler.
        this.handlerProvider = DoubleCheck.provider(HandlerFactory.create(builder.module));
        this.listenerMembersInjector = ProximityListenerInjector.create(proximityLoggerProvider, taskRunnerProvider, handlerProvider);
        this.gpsModuleProvider = DoubleCheck.provider(GpsModuleFactory.create(builder.module));
        this.placeModuleProvider = DoubleCheck.provider(PlaceModuleFactory.create(builder.module));
        this.areaModuleProvider = DoubleCheck.provider(AreaModuleFactory.create(builder.module));
        this.syncModuleProvider = DoubleCheck.provider(SyncModuleFactory.create(builder.module));
        this.offerModuleProvider = DoubleCheck.provider(OfferModuleFactory.create(builder.module));
        this.assetModuleProvider = DoubleCheck.provider(AssetModuleFactory.create(builder.module));
        this.wifiModuleProvider = DoubleCheck.provider(WifiModuleFactory.create(builder.module));
        // ProximityModule and ProximityImpl receive the same cached EventBus and ProximityListener,
        // which is what lets them talk through the bus.
        this.proximityModuleMembersInjector = ProximityModuleInjector.create(eventBusProvider, proximityListenerProvider, gpsModuleProvider, placeModuleProvider, areaModuleProvider, syncModuleProvider, offerModuleProvider, assetModuleProvider, wifiModuleProvider);
    }

    /**
     * Calling inject twice on one object overwrites its fields; cached providers give back the
     * same instances.
     */
    @Override public void inject(ProximityModule proximityModule) {
        proximityModuleMembersInjector.injectMembers(proximityModule);
    }

    @Override public void inject(ProximityImpl proximityApi) {
        apiMembersInjector.injectMembers(proximityApi);
    }

    @Override public void inject(ProximityEventDispatcher proximityEventDispatcher) {
        listenerMembersInjector.injectMembers(proximityEventDispatcher);
    }

    public static final class Builder {
        private SdkModule module;

        private Builder() {
        }

        public Builder setModule(SdkModule module) {
            // Null is rejected here, so a null module fails at this call, not later at build.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Throws IllegalStateException when setModule was never called.
         */
        public ProximityComponent build() {
            if (module == null) {
                throw new IllegalStateException(SdkModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerProximityComponent(this);
        }
    }

}
