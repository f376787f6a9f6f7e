/*
 * Fills the nine dependency fields of an existing ProximityModule from Dagger providers. A caller
 * builds the injector through create or the constructor, passing one provider per field, then
 * calls injectMembers on a module instance. That call invokes get() once on each provider and
 * writes the result straight into the matching field. The injector keeps only the providers, so
 * one instance can fill any number of modules.
 */
package net.jaltavo.proximity.sdk;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.area.AreaModule;
import net.jaltavo.proximity.sdk.asset.AssetModule;
import net.jaltavo.proximity.sdk.gps.GpsModule;
import net.jaltavo.proximity.sdk.listener.ProximityListener;
import net.jaltavo.proximity.sdk.offer.OfferModule;
import net.jaltavo.proximity.sdk.place.PlaceModule;
import net.jaltavo.proximity.sdk.sync.SyncModule;
import net.jaltavo.proximity.sdk.wifi.WifiModule;

public final class ProximityModuleInjector implements MembersInjector<ProximityModule> {

    /**
     * Each provider feeds exactly one ProximityModule field of the same type; the field names here
     * mirror the target field names.
     */
    private final Provider<EventBus> busProvider;
    private final Provider<ProximityListener> listenerProvider;
    private final Provider<GpsModule> gpsModuleProvider;
    private final Provider<PlaceModule> placeModuleProvider;
    private final Provider<AreaModule> areaModuleProvider;
    private final Provider<SyncModule> syncModuleProvider;
    private final Provider<OfferModule> offerModuleProvider;
    private final Provider<AssetModule> assetModuleProvider;
    private final Provider<WifiModule> wifiModuleProvider;

    /**
     * The asserts reject null providers only when the JVM runs with assertions enabled; otherwise
     * a null provider is stored and fails later with a NullPointerException inside injectMembers.
     */
    public ProximityModuleInjector(Provider<EventBus> busProvider, Provider<ProximityListener> listenerProvider, Provider<GpsModule> gpsModuleProvider, Provider<PlaceModule> placeModuleProvider, Provider<AreaModule> areaModuleProvider, Provider<SyncModule> syncModuleProvider, Provider<OfferModule> offerModuleProvider, Provider<AssetModule> assetModuleProvider, Provider<WifiModule> wifiModuleProvider) {
        assert busProvider != null;
        this.busProvider = busProvider;
        assert listenerProvider != null;
        this.listenerProvider = listenerProvider;
        assert gpsModuleProvider != null;
        this.gpsModuleProvider = gpsModuleProvider;
        assert placeModuleProvider != null;
        this.placeModuleProvider = placeModuleProvider;
        assert areaModuleProvider != null;
        this.areaModuleProvider = areaModuleProvider;
        assert syncModuleProvider != null;
        this.syncModuleProvider = syncModuleProvider;
        assert offerModuleProvider != null;
        this.offerModuleProvider = offerModuleProvider;
        assert assetModuleProvider != null;
        this.assetModuleProvider = assetModuleProvider;
        assert wifiModuleProvider != null;
        this.wifiModuleProvider = wifiModuleProvider;
    }

    /**
     * Static factory returning the interface type, so callers depend on MembersInjector rather
     * than this class; the arguments are passed through in the same order as the constructor's.
     */
    public static MembersInjector<ProximityModule> create(
            Provider<EventBus> busProvider,
            Provider<ProximityListener> listenerProvider,
            Provider<GpsModule> gpsModuleProvider,
            Provider<PlaceModule> placeModuleProvider,
            Provider<AreaModule> areaModuleProvider,
            Provider<SyncModule> syncModuleProvider,
            Provider<OfferModule> offerModuleProvider,
            Provider<AssetModule> assetModuleProvider,
            Provider<WifiModule> wifiModuleProvider) {
        return new ProximityModuleInjector(
                busProvider,
                listenerProvider,
                gpsModuleProvider,
                placeModuleProvider,
                areaModuleProvider,
                syncModuleProvider,
                offerModuleProvider,
                assetModuleProvider,
                wifiModuleProvider
        );
    }

    @Override
    public void injectMembers(ProximityModule instance) {
        // A null target is refused before any provider is touched, so no get() call runs for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Fields are set in a fixed order from bus to wifiModule; if a provider's get() throws
            // partway, the fields before it are already assigned and the rest keep their old
            // values.
            instance.bus = busProvider.get();
            instance.listener = listenerProvider.get();
            instance.gpsModule = gpsModuleProvider.get();
            instance.placeModule = placeModuleProvider.get();
            instance.areaModule = areaModuleProvider.get();
            instance.syncModule = syncModuleProvider.get();
            instance.offerModule = offerModuleProvider.get();
            instance.assetModule = assetModuleProvider.get();
            instance.wifiModule = wifiModuleProvider.get();
        }
    }

}
