package com.brinovo.android.backspin.api;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;

import com.brinovo.android.backspin.analytics.AnalyticsModule;
import com.brinovo.android.backspin.analytics.model.AnalyticsEvent;
import com.brinovo.android.backspin.api.account.AccountEditor;
import com.brinovo.android.backspin.api.analytics.AnalyticsConfig;
import com.brinovo.android.backspin.api.leaflet.LeafletEditor;
import com.brinovo.android.backspin.api.likes.LikeEditor;
import com.brinovo.android.backspin.api.navigation.NavigationConfig;
import com.brinovo.android.backspin.api.navigation.NavigationTask;
import com.brinovo.android.backspin.api.scan.ScanConfig;
import com.brinovo.android.backspin.api.scan.ScanFrequency;
import com.brinovo.android.backspin.api.utils.EntityModelMappingKt;
import com.brinovo.android.backspin.assets.AssetsModule;
import com.brinovo.android.backspin.assets.model.Asset;
import com.brinovo.android.backspin.assets.model.AssetPosition;
import com.brinovo.android.backspin.assets.model.ZoneAlarm;
import com.brinovo.android.backspin.assets.model.ZoneAlert;
import com.brinovo.android.backspin.assets.utils.AssetModelMappingKt;
import com.brinovo.android.backspin.assets.watcher.AssetWatcher;
import com.brinovo.android.backspin.common.BaseModule;
import com.brinovo.android.backspin.common.config.ConnectionConfigInternal;
import com.brinovo.android.backspin.common.config.LoadingConfigInternal;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.data.loaders.Callback;
import com.brinovo.android.backspin.common.exception.NoRootVenueLoadedException;
import com.brinovo.android.backspin.common.exception.NotInitializedError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.LoadInfo;
import com.brinovo.android.backspin.common.model.account.AccountProfile;
import com.brinovo.android.backspin.common.model.coupon.Coupon;
import com.brinovo.android.backspin.common.model.coupon.CouponCategory;
import com.brinovo.android.backspin.common.model.coupon.CouponVenueLink;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.model.navigation.NavigationGraph;
import com.brinovo.android.backspin.common.model.navigation.Region;
import com.brinovo.android.backspin.common.model.notification.NotificationConfig;
import com.brinovo.android.backspin.common.model.notification.NotificationConfigBeaconLink;
import com.brinovo.android.backspin.common.model.notification.NotificationConfigVenueLink;
import com.brinovo.android.backspin.common.model.notification.NotificationConfigVenueOfferLink;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.venue.RootVenue;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.model.venue.VenueCategory;
import com.brinovo.android.backspin.common.model.venue.VenueCategoryLink;
import com.brinovo.android.backspin.common.model.venue.VenueLocation;
import com.brinovo.android.backspin.common.model.venue.VenueOffer;
import com.brinovo.android.backspin.common.model.venue.VenueOfferLink;
import com.brinovo.android.backspin.common.utils.GsonUtil;
import com.brinovo.android.backspin.common.utils.android.BluetoothUtil;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.navigation.NavigationModule;
import com.brinovo.android.backspin.notification.NotificationModule;
import com.brinovo.android.backspin.notification.listener.NotificationListener;
import com.brinovo.android.backspin.notification.listener.OnNotificationListener;
import com.brinovo.android.backspin.position.PositionModule;
import com.brinovo.android.backspin.position.config.PositionConfigInternal;
import com.brinovo.android.backspin.position.listener.PositionUpdateListener;
import com.brinovo.android.backspin.proximity.ProximityModule;
import com.brinovo.android.backspin.proximity.watcher.ProximityWatcher;
import com.brinovo.android.backspin.scan.ScanModule;
import com.brinovo.android.backspin.scan.background.AutoBackgroundScan;
import com.brinovo.android.backspin.scan.listener.RawScanUpdateListener;
import com.brinovo.android.backspin.scan.listener.ScanUpdateListener;
import com.brinovo.android.backspin.sensor.SensorModule;
import com.brinovo.android.backspin.sensor.abstracts.BaseSensor;
import com.brinovo.android.backspin.sensor.abstracts.SensorObserver;
import com.brinovo.android.backspin.sensor.abstracts.SensorReader;
import com.brinovo.android.backspin.sensor.config.SensorConfigInternal;
import com.brinovo.android.backspin.zone.ZoneModule;
import com.brinovo.android.backspin.zone.watcher.ZoneWatcher;
import com.brinovo.data.DataConfig;
import com.brinovo.data.DataModule;
import com.brinovo.data.Injection;
import com.brinovo.data.RootVenueMembers;
import com.brinovo.data.entities.AccountProfileEntity;
import com.brinovo.data.entities.AssetEntity;
import com.brinovo.data.entities.BeaconEntity;
import com.brinovo.data.entities.CouponCategoryEntity;
import com.brinovo.data.entities.CouponEntity;
import com.brinovo.data.entities.LevelEntity;
import com.brinovo.data.entities.Levels;
import com.brinovo.data.entities.Beacons;
import com.brinovo.data.entities.CouponCategories;
import com.brinovo.data.entities.Coupons;
import com.brinovo.data.entities.NavigationGraphs;
import com.brinovo.data.entities.NotificationConfigs;
import com.brinovo.data.entities.VenueCategories;
import com.brinovo.data.entities.VenueOffers;
import com.brinovo.data.entities.Venues;
import com.brinovo.data.entities.NavigationGraphEntity;
import com.brinovo.data.entities.NotificationConfigEntity;
import com.brinovo.data.entities.VenueCategoryEntity;
import com.brinovo.data.entities.VenueEntity;
import com.brinovo.data.entities.VenueOfferEntity;
import com.brinovo.data.source.local.BckspnDatabase;
import com.brinovo.data.usecase.GetAssets;
import com.brinovo.data.usecase.GetRootVenues;
import com.brinovo.data.usecase.GetZoneAlarms;
import com.brinovo.data.usecase.GetZoneAlerts;
import com.brinovo.data.usecase.GetZones;
import com.brinovo.data.usecase.SaveAccountProfile;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

/**
 * Backspin SDK entry point.
 *
 * First call init().
 * <pre>{@code
 *    BackspinSdk.init(context, connectionConfig, rootVenuesLoadedListener);
 * }</pre>
 *
 * This will load all ids and tokens needed to access your data on the backend.
 *
 * To load and cache the data set, you have to call load().
 * <pre>{@code
 *       BackspinSdk.Data.load(rootVenue, dataLoadedListener);
 * }</pre>
 *
 * After loading the data, you can start the scanner.
 * <pre>{@code
 *    BackspinSdk.Scan.start()
 * }</pre>
 *
 * @see Data
 * @see Analytics
 * @see Notification
 * @see Navigation
 * @see Position
 * @see Sensor
 * @see Proximity
 * @see Zone
 * @see Scan
 */
public final class BackspinSdk {

    private static DataModule sDataModule;
    private static AssetsModule sAssetsModule;
    private static List<BaseModule> sModules;
    private static ConnectionConfigInternal sConnectionConfig;
    private static RootVenue sCurrentRootVenue;

    /**
     * Initializes all modules and selects the cached {@link RootVenue} with the given scopeId, if its data exists.
     *
     * @param context          Use Context.getApplicationContext() to ensure, that no Activity reference is stored
     * @param connectionConfig required account keys to access their dataset
     * @param scopeId          scopeId of a {@link RootVenue} member
     * @return true, if the data of the {@link RootVenue} is cached
     */
    public static synchronized boolean initRootVenue(@NonNull Context context, @NonNull ConnectionConfig connectionConfig, int scopeId) {
        initModules(context, connectionConfig.mConnectionConfigInternal);
        // The cached data is used as it is. Nothing is fetched from the backend, and the
        // listener-based init() path is skipped.
        if (sDataModule.rootScopeDataExists(scopeId)) {
            sCurrentRootVenue = BackspinSdk.Data.getRootVenue(scopeId);
            // All three flags are false, so nothing is started here. The call still regenerates
            // the navigation graph for the selected root venue, which is why it is made at all.
            // sCurrentRootVenue must already be set, because restartModules reads its scope id.
            BackspinSdk.Data.restartModules(false, false, false);
            return true;
        }

        // Returns false when there is no cached data. The modules stay initialized but no root
        // venue is selected, so every accessor that needs one throws NoRootVenueLoadedException
        // until Data.load is called.
        return false;
    }

    /**
     * Initializes all modules and loads all RootVenues, which are returned using the RootVenuesLoadedListener.
     *
     * @param context          Use Context.getApplicationContext() to ensure, that no Activity reference is stored
     * @param connectionConfig required account keys to access their dataset
     * @param listener         will be called with the loaded RootVenues or an error
     */
    public static synchronized void init(@NonNull Context context, @NonNull final ConnectionConfig connectionConfig, @NonNull final RootVenuesLoadedListener listener) {
        initModules(context, connectionConfig.mConnectionConfigInternal);
        sDataModule.getRootVenues(false, new UseCase.UseCaseCallback<GetRootVenues.ResponseValue>() {
            @Override
            public void onSuccess(GetRootVenues.ResponseValue response) {
                // Root venue models are built with the connection's URL without the REST path. The
                // list is mapped before it is checked for emptiness.
                List<RootVenue> rootVenues = EntityModelMappingKt.toModel(response.getRootVenues(), connectionConfig.getUrlWithoutRest());
                // An empty result is reported as NO_ROOT_VENUES_AVAILABLE through onError, so
                // onRootVenuesLoaded never receives an empty list. initWithDefaultRootVenue relies
                // on this when it calls get(0).
                if(rootVenues.isEmpty()) {
                    onError(DataError.NO_ROOT_VENUES_AVAILABLE);
                }else{
                    listener.onRootVenuesLoaded(rootVenues);
                }
            }

            @Override
            public void onError(@NonNull DataError error) {
                listener.onError(error);
            }
        });
    }

    /**
     * Initializes all modules
     */
    private static void initModules(@NonNull Context context, @NonNull ConnectionConfigInternal connectionConfigInternal) {
        // Tears down any modules from an earlier init first, so calling an init method twice never
        // leaves two sets of modules running. It also clears the current root venue and connection
        // config, which get set again below.
        finish();

        Logger.init();
        Logger.i("initializing backspin-sdk");
        sConnectionConfig = connectionConfigInternal;

        // The data module must exist before the other modules. The assets module below is built
        // from it, and Analytics.createEvent reads it whenever a module creates an event.
        initDataModule(context, connectionConfigInternal);

        AnalyticsModule.init(context);
        ScanModule.init(context, connectionConfigInternal);
        PositionModule.init(context);
        // The position module creates analytics events through this factory. Analytics.createEvent
        // reads sDataModule and sCurrentRootVenue when each event is built, so every event carries
        // the root venue that is current at that moment, or null when there is none.
        PositionModule.getInstance().setOnCreateAnalyticsEvent(new AnalyticsModule.OnCreateAnalyticsEvent() {
            @Override
            public AnalyticsEvent create(String eventType) {
                return Analytics.createEvent(eventType);
            }
        });
        NavigationModule.init(context);
        SensorModule.init(context);
        ProximityModule.init(context);
        ZoneModule.init(context);
        NotificationModule.init(context, connectionConfigInternal);
        // Same factory as for the position module. Events built by the notification module pick up
        // the current root venue at the time they are created.
        NotificationModule.getInstance().setOnCreateAnalyticsEvent(new AnalyticsModule.OnCreateAnalyticsEvent() {
            @Override
            public AnalyticsEvent create(String eventType) {
                return Analytics.createEvent(eventType);
            }
        });

        // Built after initDataModule because it takes the freshly created sDataModule.
        sAssetsModule = new AssetsModule(context, sDataModule);

        // The order of this list matters. finish() destroys the modules in reverse order: the
        // assets module goes first and the analytics module goes last. The analytics module is
        // therefore still alive while the other modules shut down.
        sModules = new LinkedList<>();
        sModules.add(AnalyticsModule.getInstance());
        sModules.add(SensorModule.getInstance());
        sModules.add(ScanModule.getInstance());
        sModules.add(PositionModule.getInstance());
        sModules.add(NavigationModule.getInstance());
        sModules.add(ProximityModule.getInstance());
        sModules.add(ZoneModule.getInstance());
        sModules.add(NotificationModule.getInstance());
        // isInitialized() treats the SDK as initialized only while every module in this list
        // exists and is not destroyed. Any module added here takes part in that check.
        sModules.add(sAssetsModule);
    }

    private static void initDataModule(@NonNull Context context, @NonNull ConnectionConfigInternal connectionConfigInternal) {
        // Copies the connection settings into the data layer's config, including the list of root
        // venue members to skip.
        DataConfig dataConfig = buildDataFromConnectionConfig(connectionConfigInternal);

        OkHttpClient.Builder builder = Injection.INSTANCE.provideOkHttpClientBuilder(dataConfig);
        Gson gson = GsonUtil.INSTANCE.getGson();

        // this builds DataModule
        BckspnDatabase bckspnDatabase = BckspnDatabase.Companion.create(context, dataConfig.getConnectionIdentifier());
        // The preferences file name is the connection identifier plus a fixed suffix. Each
        // connection identifier therefore gets its own preferences file, just as it gets its own
        // database above. Changing the suffix points the data module at a new, empty file.
        SharedPreferences sharedPreferences = context.getSharedPreferences(dataConfig.getConnectionIdentifier() + "1003", Context.MODE_PRIVATE);
        DataModule.Builder dataModuleBuilder = new DataModule.Builder(context, dataConfig, builder, gson, bckspnDatabase, sharedPreferences);
        sDataModule = dataModuleBuilder.build();

    }

    private static DataConfig buildDataFromConnectionConfig(ConnectionConfigInternal configInternal) {
        return new DataConfig(
                configInternal.getHost(),
                configInternal.getAuthKey(),
                configInternal.getUserToken(),
                configInternal.getLanguage(),
                configInternal.getCloudRegistrationId(),
                configInternal.getHttpClientTimeoutMillis(),
                buildIgnoreListFromLoadingConfig(configInternal.getLoadingConfig()),
                configInternal.isAccountProfileSynchronizationEnabled(),
                configInternal.isLikeSynchronizationEnabled(),
                configInternal.isOfferleafletSynchronizationEnabled()
        );
    }

    /**
     * Every member type the loading config does not ask for goes into the ignore list, so the data
     * module skips it. Coupons and coupon categories are never checked here, so they are never
     * added to this list. With a config that wants only Beacon, the list holds LEVELS, VENUES,
     * VENUE_CATEGORIES, OFFERS, NAVIGATION_GRAPH and NOTIFICATIONS.
     */
    private static List<? extends RootVenueMembers> buildIgnoreListFromLoadingConfig(LoadingConfigInternal loadingConfigInternal) {
        List<RootVenueMembers> ignoreList = new ArrayList<>();
        if (!loadingConfigInternal.isTypeOfInterest(Beacon.class)) {
            ignoreList.add(RootVenueMembers.BEACONS);
        }

        if (!loadingConfigInternal.isTypeOfInterest(Level.class)) {
            ignoreList.add(RootVenueMembers.LEVELS);
        }

        if (!loadingConfigInternal.isTypeOfInterest(Venue.class)) {
            ignoreList.add(RootVenueMembers.VENUES);
        }

        if (!loadingConfigInternal.isTypeOfInterest(VenueCategory.class)) {
            ignoreList.add(RootVenueMembers.VENUE_CATEGORIES);
        }

        if (!loadingConfigInternal.isTypeOfInterest(VenueOffer.class)) {
            ignoreList.add(RootVenueMembers.OFFERS);
        }

        if (!loadingConfigInternal.isTypeOfInterest(NavigationGraph.class)) {
            ignoreList.add(RootVenueMembers.NAVIGATION_GRAPH);
        }

        if (!loadingConfigInternal.isTypeOfInterest(NotificationConfig.class)) {
            ignoreList.add(RootVenueMembers.NOTIFICATIONS);
        }

        return ignoreList;
    }

    /**
     * Initializes all modules, loads all RootVenues and then loads the data of the first one.
     *
     * @param context          Use Context.getApplicationContext() to ensure, that no Activity reference is stored
     * @param connectionConfig required account keys to access their dataset
     * @param dataLoadedListener  is called with the result of loading the data
     */
    public static synchronized void initWithDefaultRootVenue(@NonNull Context context, @NonNull ConnectionConfig connectionConfig, @NonNull final DataLoadedListener dataLoadedListener) {
        init(context, connectionConfig, new RootVenuesLoadedListener() {
            @Override
            public void onRootVenuesLoaded(List<RootVenue> rootVenues) {
                // Safe to index, because init() turns an empty list into onError. The first root
                // venue in backend order is used, with the configured cache interval.
                Data.load(rootVenues.get(0), false, dataLoadedListener);
            }

            @Override
            public void onError(DataError error) {
                dataLoadedListener.onError(error);
            }
        });
    }

    /**
     * @return true, if the {@link BackspinSdk} was properly initialized and not destroyed yet
     */
    public static boolean isInitialized() {
        // Null means never initialized or already finished. An empty list is treated the same way.
        if (sModules == null || sModules.size() == 0) {
            return false;
        }
        // A single destroyed module is enough to report false. The accessors then throw
        // NotInitializedError even though the remaining modules are still alive.
        for (BaseModule module : sModules) {
            if (module.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Throws a {@link NotInitializedError} if the {@link BackspinSdk} was not initialized.
     *
     * @throws NotInitializedError
     */
    public static void throwNotInitializedExceptionIfNecessary() {
        if (!BackspinSdk.isInitialized()) {
            throw new NotInitializedError("BackspinSdk");
        }
    }

    /**
     * Throws a {@link NoRootVenueLoadedException} if the {@link BackspinSdk} was not initialized or
     * if there is no {@link #sCurrentRootVenue} loaded.
     *
     * @throws NotInitializedError, NoRootVenueLoadedException
     */
    public static void throwNoRootVenueLoadedExceptionIfNecessary() {
        throwNotInitializedExceptionIfNecessary();

        if (sCurrentRootVenue == null) {
            throw new NoRootVenueLoadedException();
        }
    }

    /**
     * Destroys and releases all modules.
     */
    public static synchronized void finish() {
        // Calling finish() again, or before any init, does nothing.
        if (sModules == null || sModules.size() == 0) {
            return; // Already finished
        }

        //destroy modules in reverse order
        LinkedList<BaseModule> modules = new LinkedList<>(sModules);
        Collections.reverse(modules);
        for (BaseModule module : modules) {
            module.destroy();
        }
        // The list is cleared before it is dropped. Anyone still holding a reference to the old
        // list sees it empty, and isInitialized() reports false.
        sModules.clear();
        sModules = null;

        // Everything is reset together, so after finish() no accessor can reach data from the
        // previous connection.
        sDataModule = null;
        sAssetsModule = null;
        sCurrentRootVenue = null;
        sConnectionConfig = null;
    }

    /**
     * Cleans the data of this backspin-sdk connection and finishes the SDK.
     */
    public static synchronized void clean() {
        // clean() must run before finish(), because finish() sets sDataModule to null. Without an
        // earlier init, only finish() runs and nothing is cleaned.
        if (sDataModule != null) {
            sDataModule.clean();
        }
        finish();
    }

    /**
     * Enables logging for some actions in the SDK.
     */
    public static void enableLogging() {
        Logger.setActive(true);
    }

    /**
     * Disables logging for actions in the SDK.
     */
    public static void disableLogging() {
        Logger.setActive(false);
    }

    /**
     * Sets the visible debug levels of the logger.
     */
    public static void setLoggingLevel(Logger.DebugLevels level) {
        Logger.setDebugLevelVisibility(level);
    }

    /**
     * All the things you need to fetch the objects managed via the Backspin backend.
     *
     * @see BackspinSdk#init(Context, ConnectionConfig, RootVenuesLoadedListener)
     * @see Data#load(RootVenue, DataLoadedListener)
     */
    public static abstract class Data {

        /**
         * Returns the current config set in the {@link #sDataModule}.
         *
         * @return current config
         */
        private static DataConfig getConfig() {
            throwNotInitializedExceptionIfNecessary();
            return sDataModule.getConfig();
        }

        /**
         * Returns the current set server url for the {@link #sDataModule}.
         *
         * @return server url
         */
        public static String getServerUrl() {
            return getConfig().getServerUrl();
        }

        /**
         * Returns the current set language for the {@link #sDataModule}.
         *
         * @return the language
         */
        public static String getLanguage() {
            return getConfig().getLanguage();
        }

        /**
         * Returns always a new LoadInfo object containing no information about any previous loading processes
         *
         * @return empty {@link LoadInfo}
         * @deprecated No 'history' information available. Use the DataLoadedListener for SUCCESS/FAILURE handling.
         */
        @Deprecated
        public static synchronized LoadInfo getLastLoadInfo() {
            // Always a new, empty object. The load methods keep no record of earlier loads.
            return new LoadInfo();
        }

        /**
         * Loads all objects of the given {@link RootVenue} managed via the Backspin backend.
         *
         * Running scan, positioning and notification modules are stopped before and restarted afterwards.
         * If the cache interval is not 0 and the data of the {@link RootVenue} is already cached, the cached data is used.
         * Without a {@link RootVenue} nothing is loaded, but an exception is thrown if no {@link RootVenue} is loaded yet.
         *
         * @param loadOnly                  not used
         * @param rootVenue                 is the {@link RootVenue} for which the data is to be loaded
         * @param cacheIntervalMilliseconds 0 forces loading from the backend
         * @param loadingConfig             not used
         * @param dataLoadedListener        is called with the result
         */
        private static synchronized void load(Class loadOnly, final RootVenue rootVenue,
                                              final long cacheIntervalMilliseconds, @Nullable LoadingConfig loadingConfig,
                                              @NonNull final DataLoadedListener dataLoadedListener) {
            // Every load overload ends up here. This is the one place where modules are stopped
            // and restarted around a data change.
            throwNotInitializedExceptionIfNecessary();

            // The no-root-venue overloads pass null on purpose. If no root venue is current, this
            // throws NoRootVenueLoadedException. Otherwise the method returns without loading
            // anything and without calling the listener, so a caller waiting for onSuccess or
            // onError gets no callback.
            if (rootVenue == null) {
                throwNoRootVenueLoadedExceptionIfNecessary();
                return;
            }

            // The running state is recorded before anything is stopped. Only the modules that were
            // running get restarted, so a module the app had stopped stays stopped after a load.
            final boolean scanningWasStarted = Scan.isStarted();
            final boolean positioningWasStarted = Position.isStarted();
            final boolean notifyingWasStarted = Notification.isStarted();
            stopModules(scanningWasStarted, positioningWasStarted, notifyingWasStarted);

            // The interval is only compared with 0. It is never compared with the age of the
            // cache. For example, 60000 behaves exactly like 1: cached data is used whenever it
            // exists, and it is fetched only when missing.
            boolean clearBeforeLoading = cacheIntervalMilliseconds == 0;
            // The data is fetched when a refresh is forced or when nothing is cached for this root
            // venue's own scope id.
            if (clearBeforeLoading || !sDataModule.rootScopeDataExists(rootVenue.getOwnScopeId())) {
                sDataModule.updateRootVenueData(rootVenue, new UseCase.UseCaseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        // The root venue becomes current only after its data was stored.
                        // restartModules below reads it to build the navigation graph and feed the
                        // modules.
                        sCurrentRootVenue = rootVenue;
                        restartModules(scanningWasStarted, positioningWasStarted, notifyingWasStarted);

                        dataLoadedListener.onSuccess();
                    }

                    @Override
                    public void onError(@NonNull DataError dataError) {
                        // On failure, sCurrentRootVenue keeps its previous value. The modules
                        // stopped above are restarted with it, if there is one.
                        if (sCurrentRootVenue != null) {
                            restartModules(scanningWasStarted, positioningWasStarted, notifyingWasStarted);
                        }
                        dataLoadedListener.onError(dataError);
                    }
                });
            }else{
                // Cache hit: the switch and the restart happen right away on the calling thread,
                // and onSuccess is called before this method returns.
                sCurrentRootVenue = rootVenue;
                restartModules(scanningWasStarted, positioningWasStarted, notifyingWasStarted);

                dataLoadedListener.onSuccess();
            }
        }

        /**
         * Loads all objects of the given {@link RootVenue} managed via the Backspin backend,
         * unless the cache interval is not 0 and its data is already cached.
         *
         * @see #load(RootVenue, boolean, DataLoadedListener)
         *
         * @param rootVenue                 is the {@link RootVenue} for which the data is to be loaded
         * @param cacheIntervalMilliseconds 0 forces loading from the backend
         * @param loadingConfig             not used
         * @param dataLoadedListener        is called with the result
         */
        public static synchronized void load(@NonNull final RootVenue rootVenue,
                                             final long cacheIntervalMilliseconds, @Nullable LoadingConfig loadingConfig,
                                             @NonNull final DataLoadedListener dataLoadedListener) {
            throwNotInitializedExceptionIfNecessary();

            // Passing null as loadOnly has no effect, because the private load never reads that
            // parameter.
            load(null, rootVenue, cacheIntervalMilliseconds, loadingConfig, dataLoadedListener);
        }

        /**
         * Loads all objects of the given {@link RootVenue} managed via the Backspin backend,
         * using the configured cache interval unless <code>forceRefresh</code> is true.
         *
         * @param rootVenue                 is the {@link RootVenue} for which the data is to be loaded
         * @param forceRefresh              force reload the data from the backend regardless of the configured cache time.
         * @param loadingConfig             not used
         * @param dataLoadedListener        is called with the result
         */
        public static synchronized void load(@NonNull final RootVenue rootVenue, boolean forceRefresh, @Nullable LoadingConfig loadingConfig,
                                             @NonNull final DataLoadedListener dataLoadedListener) {
            throwNotInitializedExceptionIfNecessary();

            // forceRefresh maps to an interval of 0. Otherwise the configured interval is used,
            // and per the private load any non-zero value means the cache wins whenever it exists.
            load(rootVenue, (forceRefresh) ? 0 : sConnectionConfig.getUseCacheIntervalMillis(), loadingConfig, dataLoadedListener);
        }

        /**
         * Loads all objects of the given {@link RootVenue} managed via the Backspin backend,
         * using the configured cache interval.
         *
         * @param rootVenue     is the {@link RootVenue} for which the data is to be loaded
         * @param loadingConfig not used
         * @param dataLoadedListener   is called with the result
         */
        public static synchronized void load(@NonNull final RootVenue rootVenue,
                                             @Nullable LoadingConfig loadingConfig,
                                             @NonNull final DataLoadedListener dataLoadedListener) {
            throwNotInitializedExceptionIfNecessary();
            load(rootVenue, false, loadingConfig, dataLoadedListener);
        }

        /**
         * Loads all objects of the given {@link RootVenue} managed via the Backspin backend,
         * unless the cache interval is not 0 and its data is already cached.
         *
         * @param rootVenue                 is the {@link RootVenue} for which the data is to be loaded
         * @param cacheIntervalMilliseconds 0 forces loading from the backend
         * @param dataLoadedListener        is called with the result
         */
        public static synchronized void load(@NonNull final RootVenue rootVenue,
                                             final long cacheIntervalMilliseconds,
                                             @NonNull final DataLoadedListener dataLoadedListener) {
            throwNotInitializedExceptionIfNecessary();

            load(rootVenue, cacheIntervalMilliseconds, (LoadingConfig) null, dataLoadedListener);
        }

        /**
         * Loads all objects of the given {@link RootVenue} managed via the Backspin backend,
         * using the configured cache interval unless <code>forceRefresh</code> is true.
         *
         * @param rootVenue    is the {@link RootVenue} for which the data is to be loaded
         * @param forceRefresh force reload the data from the backend regardless of the configured cache time.
         * @param dataLoadedListener  is called with the result
         */
        public static synchronized void load(@NonNull final RootVenue rootVenue,
                                             boolean forceRefresh,
                                             @NonNull final DataLoadedListener dataLoadedListener) {
            throwNotInitializedExceptionIfNecessary();

            load(rootVenue, forceRefresh, (LoadingConfig) null, dataLoadedListener);
        }

        /**
         * Loads all objects of the given {@link RootVenue} managed via the Backspin backend,
         * using the configured cache interval.
         *
         * @param rootVenue is the {@link RootVenue} for which the data is to be loaded
         * @param dataLoadedListener   is called with the result
         */
        public static synchronized void load(@NonNull final RootVenue rootVenue, @NonNull final DataLoadedListener dataLoadedListener) {
            throwNotInitializedExceptionIfNecessary();

            load(rootVenue, (LoadingConfig) null, dataLoadedListener);
        }

        /**
         * Force loads the data of the given {@link RootVenue} from the backend.
         *
         * @param rootVenue is the {@link RootVenue} for which the data is to be loaded
         * @param dataLoadedListener           is called with the result
         */
        public static synchronized void loadBeacons(@NonNull final RootVenue rootVenue, @NonNull final DataLoadedListener dataLoadedListener) {
            // The type argument is not used by the private load. This reloads the whole root venue
            // from the backend, not just its beacons. Interval 0 forces the fetch.
            load(Beacon.class, rootVenue, 0, null, dataLoadedListener);
        }

        /**
         * Calls {@link #loadBeacons(RootVenue, DataLoadedListener)} without a {@link RootVenue}, which loads nothing
         * and only throws if no {@link RootVenue} is loaded.
         *
         * @param dataLoadedListener the listener
         */
        public static synchronized void loadBeacons(@NonNull final DataLoadedListener dataLoadedListener) {
            // Ends up in the null branch of the private load: it throws if no root venue is
            // current and otherwise returns without calling the listener.
            loadBeacons(null, dataLoadedListener);
        }

        /**
         * Force loads the data of the given {@link RootVenue} from the backend.
         *
         * @param dataLoadedListener       is called with the result
         * @see #loadLevels(DataLoadedListener)
         */
        public static synchronized void loadLevels(@NonNull final RootVenue rootVenue, @NonNull final DataLoadedListener dataLoadedListener) {
            // Like loadBeacons, this reloads the whole root venue, because the type argument is
            // not used.
            load(Level.class, rootVenue, 0, null, dataLoadedListener);
        }

        /**
         * Calls {@link #loadLevels(RootVenue, DataLoadedListener)} without a {@link RootVenue}, which loads nothing
         * and only throws if no {@link RootVenue} is loaded.
         */
        public static synchronized void loadLevels(@NonNull final DataLoadedListener dataLoadedListener) {
            loadLevels(null, dataLoadedListener);
        }

        /**
         * Force loads the data of the given {@link RootVenue} from the backend.
         *
         * @param dataLoadedListener         is called with the result
         * @see #loadNavigationGraphs(DataLoadedListener)
         */
        public static synchronized void loadNavigationGraphs(@NonNull final RootVenue rootVenue, @NonNull final DataLoadedListener dataLoadedListener) {
            load(NavigationGraph.class, rootVenue, 0, null, dataLoadedListener);
        }

        /**
         * Calls {@link #loadNavigationGraphs(RootVenue, DataLoadedListener)} without a {@link RootVenue}, which loads nothing
         * and only throws if no {@link RootVenue} is loaded.
         */
        public static synchronized void loadNavigationGraphs(@NonNull final DataLoadedListener dataLoadedListener) {
            loadNavigationGraphs(null, dataLoadedListener);
        }

        /**
         * Force loads the data of the given {@link RootVenue} from the backend.
         *
         * @param dataLoadedListener is called with the result
         * @see #loadNotificationConfigs(DataLoadedListener)
         */
        public static synchronized void loadNotificationConfigs(@NonNull final RootVenue rootVenue, @NonNull final DataLoadedListener dataLoadedListener) {
            load(NotificationConfig.class, rootVenue, 0, null, dataLoadedListener);
        }

        /**
         * Calls {@link #loadNotificationConfigs(RootVenue, DataLoadedListener)} without a {@link RootVenue}, which loads nothing
         * and only throws if no {@link RootVenue} is loaded.
         *
         * @param dataLoadedListener the listener
         */
        public static synchronized void loadNotificationConfigs(@NonNull final DataLoadedListener dataLoadedListener) {
            loadNotificationConfigs(null, dataLoadedListener);
        }

        /**
         * Force loads the data of the given {@link RootVenue} from the backend.
         *
         * @param dataLoadedListener    is called with the result
         * @see #loadVenueCategories(DataLoadedListener)
         */
        public static synchronized void loadVenueCategories(@NonNull final RootVenue rootVenue, @NonNull final DataLoadedListener dataLoadedListener) {
            load(VenueCategory.class, rootVenue, 0, null, dataLoadedListener);
        }

        /**
         * Calls {@link #loadVenueCategories(RootVenue, DataLoadedListener)} without a {@link RootVenue}, which loads nothing
         * and only throws if no {@link RootVenue} is loaded.
         */
        public static synchronized void loadVenueCategories(@NonNull final DataLoadedListener dataLoadedListener) {
            loadVenueCategories(null, dataLoadedListener);
        }

        /**
         * Force loads the data of the given {@link RootVenue} from the backend.
         *
         * @param dataLoadedListener is called with the result
         * @see #loadVenues(DataLoadedListener)
         */
        public static synchronized void loadVenues(@NonNull final RootVenue rootVenue, @NonNull final DataLoadedListener dataLoadedListener) {
            load(Venue.class, rootVenue, 0, null, dataLoadedListener);
        }

        /**
         * Calls {@link #loadVenues(RootVenue, DataLoadedListener)} without a {@link RootVenue}, which loads nothing
         * and only throws if no {@link RootVenue} is loaded.
         */
        public static synchronized void loadVenues(@NonNull final DataLoadedListener dataLoadedListener) {
            loadVenues(null, dataLoadedListener);
        }

        /**
         * Force loads the data of the given {@link RootVenue} from the backend.
         *
         * @param dataLoadedListener is called with the result
         * @see #loadVenueOffers(DataLoadedListener)
         */
        public static synchronized void loadVenueOffers(@NonNull final RootVenue rootVenue, @NonNull final DataLoadedListener dataLoadedListener) {
            load(VenueOffer.class, rootVenue, 0, null, dataLoadedListener);
        }

        /**
         * Calls {@link #loadVenueOffers(RootVenue, DataLoadedListener)} without a {@link RootVenue}, which loads nothing
         * and only throws if no {@link RootVenue} is loaded.
         */
        public static synchronized void loadVenueOffers(@NonNull final DataLoadedListener dataLoadedListener) {
            loadVenueOffers(null, dataLoadedListener);
        }
        
        /**
         * Force loads the data of the given {@link RootVenue} from the backend.
         *
         * @param dataLoadedListener is called with the result
         * @see #loadCoupons(DataLoadedListener)
         */
        public static synchronized void loadCoupons(@NonNull final RootVenue rootVenue, @NonNull final DataLoadedListener dataLoadedListener) {
            load(Coupon.class, rootVenue, 0, null, dataLoadedListener);
        }

        /**
         * Calls {@link #loadCoupons(RootVenue, DataLoadedListener)} without a {@link RootVenue}, which loads nothing
         * and only throws if no {@link RootVenue} is loaded.
         */
        public static synchronized void loadCoupons(@NonNull final DataLoadedListener dataLoadedListener) {
            loadCoupons(null, dataLoadedListener);
        }
        
        /**
         * Force loads the data of the given {@link RootVenue} from the backend.
         *
         * @param rootVenue is the {@link RootVenue} for which the data is to be loaded
         * @param dataLoadedListener is called with the result
         * @see #loadCouponCategories(DataLoadedListener)
         */
        public static synchronized void loadCouponCategories(@NonNull final RootVenue rootVenue, @NonNull final DataLoadedListener dataLoadedListener) {
            load(CouponCategory.class, rootVenue, 0, null, dataLoadedListener);
        }

        /**
         * Calls {@link #loadCouponCategories(RootVenue, DataLoadedListener)} without a {@link RootVenue}, which loads nothing
         * and only throws if no {@link RootVenue} is loaded.
         */
        public static synchronized void loadCouponCategories(@NonNull final DataLoadedListener dataLoadedListener) {
            loadCouponCategories(null, dataLoadedListener);
        }

        /**
         * Loads the data of the current {@link RootVenue}, unless the cache interval is not 0 and its data is already cached.
         *
         * Throws a {@link NoRootVenueLoadedException} if no {@link RootVenue} is loaded.
         *
         * @param cacheIntervalMilliseconds 0 forces loading from the backend
         * @param dataLoadedListener           is called with the result
         * @see #load(RootVenue, boolean, DataLoadedListener)
         */
        public static synchronized void reload(long cacheIntervalMilliseconds, @NonNull final DataLoadedListener dataLoadedListener) {
            throwNotInitializedExceptionIfNecessary();

            // Reload always targets the root venue that is current right now. A different root
            // venue has to go through Data.load.
            RootVenue rootVenue = getCurrentRootVenue();
            if (rootVenue == null) {
                throw new NoRootVenueLoadedException();
            }
            load(rootVenue, cacheIntervalMilliseconds, dataLoadedListener);
        }

        /**
         * Loads the data of the current {@link RootVenue}
         * if <code>forceRefresh</code> is true or the configured cache interval is out of date.
         *
         * @param forceRefresh   ignore cache and force reload from backend.
         * @param dataLoadedListener is called with the result
         * @see #reload(long, DataLoadedListener)
         */
        public static synchronized void reload(boolean forceRefresh, @NonNull final DataLoadedListener dataLoadedListener) {
            throwNotInitializedExceptionIfNecessary();

            // true maps to interval 0, which forces a fetch. false maps to the configured
            // interval, which means the cache is used whenever it exists.
            reload(forceRefresh ? 0 : sConnectionConfig.getUseCacheIntervalMillis(), dataLoadedListener);
        }

        /**
         * Force reloads the data of the current {@link RootVenue} from the backend.
         *
         * @see #reload(boolean, DataLoadedListener)
         */
        public static synchronized void reload(@NonNull final DataLoadedListener dataLoadedListener) {
            throwNotInitializedExceptionIfNecessary();

            reload(true, dataLoadedListener);
        }

        /**
         * Returns true is the data for the given {@link RootVenue} is already loaded.
         *
         * @param scopeId   -the scopeId of the {@link RootVenue}
         */
        public static boolean isCached(int scopeId) {
            throwNotInitializedExceptionIfNecessary();

            // Checks whether anything is stored for the scope id. It says nothing about how old
            // the data is.
            return sDataModule.rootScopeDataExists(scopeId);
        }

        /**
         * Returns true is the data for the given {@link RootVenue} is already loaded.
         *
         * @param rootVenue -a {@link RootVenue}
         */
        public static boolean isCached(@NonNull RootVenue rootVenue) {
            return isCached(rootVenue.getOwnScopeId());
        }

        /**
         * @return the {@link RootVenue} previously set via {@link #load(RootVenue, long, DataLoadedListener)}
         * or {@link #reload(long, DataLoadedListener)}.
         *
         * @see #getRootVenue(int)
         * @see #getRootVenues()
         */
        @Nullable
        public static RootVenue getCurrentRootVenue() {
            throwNotInitializedExceptionIfNecessary();

            return sCurrentRootVenue;
        }

        /**
         * @return a list of RootVenues for which data was cached
         *
         * @see #getRootVenue(int)
         */
        @NonNull
        public static List<RootVenue> getRootVenues() {
            throwNotInitializedExceptionIfNecessary();

            // The root venue list comes synchronously from local storage. It holds only root
            // venues that have already been fetched into this data module.
            return EntityModelMappingKt.toModel(sDataModule.getRootVenues(), sDataModule.getConfig().getServerUrl());
        }

        /**
         * Loads the RootVenues and passes them to the given listener.
         *
         * @see #getRootVenue(int)
         */
        public static void getRootVenues(final DataLoadedResultListener<List<RootVenue>> dataResultListener) {
            // Unlike the synchronous overload, this one does not check for initialization first,
            // so it needs sDataModule to be set. Empty results are passed on as success, unlike in
            // init().
            sDataModule.getRootVenues(false, new UseCase.UseCaseCallback<GetRootVenues.ResponseValue>() {
                @Override
                public void onSuccess(GetRootVenues.ResponseValue response) {
                    List<RootVenue> rootVenues = EntityModelMappingKt.toModel(response.getRootVenues(), sDataModule.getConfig().getServerUrl());

                    dataResultListener.onSuccess(rootVenues);
                }

                @Override
                public void onError(@NonNull DataError error) {
                    dataResultListener.onError(error);
                }
            });
        }

        /**
         * @return returns a {@link RootVenue} with the given <code>scopeId</code>
         *
         * @see #getRootVenues()
         */
        @Nullable
        public static RootVenue getRootVenue(int scopeId) {
            throwNotInitializedExceptionIfNecessary();

            // A linear search over freshly mapped models on every call. Returns null when no
            // cached root venue has this own scope id.
            for (RootVenue rootVenue : getRootVenues()) {
                if (rootVenue.getOwnScopeId() == scopeId) {
                    return rootVenue;
                }
            }

            return null;
        }

        /**
         * @return a list of {@link Beacon} entries for the {@link RootVenue} set via {@link #getCurrentRootVenue()}
         *
         * @see #getBeacons(int)
         */
        @NonNull
        public static List<Beacon> getBeacons() {
            throwNoRootVenueLoadedExceptionIfNecessary();

            // Reads the beacons of the current root venue's own scope. The overload below takes
            // any scope id but still requires a current root venue.
            Beacons beaconEntityList = sDataModule.getBeacons(sCurrentRootVenue.getOwnScopeId());
            return EntityModelMappingKt.toModel(beaconEntityList);
        }

        /**
         * @return a list of {@link Beacon} entries for the {@link RootVenue} with the given <code>scopeId</code>.
         *
         * @see #getBeacons()
         * @see #getRootVenue(int)
         */
        @NonNull
        public static List<Beacon> getBeacons(int scopeId) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            Beacons beaconEntityList = sDataModule.getBeacons(scopeId);
            return EntityModelMappingKt.toModel(beaconEntityList);
        }

        /**
         * @return the {@link Beacon} that correspond to the Source Id (APIs own id)
         */
        @Nullable
        public static Beacon getBeacon(int id) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            // The lookup is by id only. It is not restricted to the current root venue.
            BeaconEntity beacon = sDataModule.getBeaconById(id);
            if (beacon == null) {
                return null;
            }
            return EntityModelMappingKt.toModel(beacon);
        }

        /**
         * @return the {@link Venue} elements saved in the current {@link RootVenue}
         *
         * @see #getVenue(int)
         */
        @NonNull
        public static List<Venue> getVenues() {
            throwNoRootVenueLoadedExceptionIfNecessary();

            Venues venueEntities = sDataModule.getVenues(sCurrentRootVenue.getOwnScopeId());
            List<Venue> venues = EntityModelMappingKt.toModel(venueEntities, sDataModule.getConfig().getServerUrl());
            // The mapped venues come back unlinked. fillVenues attaches categories, levels, offers
            // and coupons from the same scope.
            fillVenues(sCurrentRootVenue.getOwnScopeId(), venues);
            return venues;
        }

        /**
         * @return a list of {@link Venue}s for the {@link RootVenue} scope with the given <code>scopeId</code>.
         *
         * @see #getVenues()
         */
        @NonNull
        public static List<Venue> getVenues(int scopeId) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            Venues venueEntities = sDataModule.getVenues(scopeId);
            List<Venue> venues = EntityModelMappingKt.toModel(venueEntities, sDataModule.getConfig().getServerUrl());
            fillVenues(scopeId, venues);
            return venues;
        }

        /**
         * @param search the value to look for. Look at {@link Venue}
         * @return a search {@link Venue} result list for the searched value
         *
         * @see #getVenues()
         */
        @NonNull
        public static List<Venue> getVenues(@NonNull String search) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            Venues venueEntities = sDataModule.getVenues(sCurrentRootVenue.getOwnScopeId(), search);
            List<Venue> venues = EntityModelMappingKt.toModel(venueEntities, sDataModule.getConfig().getServerUrl());
            fillVenues(sCurrentRootVenue.getOwnScopeId(), venues);
            return venues;
        }

        /**
         * @param scopeId    -the scopeId for {@link Venue}s
         * @param search     the value to look for. Look at {@link Venue}
         * @return a search {@link Venue} result list for the searched value
         *
         * @see #getVenues()
         * @see #getVenues(int)
         */
        @NonNull
        public static List<Venue> getVenues(int scopeId, @NonNull String search) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            Venues venueEntities = sDataModule.getVenues(scopeId, search);
            List<Venue> venues = EntityModelMappingKt.toModel(venueEntities, sDataModule.getConfig().getServerUrl());
            fillVenues(scopeId, venues);
            return venues;
        }

        /**
         * Returns the venue with the given id from the data loaded via {@link #load(RootVenue, long, DataLoadedListener)}.
         *
         * @see #getVenues(String)
         */
        @Nullable
        public static Venue getVenue(int id) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            VenueEntity venue = sDataModule.getVenueById(id);
            if (venue == null) {
                return null;
            }
            Venue model = EntityModelMappingKt.toModel(venue, sDataModule.getConfig().getServerUrl());
            // The scope is taken from the venue itself rather than from the current root venue, so
            // links come from the venue's own scope.
            fillVenues(model.getScopeId(), Collections.singletonList(model));
            return model;
        }

        /**
         * Loads all categories, levels, offers and coupons of the scope once, then links them in
         * memory. Each call builds new model objects, so objects returned by different calls are
         * not the same instances.
         */
        private static void fillVenues(int scopeId, List<Venue> venues) {
            List<VenueCategory> categories = EntityModelMappingKt.toModel(sDataModule.getVenueCategories(scopeId), sDataModule.getConfig().getServerUrl());
            List<Level> levels = EntityModelMappingKt.toModel(sDataModule.getLevels(scopeId), sDataModule.getConfig().getServerUrl());
            List<VenueOffer> offers = EntityModelMappingKt.toModel(sDataModule.getVenueOffers(scopeId), sDataModule.getConfig().getServerUrl());
            List<Coupon> coupons = EntityModelMappingKt.toModel(sDataModule.getCoupons(scopeId), sDataModule.getConfig().getServerUrl());
            for (Venue venue : venues) {
                for (VenueCategoryLink venueCategoryLink : venue.getVenueCategoryLinks()) {
                    for (VenueCategory category : categories) {
                        // A venue gains every category whose id matches one of its category links.
                        // Duplicate links add the same category more than once.
                        if (venueCategoryLink.getChildId().equals(category.getId())) {
                            venue.getCategories().add(category);
                        }
                    }
                }
                for (VenueLocation venueLocation : venue.getVenueLocations()) {
                    for (Level level : levels) {
                        // Levels are matched by level number, not by id. If two levels share a
                        // number, the last one in the list wins.
                        if (level.getLevelNumber() == venueLocation.getLevelNumber()) {
                            venueLocation.setLevel(level);
                        }
                    }
                }
                for (VenueOffer offer : offers) {
                    for (VenueOfferLink link : offer.getVenueOfferLinks()) {
                        // Link child ids are strings, so the numeric venue id is turned into a
                        // string before comparing. The offer and the venue are linked both ways.
                        if (String.valueOf(venue.getId()).equals(link.getChildId())) {
                            link.setChild(venue);
                            venue.getOffers().add(offer);
                            offer.getVenues().add(venue);
                        }
                    }
                }
                for (Coupon coupon : coupons) {
                    for (CouponVenueLink link : coupon.getVenueLinks()) {
                        // Without a break, a coupon with two links to the same venue adds that
                        // venue twice. fillCoupons below stops after the first matching link.
                        if (link.getChildId().equals(String.valueOf(venue.getId()))) {
                            link.setChild(venue);
                            coupon.getVenues().add(venue);
                            venue.getCoupons().add(coupon);
                        }
                    }
                }
            }
        }

        /**
         * This is the list of venue-offers, which have been last loaded via {@link #load(RootVenue, long, DataLoadedListener)}, searched or cached.
         *
         * Venue-Offers are supposed to be combined with their corresponding {@link Venue}s.
         *
         * @return a list of {@link VenueOffer} entries for the {@link RootVenue} set via {@link #getCurrentRootVenue()}
         * @see #getVenueOffers(int)
         */
        @NonNull
        public static List<VenueOffer> getVenueOffers() {
            throwNoRootVenueLoadedExceptionIfNecessary();

            VenueOffers offerEntities = sDataModule.getVenueOffers(sCurrentRootVenue.getOwnScopeId());
            List<VenueOffer> offers = EntityModelMappingKt.toModel(offerEntities, sDataModule.getConfig().getServerUrl());
            // Only the offer-to-venue direction is filled here. The attached venues carry no
            // back-links to categories, levels or offers.
            fillVenueOffers(sCurrentRootVenue.getOwnScopeId(), offers);
            return offers;
        }

        /**
         * This is the list of venue-offers, which have been last loaded via {@link #load(RootVenue, long, DataLoadedListener)}, searched or cached.
         *
         * Venue-Offers are supposed to be combined with their corresponding {@link Venue}s.
         *
         * @return a list of {@link VenueOffer} entries for the {@link RootVenue} with the given <code>scopeId</code>
         * @see #getVenueOffers()
         */
        @NonNull
        public static List<VenueOffer> getVenueOffers(int scopeId) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            VenueOffers offerEntities = sDataModule.getVenueOffers(scopeId);
            List<VenueOffer> offers = EntityModelMappingKt.toModel(offerEntities, sDataModule.getConfig().getServerUrl());
            fillVenueOffers(scopeId, offers);
            return offers;
        }

        /**
         * This is the list of venue-offers, which have been last loaded via {@link #load(RootVenue, long, DataLoadedListener)}, searched or cached.
         *
         * Venue-Offers are supposed to be combined with their corresponding {@link Venue}s.
         *
         * @param search the value you want to search for. Look at {@link VenueOffer}
         * @return a search {@link VenueOffer} result list of the current {@link RootVenue} for the searched value
         * @see #getVenueOffers(int)
         */
        @NonNull
        public static List<VenueOffer> getVenueOffers(@NonNull String search) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            VenueOffers offerEntities = sDataModule.getVenueOffers(sCurrentRootVenue.getOwnScopeId(), search);
            List<VenueOffer> offers = EntityModelMappingKt.toModel(offerEntities, sDataModule.getConfig().getServerUrl());
            fillVenueOffers(sCurrentRootVenue.getOwnScopeId(), offers);
            return offers;
        }

        /**
         * This is the list of venue-offers, which have been last loaded via {@link #load(RootVenue, long, DataLoadedListener)}, searched or cached.
         *
         * Venue-Offers are supposed to be combined with their corresponding {@link Venue}s.
         *
         * @param search     the value you want to search for. Look at {@link VenueOffer}
         * @param scopeId    -the scopeId for {@link VenueOffer}s
         * @return a search {@link VenueOffer} result list for the searched <code>value</code>
         * @see #getVenueOffers(int)
         */
        @NonNull
        public static List<VenueOffer> getVenueOffers(int scopeId, @NonNull String search) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            VenueOffers offerEntities = sDataModule.getVenueOffers(scopeId, search);
            List<VenueOffer> offers = EntityModelMappingKt.toModel(offerEntities, sDataModule.getConfig().getServerUrl());
            fillVenueOffers(scopeId, offers);
            return offers;
        }

        /**
         * Returns the venue-offer with the given id from the data loaded via {@link #load(RootVenue, long, DataLoadedListener)}.
         *
         * Venue-Offers are supposed to be combined with their corresponding {@link Venue}s.
         *
         * @param id the id to point at one {@link VenueOffer}
         * @return a {@link VenueOffer} object on success
         */
        @Nullable
        public static VenueOffer getVenueOffer(int id) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            VenueOfferEntity offerEntity = sDataModule.getVenueOfferById(id);
            if (offerEntity == null) {
                return null;
            }
            VenueOffer offer = EntityModelMappingKt.toModel(offerEntity, sDataModule.getConfig().getServerUrl());
            // Links are resolved against the current root venue's scope, not the offer's own
            // scope.
            fillVenueOffers(sCurrentRootVenue.getOwnScopeId(), Collections.singletonList(offer));
            return offer;
        }

        private static void fillVenueOffers(int scopeId, List<VenueOffer> offers) {
            List<Venue> venues = EntityModelMappingKt.toModel(sDataModule.getVenues(scopeId), sDataModule.getConfig().getServerUrl());
            for (VenueOffer offer : offers) {
                for (VenueOfferLink link : offer.getVenueOfferLinks()) {
                    for (Venue venue : venues) {
                        // Link child ids are strings, so the venue id is compared in string form.
                        // Every matching link adds the venue again.
                        if (link.getChildId().equals(String.valueOf(venue.getId()))) {
                            offer.getVenues().add(venue);
                        }
                    }
                }
            }
        }

        /**
         * This is the list of levels, which have been last loaded via {@link #load(RootVenue, long, DataLoadedListener)},
         * searched or cached.
         *
         * @return a list of {@link Level} objects of the {@link RootVenue} set via {@link #getCurrentRootVenue()}
         * @see #getLevels(int)
         */
        @NonNull
        public static List<Level> getLevels() {
            throwNoRootVenueLoadedExceptionIfNecessary();

            // Levels are returned as mapped, with no links filled.
            return EntityModelMappingKt.toModel(sDataModule.getLevels(sCurrentRootVenue.getOwnScopeId()), sDataModule.getConfig().getServerUrl());
        }

        /**
         * This is the list of levels, which have been last loaded via {@link #load(RootVenue, long, DataLoadedListener)},
         * searched or cached.
         *
         * @return a list of {@link Level} objects of the {@link RootVenue} with the given <code>scopeId</code>
         * @see #getLevels()
         */
        @NonNull
        public static List<Level> getLevels(int scopeId) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            return EntityModelMappingKt.toModel(sDataModule.getLevels(scopeId), sDataModule.getConfig().getServerUrl());
        }

        /**
         * Returns the level with the given id from the data loaded via {@link #load(RootVenue, long, DataLoadedListener)}.
         *
         * @param id the id to the {@link Level} to load on success
         * @return the corresponding {@link Level} object that matches your <code>id</code>
         */
        @Nullable
        public static Level getLevel(int id) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            LevelEntity levelEntity = sDataModule.getLevelById(id);
            if (levelEntity == null) {
                return null;
            }
            return EntityModelMappingKt.toModel(levelEntity, sDataModule.getConfig().getServerUrl());
        }

        /**
         * Returns the level with the given number of the current RootVenue set via {@link #getCurrentRootVenue()}.
         *
         * @param levelNumber -the levelNumber to the {@link Level} to load
         * @return the corresponding {@link Level} object that matches your <code>levelNumber</code>
         * @see #getLevel(int)
         */
        @Nullable
        public static Level getLevelByNumber(int levelNumber) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            // Looks the number up only in the current root venue's scope. Returns null when no
            // level there has this number.
            LevelEntity entity = sDataModule.getLevelByNumber(sCurrentRootVenue.getOwnScopeId(), levelNumber);
            if (entity == null) {
                return null;
            }
            return EntityModelMappingKt.toModel(entity, sDataModule.getConfig().getServerUrl());
        }

        /**
         * This is the list of category information, which have been last loaded via {@link #load(RootVenue, long, DataLoadedListener)}, searched or cached.
         *
         * @return a list of {@link VenueCategory} objects of the {@link RootVenue} set via {@link #getCurrentRootVenue()}
         */
        @NonNull
        public static List<VenueCategory> getVenueCategories() {
            throwNoRootVenueLoadedExceptionIfNecessary();

            VenueCategories venueCategoryEntities = sDataModule.getVenueCategories(sCurrentRootVenue.getOwnScopeId());
            List<VenueCategory> venueCategories = EntityModelMappingKt.toModel(venueCategoryEntities, sDataModule.getConfig().getServerUrl());
            fillVenueCategories(sCurrentRootVenue.getOwnScopeId(), venueCategories);
            return venueCategories;
        }

        /**
         * Returns the category with the given id from the data loaded via {@link #load(RootVenue, long, DataLoadedListener)}.
         */
        @Nullable
        public static VenueCategory getVenueCategory(int id) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            VenueCategoryEntity venueCategoryEntity = sDataModule.getVenueCategoryById(id);
            if (venueCategoryEntity == null) {
                return null;
            }
            VenueCategory venueCategory = EntityModelMappingKt.toModel(venueCategoryEntity, sDataModule.getConfig().getServerUrl());
            // The category's own scope id decides which venues get linked to it.
            fillVenueCategories(venueCategory.getScopeId(), Collections.singletonList(venueCategory));
            return venueCategory;
        }

        private static void fillVenueCategories(int scopeId, List<VenueCategory> categories) {
            List<Venue> venues = EntityModelMappingKt.toModel(sDataModule.getVenues(scopeId), sDataModule.getConfig().getServerUrl());
            for (VenueCategory category : categories) {
                for (Venue venue : venues) {
                    for (VenueCategoryLink venueCategoryLink : venue.getVenueCategoryLinks()) {
                        // Both directions are filled, but each venue only carries the categories
                        // in the given list. Requesting a single category links only that one.
                        if (venueCategoryLink.getChildId().equals(category.getId())) {
                            category.getVenues().add(venue);
                            venue.getCategories().add(category);
                        }
                    }
                }
            }
        }

        /**
         * This is the list of notification information, which have been last loaded via {@link #load(RootVenue, long, DataLoadedListener)}, searched or cached.
         *
         * @return a list of {@link NotificationConfig} objects of the {@link RootVenue} set via {@link #getCurrentRootVenue()}
         */
        @NonNull
        public static List<NotificationConfig> getNotificationConfigs() {
            throwNoRootVenueLoadedExceptionIfNecessary();

            NotificationConfigs notificationConfigEntities = sDataModule.getNotificationConfigs(sCurrentRootVenue.getOwnScopeId());
            List<NotificationConfig> notificationConfigs = EntityModelMappingKt.toModel(notificationConfigEntities);
            fillNotificationConfigs(sCurrentRootVenue.getOwnScopeId(), notificationConfigs);
            return notificationConfigs;
        }

        /**
         * This is the list of notification information, which have been last loaded via {@link #load(RootVenue, long, DataLoadedListener)}, searched or cached.
         *
         * @return a list of {@link NotificationConfig} objects of the {@link RootVenue} with the given <code>scopeId</code>
         */
        @NonNull
        public static List<NotificationConfig> getNotificationConfigs(int scopeId) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            NotificationConfigs notificationConfigEntities = sDataModule.getNotificationConfigs(scopeId);
            List<NotificationConfig> notificationConfigs = EntityModelMappingKt.toModel(notificationConfigEntities);
            fillNotificationConfigs(scopeId, notificationConfigs);
            return notificationConfigs;
        }

        /**
         * This is the notification information, which have been last loaded via {@link #load(RootVenue, long, DataLoadedListener)}, searched or cached.
         *
         * @return a {@link NotificationConfig} object on success
         */
        @Nullable
        public static NotificationConfig getNotificationConfig(int id) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            NotificationConfigEntity notificationConfigEntity = sDataModule.getNotificationConfigById(id);
            if (notificationConfigEntity == null) {
                return null;
            }
            NotificationConfig notificationConfig = EntityModelMappingKt.toModel(notificationConfigEntity);
            fillNotificationConfigs(notificationConfig.getScopeId(), Collections.singletonList(notificationConfig));
            return notificationConfig;
        }

        private static void fillNotificationConfigs(int scopeId, List<NotificationConfig> configs) {
            // Skips loading every venue and beacon of the scope when there is nothing to link.
            if (configs.isEmpty()) {
                return;
            }
            List<Venue> venues = EntityModelMappingKt.toModel(sDataModule.getVenues(scopeId), sDataModule.getConfig().getServerUrl());
            List<Beacon> beacons = EntityModelMappingKt.toModel(sDataModule.getBeacons(scopeId));
            for (NotificationConfig notificationConfig : configs) {
                for (NotificationConfigVenueLink link : notificationConfig.getVenueLinks()) {
                    for (Venue venue : venues) {
                        if (String.valueOf(venue.getId()).equals(link.getChildId())) {
                            link.setChild(venue);
                            notificationConfig.getVenues().add(venue);
                        }
                    }
                }
                NotificationConfigVenueOfferLink offerLink = notificationConfig.getOfferLink();
                if (offerLink != null) {
                    // The offer link's child id is parsed as an int. A non-numeric id throws
                    // NumberFormatException out of the getter that called this. The offer is
                    // looked up by id without a scope restriction.
                    VenueOfferEntity venueOfferEntity = sDataModule.getVenueOfferById(Integer.parseInt(offerLink.getChildId()));
                    if (venueOfferEntity != null) {
                        VenueOffer venueOffer = EntityModelMappingKt.toModel(venueOfferEntity, sDataModule.getConfig().getServerUrl());
                        offerLink.setChild(venueOffer);
                        notificationConfig.setVenueOffer(venueOffer);
                    }
                }
                for (NotificationConfigBeaconLink link : notificationConfig.getBeaconLinks()) {
                    for (Beacon beacon : beacons) {
                        // Beacon ids are compared in string form, like the other link child ids.
                        if (String.valueOf(beacon.getId()).equals(link.getChildId())) {
                            link.setChild(beacon);
                            notificationConfig.getBeacons().add(beacon);
                        }
                    }
                }
            }
        }

        /**
         * This is the list of navigation graphs, which have been last loaded via {@link #load(RootVenue, long, DataLoadedListener)}, searched or cached.
         *
         * @return a list of {@link NavigationGraph} objects of the {@link RootVenue} set via {@link #getCurrentRootVenue()}
         * @see #getNavigationGraphs(int)
         */
        @NonNull
        public static List<NavigationGraph> getNavigationGraphs() {
            throwNoRootVenueLoadedExceptionIfNecessary();

            NavigationGraphs navigationGraphEntities = sDataModule.getNavigationGraphs(sCurrentRootVenue.getOwnScopeId());
            List<NavigationGraph> navigationGraphs = EntityModelMappingKt.toModel(navigationGraphEntities);
            fillNavigationGraphs(sCurrentRootVenue.getOwnScopeId(), navigationGraphs);
            return navigationGraphs;
        }

        /**
         * This is the list of navigation graphs, which have been last loaded via {@link #load(RootVenue, long, DataLoadedListener)}, searched or cached.
         *
         * @return a list of {@link NavigationGraph} objects of the {@link RootVenue} with the given <code>scopeId</code>
         * @see #getNavigationGraphs()
         */
        @NonNull
        public static List<NavigationGraph> getNavigationGraphs(int scopeId) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            NavigationGraphs navigationGraphEntities = sDataModule.getNavigationGraphs(scopeId);
            List<NavigationGraph> navigationGraphs = EntityModelMappingKt.toModel(navigationGraphEntities);
            fillNavigationGraphs(scopeId, navigationGraphs);
            return navigationGraphs;
        }


        /**
         * This is the navigation graph, which has been last loaded via {@link #load(RootVenue, long, DataLoadedListener)}, searched or cached.
         *
         * @return a {@link NavigationGraph} object from the graph id
         */
        @Nullable
        public static NavigationGraph getNavigationGraph(int id) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            NavigationGraphEntity navigationGraphEntity = sDataModule.getNavigationGraphById(id);
            if (navigationGraphEntity == null) {
                return null;
            }
            NavigationGraph navigationGraph = EntityModelMappingKt.toModel(navigationGraphEntity);
            // A fixed-size list of one graph. fillNavigationGraphs only reads from it.
            fillNavigationGraphs(sCurrentRootVenue.getOwnScopeId(), Arrays.asList(navigationGraph));
            return navigationGraph;
        }

        private static void fillNavigationGraphs(int scopeId, List<NavigationGraph> graphs) {
            List<Level> levels = EntityModelMappingKt.toModel(sDataModule.getLevels(scopeId), sDataModule.getConfig().getServerUrl());
            for (NavigationGraph navigationGraph : graphs) {
                for (Region region : navigationGraph.getRegions()) {
                    for (Level level : levels) {
                        // Each region's level link gets the level whose id, in string form,
                        // matches the link's child id. Regions without a matching level keep an
                        // empty child.
                        if (String.valueOf(level.getId()).equals(region.getLevelLink().getChildId())) {
                            region.getLevelLink().setChild(level);
                        }
                    }
                }
            }
        }

        /**
         * This is the list of coupons, which have been last loaded via {@link #load(RootVenue, long, DataLoadedListener)},
         * searched or cached.
         *
         * @return a list of {@link Coupon} objects of the {@link RootVenue} set via {@link #getCurrentRootVenue()}
         * @see #getCoupons(int)
         */
        @NonNull
        public static List<Coupon> getCoupons() {
            throwNoRootVenueLoadedExceptionIfNecessary();

            Coupons couponEntities = sDataModule.getCoupons(sCurrentRootVenue.getOwnScopeId());
            List<Coupon> coupons = EntityModelMappingKt.toModel(couponEntities, sDataModule.getConfig().getServerUrl());
            fillCoupons(sCurrentRootVenue.getOwnScopeId(), coupons);
            return coupons;
        }

        /**
         * This is the list of coupons, which have been last loaded via {@link #load(RootVenue, long, DataLoadedListener)},
         * searched or cached.
         *
         * @param scopeId -the scopeId for {@link Coupon}s
         * @return a list of {@link Coupon} objects of the {@link RootVenue} with the given <code>scopeId</code>
         * @see #getCoupons()
         */
        @NonNull
        public static List<Coupon> getCoupons(int scopeId) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            Coupons couponEntities = sDataModule.getCoupons(scopeId);
            List<Coupon> coupons = EntityModelMappingKt.toModel(couponEntities, sDataModule.getConfig().getServerUrl());
            fillCoupons(scopeId, coupons);
            return coupons;
        }

        /**
         * Returns the coupon with the given id from the data loaded via {@link #load(RootVenue, long, DataLoadedListener)}.
         *
         * @param id the id to the {@link Coupon} to load on success
         * @return the corresponding {@link Coupon} object that matches your <code>id</code>
         * @see #getCoupons()
         */
        @Nullable
        public static Coupon getCoupon(int id) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            CouponEntity couponEntity = sDataModule.getCouponById(id);
            if (couponEntity == null) {
                return null;
            }
            Coupon coupon = EntityModelMappingKt.toModel(couponEntity, sDataModule.getConfig().getServerUrl());
            // The scope comes from the entity, so the coupon is linked to venues in its own scope.
            fillCoupons(couponEntity.getScopeId(), Collections.singletonList(coupon));
            return coupon;
        }

        private static void fillCoupons(int scopeId, List<Coupon> coupons) {
            List<Venue> venues = EntityModelMappingKt.toModel(sDataModule.getVenues(scopeId), sDataModule.getConfig().getServerUrl());
            for (Coupon coupon : coupons) {
                for (Venue venue : venues) {
                    for (CouponVenueLink link : coupon.getVenueLinks()) {
                        if (link.getChildId().equals(String.valueOf(venue.getId()))) {
                            link.setChild(venue);
                            coupon.getVenues().add(venue);
                            venue.getCoupons().add(coupon);
                            // Stops after the first matching link, so each venue is added to a
                            // coupon at most once.
                            break;
                        }
                    }
                }
            }
        }

        /**
         * This is the list of coupon-categories, which have been last loaded via {@link #load(RootVenue, long, DataLoadedListener)}, searched or cached.
         *
         * @return a list of {@link CouponCategory} objects of the {@link RootVenue} set via {@link #getCurrentRootVenue()}
         * @see #getCouponCategory(int)
         */
        @NonNull
        public static List<CouponCategory> getCouponCategories() {
            throwNoRootVenueLoadedExceptionIfNecessary();

            CouponCategories categoryEntities = sDataModule.getCouponCategories(sCurrentRootVenue.getOwnScopeId());
            // Coupon categories come back without links.
            List<CouponCategory> coupons = EntityModelMappingKt.toModel(categoryEntities, sDataModule.getConfig().getServerUrl());
            return coupons;
        }

        /**
         * Returns the coupon-category object for passed <code>id</code>
         *
         * @param id the id to the {@link CouponCategory} to load on success
         * @return the corresponding {@link CouponCategory} object that matches your <code>id</code>, else "null"
         * @see #getCouponCategories()
         */
        @Nullable
        public static CouponCategory getCouponCategory(int id) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            CouponCategoryEntity categoryEntity = sDataModule.getCouponCategoryById(id);
            if (categoryEntity == null) {
                return null;
            }
            CouponCategory coupon = EntityModelMappingKt.toModel(categoryEntity, sDataModule.getConfig().getServerUrl());
            return coupon;
        }

        /**
         * Returns an {@link AccountEditor} object containing the current {@link AccountProfile}.
         *
         * Returns null if no account profile is available.
         *
         * @see #getAccountProfile()
         */
        public static AccountEditor createAccountEditor() {
            // Returns null rather than throwing when there is no profile. getAccountProfile logs
            // that case.
            AccountProfile accountProfile = getAccountProfile();
            if (accountProfile == null) {
                return null;
            }
            return new AccountEditor(accountProfile);
        }

        /**
         * Fetch the current {@link AccountProfile}.
         *
         * Returns null if no account profile is available.
         *
         * @see #createAccountEditor()
         */
        @Nullable
        public static AccountProfile getAccountProfile() {
            // No initialization check: this needs sDataModule to be set.
            AccountProfileEntity accountProfileEntity = sDataModule.getAccountProfile();
            if (accountProfileEntity == null) {
                Logger.e("can not edit account profile");
                return null;
            }
            return EntityModelMappingKt.toModel(accountProfileEntity);
        }

        /**
         * Saves all the profile attributes described in {@link AccountProfile} without any feedback.
         *
         * @see #updateAccountProfile(AccountProfile, Callback)
         */
        public static void updateAccountProfile(@NonNull AccountProfile accountProfile) {
            updateAccountProfile(accountProfile, null);
        }

        /**
         * Saves all the profile attributes described in {@link AccountProfile} and reports the result to the optional callback.
         *
         * @see #updateAccountProfile(AccountProfile)
         */
        public static void updateAccountProfile(@NonNull AccountProfile accountProfile, @Nullable final Callback callback) {
            // The profile is converted to an entity and saved by the data module. A null callback
            // means both outcomes are dropped without notice.
            sDataModule.saveAccountProfile(EntityModelMappingKt.toEntity(accountProfile), new UseCase.UseCaseCallback<SaveAccountProfile.ResponseValue>() {
                @Override
                public void onSuccess(SaveAccountProfile.ResponseValue response) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(@NonNull DataError error) {
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            });
        }
 
        /**
         * Create a leaflet feature loading object for the current Root Venue.
         */
        @NonNull
        public static LeafletEditor createLeafletEditor() {
            throwNoRootVenueLoadedExceptionIfNecessary();

            // The editor gets the current scope id when it is created. Later root venue switches
            // do not affect it.
            return new LeafletEditor(getCurrentRootVenue().getOwnScopeId(), sDataModule);
        }

        /**
         * Create a likes feature loading object for the current Root Venue.
         */
        @NonNull
        public static LikeEditor createLikeEditor() {
            throwNoRootVenueLoadedExceptionIfNecessary();

            return new LikeEditor(getCurrentRootVenue().getOwnScopeId(), sDataModule);
        }

        public static int getAccountId() {
            // Reads the app registration result without a null or init check. It needs a completed
            // registration in an initialized SDK.
            return sDataModule.appRegistration.getResult().getAccountId();
        }

        public static int getAppId() {
            return sDataModule.appRegistration.getResult().getAppId();
        }

        /**
         * Called only from load, with the states recorded beforehand.
         */
        private static void stopModules(boolean scanningWasStarted, boolean positioningWasStarted, boolean notifyingWasStarted) {
            if (scanningWasStarted) {
                Scan.stop();
            }
            if (positioningWasStarted) {
                Position.stop();
            }
            if (notifyingWasStarted) {
                Notification.stop();
            }
        }

        private static void restartModules(boolean scanningWasStarted, boolean positioningWasStarted, boolean notifyingWasStarted) {
            // The graph is always regenerated for the new current root venue, even when no module
            // is restarted. sCurrentRootVenue must be set before this call, and every caller sets
            // it first.
            NavigationModule.getInstance().generateGraph(sCurrentRootVenue.getOwnScopeId(), getNavigationGraphs());
            // Scanning resumes only while fine location permission is still granted. Otherwise it
            // stays stopped and nothing is reported.
            if (scanningWasStarted && ActivityCompat.checkSelfPermission(ScanModule.getInstance().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Scan.start();
            }
            if (positioningWasStarted) {
                Position.start();
            }
            if (notifyingWasStarted) {
                Notification.start();
            }
        }
    }

    public static abstract class Sensor {

        /**
         * get the sensor config
         *
         * @return the current sensor config
         */
        public static SensorConfigInternal getConfig() {
            // Only getConfig checks the module. The reader and observer methods below call into
            // SensorModule directly.
            if (SensorModule.getInstance() == null) {
                throw new NotInitializedError("SensorModule");
            }

            return SensorModule.getInstance().getConfig();
        }

        /**
         * Register a new sensor reader
         *
         * @param sensorReader    SensorReader, which will fetch data from the sensor
         * @param <T>             data which you like to read from the sensor
         * @return the sensor returned by the sensor module
         */
        public static <T extends BaseSensor> T registerReader(SensorReader<T> sensorReader) {
            return SensorModule.getInstance().registerReader(sensorReader);
        }

        /**
         * Remove a sensor reader
         *
         * @param sensorReader    SensorReader, which should not be invoked anymore
         */
        public static void unregisterReader(SensorReader sensorReader) {
            SensorModule.getInstance().unregisterReader(sensorReader);
        }

        /**
         * Register a new sensor observer
         *
         * @param sensorObserver  SensorObserver, which will be used to observe the sensor
         * @param <T>             data which is provided by the sensor
         * @return the sensor returned by the sensor module
         */
        public static <T extends BaseSensor> T registerObserver(SensorObserver<T> sensorObserver) {
            return SensorModule.getInstance().registerObserver(sensorObserver);
        }

        /**
         * Remove a sensor observer
         *
         * @param sensorObserver  SensorObserver, which should not be observing anymore
         */
        public static void unregisterObserver(SensorObserver sensorObserver) {
            SensorModule.getInstance().unregisterObserver(sensorObserver);
        }
    }

    public static abstract class Navigation {

        /**
         * This is the entry point to create navigation calculation requests.
         * Use the returned {@link NavigationTask.Builder} to set required request parameters
         *
         * @return Builder instance to configure a new navigation request
         */
        public static NavigationTask.Builder createBuilder() {
            if (NavigationModule.getInstance() == null) {
                throw new NotInitializedError("NavigationModule");
            }

            return new NavigationTask.Builder();
        }

        /**
         * Returns the navigation configuration.
         *
         * @return the navigation configuration
         */
        public static NavigationConfig getConfig() {
            if (NavigationModule.getInstance() == null) {
                throw new NotInitializedError("NavigationModule");
            }

            // The internal config is wrapped each time this is called.
            return new NavigationConfig(NavigationModule.getInstance().getConfig());
        }

        /**
         * Snaps a single position to the navigation graph of the current {@link RootVenue}.
         *
         * @param position the position to be attached to the current navigation graph
         * @return a new position based on the original one but with the location snapped to the navigation path
         */
        @SuppressWarnings("ConstantConditions")
        public static com.brinovo.android.backspin.position.model.Position snapToPath(com.brinovo.android.backspin.position.model.Position position) {
            // getCurrentRootVenue itself throws NotInitializedError when the SDK is not
            // initialized.
            if (Data.getCurrentRootVenue() == null) {
                throw new NoRootVenueLoadedException();
            }
            // Only the coordinates are snapped. The original level, config key, timestamp,
            // accuracy and movement direction are copied unchanged into the new Position.
            IndoorLocation indoorLocation = snapToPath(new IndoorLocation(position.getLatLng(), position.getLevel()));
            return new com.brinovo.android.backspin.position.model.Position(position.getConfigKey(), indoorLocation.getLatLng(), position.getLevel(), position.getTimestamp(), position.getAccuracy(), position.getMovementDirection());
        }

        /**
         * Snaps a single {@link IndoorLocation} object to the navigation graph of the current {@link RootVenue}.
         *
         * @param indoorLocation the position to be attached to the current navigation graph
         * @return the location returned by the navigation module
         */
        public static IndoorLocation snapToPath(IndoorLocation indoorLocation) {
            if (Data.getCurrentRootVenue() == null) {
                throw new NoRootVenueLoadedException();
            }

            return NavigationModule.getInstance().snapToPath(indoorLocation);
        }
    }

    public static abstract class Position {

        /**
         * Returns the position configuration.
         *
         * @return the position configuration
         */
        public static PositionConfigInternal getConfig() {
            if (PositionModule.getInstance() == null) {
                throw new NotInitializedError("PositionModule");
            }

            return PositionModule.getInstance().getConfig();
        }

        /**
         * Starts positioning with the level numbers and the navigation graph regions of the current {@link RootVenue}.
         *
         * @see #stop()
         */
        public static void start() {
            if (PositionModule.getInstance() == null) {
                throw new NotInitializedError("PositionModule");
            }

            // Requires a current root venue: its scope id is read here without a check. The
            // positioning module gets that venue's level numbers plus the regions of all its
            // navigation graphs.
            Levels levels = sDataModule.getLevels(sCurrentRootVenue.getOwnScopeId());
            List<Integer> levelNumbers = new ArrayList<>();
            for (LevelEntity level : levels.getLevels()) {
                levelNumbers.add(level.getLevelNumber());
            }
            List<NavigationGraph> graphs = Data.getNavigationGraphs();
            List<Region> regions = new ArrayList<>();
            for (NavigationGraph graph : graphs) {
                regions.addAll(graph.getRegions());
            }
            PositionModule.getInstance().start(levelNumbers, regions);
        }

        /**
         * Stops the positioning.
         *
         * After the positioning was stopped, it can be started again.
         *
         * @see #start()
         */
        public static void stop() {
            if (PositionModule.getInstance() == null) {
                throw new NotInitializedError("PositionModule");
            }

            PositionModule.getInstance().stop();
        }

        /**
         * Whether the position module is started.
         *
         * @see #start()
         */
        public static boolean isStarted() {
            if (PositionModule.getInstance() == null) {
                throw new NotInitializedError("PositionModule");
            }

            return PositionModule.getInstance().isStarted();
        }

        /**
         * Returns the latest computed position;
         *
         * You want to set a {@link PositionUpdateListener} via {@link #addUpdateListener(PositionUpdateListener)} to get
         * every new position.
         *
         * @see #addUpdateListener(PositionUpdateListener)
         */
        @Nullable
        public static com.brinovo.android.backspin.position.model.Position getLatest() {
            if (PositionModule.getInstance() == null) {
                throw new NotInitializedError("PositionModule");
            }

            return PositionModule.getInstance().getLatestPosition();
        }

        /**
         * Add a new position update listener to be notified for each new position computed.
         *
         * The behavior of the positioning module can be configured via {@link #getConfig()}.
         *
         * The lifecycle of the registered listener is not bound to the object holding the reference, thus you have to take care
         * of cleanup and remove it when leaving the context. See {@link #removeUpdateListener(PositionUpdateListener)}.
         *
         * @param listener the listener implementation to be notified of position updates
         */
        public static void addUpdateListener(PositionUpdateListener listener) {
            if (PositionModule.getInstance() == null) {
                throw new NotInitializedError("PositionModule");
            }

            PositionModule.getInstance().addPositionUpdateListener(listener);
        }

        /**
         * Removes a *previously registered* position update listener.
         *
         * @param listener the listener implementation that should be removed
         */
        public static boolean removeUpdateListener(PositionUpdateListener listener) {
            if (PositionModule.getInstance() == null) {
                throw new NotInitializedError("PositionModule");
            }

            return PositionModule.getInstance().removePositionUpdateListener(listener);
        }
    }

    public static abstract class Proximity {

        /**
         * Create a new {@link ProximityWatcher} object.
         */
        public static ProximityWatcher createWatcher() {
            // A plain constructor with no initialization check. addWatcher is where the module has
            // to exist.
            return new ProximityWatcher();
        }

        /**
         * Register a new {@link ProximityWatcher} to observe proximity events.
         *
         * Please ensure the {@link ProximityWatcher} was properly created with `createWatcher()` method.
         *
         * @see #removeWatcher(ProximityWatcher)
         */
        public static boolean addWatcher(ProximityWatcher proximityWatcher) {
            if (ProximityModule.getInstance() == null) {
                throw new NotInitializedError("ProximityModule");
            }

            return ProximityModule.getInstance().addWatcher(proximityWatcher);
        }

        /**
         * Unregister a {@link ProximityWatcher}
         *
         * @see #addWatcher(ProximityWatcher)
         */
        public static boolean removeWatcher(ProximityWatcher proximityWatcher) {
            if (ProximityModule.getInstance() == null) {
                throw new NotInitializedError("ProximityModule");
            }

            return ProximityModule.getInstance().removeWatcher(proximityWatcher);
        }
    }

    public static abstract class Zone {

        /**
         * Create a new {@link ZoneWatcher} object.
         */
        public static ZoneWatcher createWatcher() {
            return new ZoneWatcher();
        }

        /**
         * Register a new ZoneWatcher to observe zone events.
         *
         * Please ensure the ZoneWatcher was properly created with `createWatcher()` method.
         *
         * @see #removeWatcher(ZoneWatcher)
         */
        public static boolean addWatcher(ZoneWatcher zoneWatcher) {
            if (ZoneModule.getInstance() == null) {
                throw new NotInitializedError("ZoneModule");
            }

            return ZoneModule.getInstance().addWatcher(zoneWatcher);
        }

        /**
         * Unregister a ZoneWatcher
         *
         * @see #addWatcher(ZoneWatcher)
         */
        public static boolean removeWatcher(ZoneWatcher zoneWatcher) {
            if (ZoneModule.getInstance() == null) {
                throw new NotInitializedError("ZoneModule");
            }

            return ZoneModule.getInstance().removeWatcher(zoneWatcher);
        }
    }

    public static abstract class Notification {

        /**
         * Starts the notification module in the background with the notification configs of the current {@link RootVenue}.
         * Nothing is started if the module was destroyed meanwhile.
         *
         * <pre>{@code
           Notification.start();
         * }</pre>
         *
         * Call `stop()` method if your like to disable the notifications.
         *
         * <pre>{@code
         Notification.stop();
         * }</pre>
         *
         * To observe configured notification triggering add a new {@link NotificationListener} using `addListener()`.
         *
         * @see NotificationModule
         */
        public static void start() {
            final NotificationModule notificationModule = NotificationModule.getInstance();
            if (notificationModule == null) {
                throw new NotInitializedError("NotificationModule");
            }

            // The configs are read on a background thread. The module is captured now, so a later
            // re-init does not redirect this task to a new module.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // finish() may have run between scheduling and running. A destroyed module is
                    // not started.
                    if (notificationModule.isDestroyed()) {
                        return;
                    }

                    // Reads the current root venue when the task runs, not when start() was
                    // called.
                    List<NotificationConfig> notificationConfigs = Data.getNotificationConfigs();
                    notificationModule.start(notificationConfigs);
                }
            });
        }

        /**
         * Stops the notification module. After it was stopped, it can be started again.
         *
         * @see #start()
         */
        public static void stop() {
            if (NotificationModule.getInstance() == null) {
                throw new NotInitializedError("NotificationModule");
            }
            NotificationModule.getInstance().stop();
        }

        /**
         * Use this to get an information whether this {@link NotificationModule} was started or not.
         */
        public static boolean isStarted() {
            if (NotificationModule.getInstance() == null) {
                throw new NotInitializedError("NotificationModule");
            }

            return NotificationModule.getInstance().isStarted();
        }

        /**
         * Add a listener to be notified of notification events.
         *
         * @param listener the NotificationListener implementation to be notified of notification updates
         * @see NotificationConfig
         */
        public static void addListener(NotificationListener listener) {
            if (NotificationModule.getInstance() == null) {
                throw new NotInitializedError("NotificationModule");
            }

            NotificationModule.getInstance().addNotificationListener(listener);
        }

        /**
         * Remove a listener of notification events.
         *
         * @param listener the NotificationListener implementation to be removed
         * @see NotificationConfig
         */
        public static boolean removeListener(NotificationListener listener) {
            if (NotificationModule.getInstance() == null) {
                throw new NotInitializedError("NotificationModule");
            }

            return NotificationModule.getInstance().removeNotificationListener(listener);
        }

        /**
         * This will add an access to the low level {@link NotificationListener} by a {@link OnNotificationListener}.
         *
         * @see #addListener(NotificationListener)
         * @deprecated use {@link #addListener(NotificationListener)} instead
         */
        @Deprecated
        public static void addListener(OnNotificationListener listener) {
            if (NotificationModule.getInstance() == null) {
                throw new NotInitializedError("NotificationModule");
            }

            // Wraps the old listener type. removeListener(OnNotificationListener) finds the
            // wrapper again by the identity of the wrapped listener.
            NotificationModule.getInstance().addNotificationListener(new ApiNotificationListener(listener));
        }

        /**
         * This will remove a {@link OnNotificationListener} instead.
         *
         * @see #removeListener(NotificationListener)
         * @deprecated use {@link #removeListener(NotificationListener)} instead
         */
        @Deprecated
        public static boolean removeListener(OnNotificationListener listener) {
            if (NotificationModule.getInstance() == null) {
                throw new NotInitializedError("NotificationModule");
            }

            for (NotificationListener notificationListener : NotificationModule.getInstance().getNotificationListeners()) {
                if (notificationListener instanceof ApiNotificationListener) {
                    // Compared by reference. Only the first wrapper holding this listener is
                    // removed, and false means no wrapper was found.
                    if (((ApiNotificationListener) notificationListener).getOldListener() == listener) {
                        return NotificationModule.getInstance().removeNotificationListener(notificationListener);
                    }
                }
            }
            return false;
        }
    }

    public static abstract class Analytics {

        /**
         * Returns the analytics configuration.
         *
         * @return the analytics configuration
         */
        public static AnalyticsConfig getConfig() {
            if (AnalyticsModule.getInstance() == null) {
                throw new NotInitializedError("AnalyticsModule");
            }

            return new AnalyticsConfig(AnalyticsModule.getInstance().getConfig());
        }

        public static AnalyticsEvent createEvent(String eventType) {
            if (AnalyticsModule.getInstance() == null) {
                throw new NotInitializedError("AnalyticsModule");
            }

            // The scope id is null when no root venue is current. Account, app and connection data
            // are read from the data module, so this needs an initialized SDK with a completed
            // registration.
            AnalyticsEvent event =new AnalyticsEvent(
                    eventType,
                    "3.20.17",
                    sCurrentRootVenue != null ? sCurrentRootVenue.getOwnScopeId() : null,
                    sDataModule.getAppRegistration().getResult().getAccountId(),
                    sDataModule.getAppRegistration().getResult().getAccountId(),
                    sDataModule.getAppRegistration().getResult().getAppId(),
                    sDataModule.getConfig().getAuthKey(),
                    sDataModule.getConfig().getBackspinRestUrl(),
                    sDataModule.getConfig().getServerUrl(),
                    sDataModule.getConfig().getLanguage()
            );
            return event;
        }
    }

    public static abstract class Scan {

        /**
         * Access configurations of the scanner
         *
         * @return the configuration
         */
        public static ScanConfig getConfig() {
            if (ScanModule.getInstance() == null) {
                throw new NotInitializedError("ScanModule");
            }

            return new ScanConfig(ScanModule.getInstance().getConfig());
        }

        /**
         * Set the frequency {@link ScanModule#setFrequency} of the scanner.
         *
         * @param frequency {@link ScanFrequency#AUTO}, {@link ScanFrequency#LOW} or {@link ScanFrequency#HIGH}
         */
        public static void setFrequency(ScanFrequency frequency) {
            if (ScanModule.getInstance() == null) {
                throw new NotInitializedError("ScanModule");
            }

            // The enum is mapped to the module's integer codes: AUTO is 0, LOW is 1, HIGH is 2. A
            // null frequency makes the switch throw NullPointerException.
            switch (frequency) {
                case AUTO:
                    ScanModule.getInstance().setFrequency(0);
                    break;

                case LOW:
                    ScanModule.getInstance().setFrequency(1);
                    break;

                case HIGH:
                    ScanModule.getInstance().setFrequency(2);
                    break;

                default:
                    break;
            }
        }

        public static ScanFrequency getFrequency() {
            if (ScanModule.getInstance() == null) {
                throw new NotInitializedError("ScanModule");
            }

            // This mirrors setFrequency. Any code other than 0, 1 or 2 is reported as HIGH.
            switch (ScanModule.getInstance().getScanFrequency()) {
                case 0:
                    return ScanFrequency.AUTO;

                case 1:
                    return ScanFrequency.LOW;

                case 2:
                    return ScanFrequency.HIGH;

                default:
                    return ScanFrequency.HIGH;
            }
        }

        /**
         * Set <code>frequency</code> to {@link ScanFrequency#AUTO} to enable this feature.
         *
         * Creates the automatic background scan for the given application.
         *
         * @param applicationContext in order to ensure, that we do not have a dependency to the foreground activity
         */
        public static void initAutoFrequency(Application applicationContext) {
            // The instance is not kept here. Whatever it registers on the application has to keep
            // it alive.
            new AutoBackgroundScan(applicationContext);
        }

        /**
         * Starts scanning for the beacons of the current {@link RootVenue}.
         *
         * If the device has no bluetooth adapter, only a warning is logged.
         *
         * In order to start the scanner, you use this code (after calling init and load).
         *
         * <pre>{@code
             Scan.start();
         * }</pre>
         *
         * @see #stop()
         */
        @TargetApi(18)
        @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        public static void start() {
            // This also checks initialization. Scanning needs the beacons of the current root
            // venue.
            throwNoRootVenueLoadedExceptionIfNecessary();
            if (ScanModule.getInstance() == null) {
                throw new NotInitializedError("ScanModule");
            }
            // Without bluetooth only a warning is logged. isStarted() then reports whatever the
            // module says, and the caller gets no error.
            if (BluetoothUtil.isBluetoothAvailable()) {
                ScanModule.getInstance().start(
                        Data.getBeacons(),
                        EntityModelMappingKt.toModel(sDataModule.getCryptoV2Keys())
                );
            } else {
                Logger.Scan.w("scan could not be started because the device has no bluetooth adapter");
            }
        }

        /**
         * Sets the given scan <code>frequency</code> and starts the scan module.
         *
         * @see #setFrequency(ScanFrequency)
         * @see #start()
         *
         * @param frequency the frequency of the scan module to configure with
         */
        @TargetApi(18)
        @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        public static void start(ScanFrequency frequency) {
            // The frequency is set even if start() then throws because no root venue is current.
            setFrequency(frequency);

            start();
        }

        /**
         * Stops the scanner. After the scanner was stopped, it can be started again.
         *
         * @see #start()
         */
        public static void stop() {
            if (ScanModule.getInstance() == null) {
                throw new NotInitializedError("ScanModule");
            }

            ScanModule.getInstance().stop();
        }

        /**
         * Whether the scan module is started.
         *
         * @see #start()
         */
        public static boolean isStarted() {
            if (ScanModule.getInstance() == null) {
                throw new NotInitializedError("ScanModule");
            }

            return ScanModule.getInstance().isStarted();
        }

        /**
         * Add a new scan update listener to be called at the next scan result computed.
         *
         * The lifecycle of the registered listener is not bound to the object holding the reference, thus you have to take care
         * of cleanup and remove it when leaving the context. See {@link BackspinSdk.Scan#removeUpdateListener(ScanUpdateListener)}
         *
         * @param listener the listener implementation to be notified of scan updates
         * @see ScanConfig
         * @see Data#getBeacons()
         */
        public static void addUpdateListener(ScanUpdateListener listener) {
            if(ScanModule.getInstance() == null) {
                throw new NotInitializedError("ScanModule");
            }

            ScanModule.getInstance().addScanUpdateListener(listener);
        }

        /**
         * Add a new raw scan update listener to be called at the next possible scan result computed.
         *
         * The lifecycle of the registered listener is not bound to the object holding the reference, thus you have to take care
         * of cleanup and remove it when leaving the context. See {@link BackspinSdk.Scan#removeRawUpdateListener(RawScanUpdateListener)}
         *
         * @see #addUpdateListener(ScanUpdateListener)
         * @param listener the listener implementation to be notified of scan updates
         * @see ScanConfig
         */
        public static void addRawUpdateListener(RawScanUpdateListener listener) {
            if (ScanModule.getInstance() == null) {
                throw new NotInitializedError("ScanModule");
            }

            ScanModule.getInstance().addRawScanUpdateListener(listener);
        }

        /**
         * Removes a *previously registered* scan update listener.
         *
         * @param listener the listener implementation that should be removed
         */
        public static void removeUpdateListener(ScanUpdateListener listener) {
            if (ScanModule.getInstance() == null) {
                throw new NotInitializedError("ScanModule");
            }

            ScanModule.getInstance().removeScanUpdateListener(listener);
        }

        /**
         * Removes a *previously registered* raw scan update listener.
         *
         * @param listener the listener implementation that should be removed
         */
        public static void removeRawUpdateListener(RawScanUpdateListener listener) {
            if (ScanModule.getInstance() == null) {
                throw new NotInitializedError("ScanModule");
            }

            ScanModule.getInstance().removeRawScanUpdateListener(listener);
        }

        /**
         * Starts advertising as a Bluetooth Low Energy peripheral.
         *
         * @param uuid    the advertised beacon uuid
         * @param majorId the advertised beacon major
         * @param minorId the advertised beacon minor
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        public static void startAdvertising(final String uuid, final int majorId, final int minorId) {
            if (ScanModule.getInstance() == null) {
                throw new NotInitializedError("ScanModule");
            }

            ScanModule.getInstance().startAdvertising(uuid, majorId, minorId);
        }

        /**
         * Stops advertising.
         */
        public static void stopAdvertising() {
            if (ScanModule.getInstance() == null) {
                throw new NotInitializedError("ScanModule");
            }

            ScanModule.getInstance().stopAdvertising();
        }

        /**
         * Get the current advertising state.
         *
         * @return true if currently advertising, otherwise false
         */
        public static boolean isAdvertising() {
            if (ScanModule.getInstance() == null) {
                throw new NotInitializedError("ScanModule");
            }

            return ScanModule.getInstance().isAdvertising();
        }

        /**
         * Check if advertising as BLE peripheral is supported.
         *
         * @return true if supported
         */
        public static boolean isAdvertisingSupported() {
            if (ScanModule.getInstance() == null) {
                throw new NotInitializedError("ScanModule");
            }

            return ScanModule.getInstance().isAdvertisingSupported();
        }
    }

    public static abstract class Assets {

        /**
         * This is the configured userToken for this {@link AssetsModule} instance.
         *
         * @see #setUserToken(String)
         */
        @NonNull
        public static String getUserToken() {
            // Checks the assets module first, so the error names it, then runs the general
            // initialization check.
            if (sAssetsModule == null) {
                throw new NotInitializedError("AssetsModule");
            }
            throwNotInitializedExceptionIfNecessary();

            return sAssetsModule.getUserToken();
        }

        /**
         * Set a new userToken for this {@link AssetsModule} instance.
         *
         * @see #getUserToken()
         * @see AssetsModule#setUserToken(String)
         */
        public static void setUserToken(@NonNull String userToken) {
            if (sAssetsModule == null) {
                throw new NotInitializedError("AssetsModule");
            }
            throwNotInitializedExceptionIfNecessary();

            sAssetsModule.setUserToken(userToken);
        }

        /**
         * Fetch all current zones specified by the zone module from the {@link #sDataModule}
         *
         * @return the list of zones
         */
        public static List<com.brinovo.android.backspin.assets.model.Zone> getZones() {
            throwNoRootVenueLoadedExceptionIfNecessary();

            // Asset data is keyed by the root venue's id, not by its own scope id as in Data.
            // Mixing up the two finds nothing.
            return AssetModelMappingKt.toZoneModels(sDataModule.getAssetZones(sCurrentRootVenue.getId()));
        }

        /**
         * Fetch all current assets including their current positioning data from the {@link #sDataModule}.
         *
         * @see #getAssetPositions()
         * @return the list of assets
         */
        public static List<Asset> getAssets() {
            throwNoRootVenueLoadedExceptionIfNecessary();

            List<AssetEntity> assetEntities = sDataModule.getAssets(sCurrentRootVenue.getId());
            List<Asset> assets = AssetModelMappingKt.toAssetModels(assetEntities);
            // The assets module adds positioning data to the mapped assets.
            sAssetsModule.fillAssets(sCurrentRootVenue.getId(), assets);

            return assets;
        }

        /**
         * Fetch a specific asset including its current positioning data from the {@link #sDataModule}.
         *
         * @param externalId the externalId by which to fetch the asset
         * @see #getAssets()
         *
         * @return the asset with your externalId
         */
        public static Asset getAssetByExternalId(String externalId) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            List<AssetEntity> assetEntities = sDataModule.getAssets(sCurrentRootVenue.getId());
            for (AssetEntity assetEntity : assetEntities) {
                // Returns the first asset with an equal external id, or null if none has one.
                if (assetEntity.getExternalId().equals(externalId)) {
                    Asset asset = AssetModelMappingKt.toModel(assetEntity);
                    sAssetsModule.fillAssets(sCurrentRootVenue.getId(), Collections.singletonList(asset));
                    return asset;
                }
            }
            return null;
        }

        /**
         * Fetch assets for a list of external ids including their current positioning data from the {@link #sDataModule}.
         *
         * @param externalIds the list of externalIds by which to fetch the assets
         *
         * @return the list of assets
         */
        public static List<Asset> getAssetsByExternalIds(Collection<String> externalIds) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            List<AssetEntity> assetEntities = sDataModule.getAssets(sCurrentRootVenue.getId());
            List<Asset> assets = new ArrayList<>();
            for (AssetEntity assetEntity : assetEntities) {
                // Membership is checked with the collection's contains. External ids that are not
                // cached are left out, so the result can be shorter than the input.
                if (externalIds.contains(assetEntity.getExternalId())) {
                    assets.add(AssetModelMappingKt.toModel(assetEntity));
                }
            }
            sAssetsModule.fillAssets(sCurrentRootVenue.getId(), assets);

            return assets;
        }

        /**
         * Fetches the positions of all assets.
         *
         * @see #getAssets()
         * @return a list of asset positions
         */
        public static List<AssetPosition> getAssetPositions() {
            throwNoRootVenueLoadedExceptionIfNecessary();

            // getAssets already fills the assets. The second fill runs the same step again on the
            // same list.
            List<Asset> assets = getAssets();
            sAssetsModule.fillAssets(sCurrentRootVenue.getId(), assets);

            List<AssetPosition> assetPositions = new ArrayList<>();
            for (Asset asset : assets) {
                assetPositions.add(asset.getPosition());
            }
            return assetPositions;
        }

        /**
         * Fetches the positions of the assets with the given asset ID's.
         *
         * @see #getAssets()
         * @param assetIds an optional list of asset ID's to filter
         * @return a list of asset positions
         */
        public static List<AssetPosition> getAssetPositions(Collection<String> assetIds) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            // A null or empty filter returns an empty list, not all positions.
            if (assetIds == null || assetIds.isEmpty()) {
                return new ArrayList<>();
            }

            List<Asset> assets = getAssets();
            sAssetsModule.fillAssets(sCurrentRootVenue.getId(), assets);

            List<AssetPosition> assetPositions = new ArrayList<>();
            for (Asset asset : assets) {
                // Matched by asset id, not external id.
                if (assetIds.contains(asset.getId())) {
                    assetPositions.add(asset.getPosition());
                }
            }
            return assetPositions;
        }

        /**
         * Fetches the latest computed position of the asset.
         *
         * @return the latest asset position for a specific asset
         * @param assetId the asset id by which to filter the positions
         */
        public static AssetPosition getAssetPosition(String assetId) {
            // There is no root venue check here, so this needs a current root venue. Returns null
            // when no cached asset has this id.
            List<AssetEntity> assetEntities = sDataModule.getAssets(sCurrentRootVenue.getId());
            for (AssetEntity assetEntity : assetEntities) {
                if (assetEntity.getId().equals(assetId)) {
                    Asset asset = AssetModelMappingKt.toModel(assetEntity);
                    sAssetsModule.fillAssets(sCurrentRootVenue.getId(), Collections.singletonList(asset));
                    return asset.getPosition();
                }
            }
            return null;
        }

        /**
         * Fetches the zone alarms of all assets.
         *
         * @return the list of zone alarms
         */
        public static List<ZoneAlarm> getZoneAlarms() {
            throwNoRootVenueLoadedExceptionIfNecessary();

            List<Asset> assets = getAssets();
            sAssetsModule.fillAssets(sCurrentRootVenue.getId(), assets);

            // Alarms are requested for the ids of every cached asset of the current root venue.
            List<String> assetIds = new ArrayList<>();
            for (Asset asset : assets) {
                assetIds.add(asset.getId());
            }

            List<ZoneAlarm> zoneAlarms = AssetModelMappingKt.toAlarmModels(sDataModule.getZoneAlarms(sCurrentRootVenue.getId(), assetIds));
            // The assets are passed so the alarms can be attached to their asset objects. The
            // filter overload below relies on alarm.getAsset().
            sAssetsModule.fillZoneAlarms(sCurrentRootVenue.getId(), zoneAlarms, assets);

            return zoneAlarms;
        }

        /**
         * Fetches the zone alarms for the specified asset ids.
         *
         * @param assetIds an optional list of asset ID's to filter
         * @return a list of zone alarms of the given assets
         */
        public static List<ZoneAlarm> getZoneAlarms(Collection<String> assetIds) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            // A null or empty filter returns an empty list, not all alarms.
            if (assetIds == null || assetIds.isEmpty()) {
                return new ArrayList<>();
            }

            List<ZoneAlarm> zoneAlarms = new ArrayList<>();
            // All alarms are loaded and filled first, then filtered in memory.
            for (ZoneAlarm alarm : getZoneAlarms()) {
                if (assetIds.contains(alarm.getAsset().getId())) {
                    zoneAlarms.add(alarm);
                }
            }
            return zoneAlarms;
        }

        /**
         * Fetches the zone alerts of the current {@link RootVenue}.
         *
         * @return a list of zone alerts
         */
        public static List<ZoneAlert> getZoneAlerts() {
            throwNoRootVenueLoadedExceptionIfNecessary();

            List<Asset> assets = getAssets();
            sAssetsModule.fillAssets(sCurrentRootVenue.getId(), assets);

            List<ZoneAlert> zoneAlerts = AssetModelMappingKt.toAlertModels(sDataModule.getZoneAlerts(sCurrentRootVenue.getId()));
            sAssetsModule.fillZoneAlerts(sCurrentRootVenue.getId(), zoneAlerts, assets);

            return zoneAlerts;
        }

        /**
         * Fetches the zone alerts for the specified asset ids.
         *
         * @param assetIds a list of asset ID's to filter
         * @return a list of zone alerts
         */
        public static List<ZoneAlert> getZoneAlerts(Collection<String> assetIds) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            List<Asset> assets = getAssets();
            sAssetsModule.fillAssets(sCurrentRootVenue.getId(), assets);

            // The alerts are requested by asset ids only, without the root venue. A null
            // collection throws from the ArrayList constructor.
            List<ZoneAlert> zoneAlerts = AssetModelMappingKt.toAlertModels(sDataModule.getZoneAlerts(new ArrayList<>(assetIds)));
            sAssetsModule.fillZoneAlerts(sCurrentRootVenue.getId(), zoneAlerts, assets);

           return zoneAlerts;
        }

        /**
         * Loads the latest zones from the backend to update the local database.
         *
         * Returns an empty list if no zones were found.
         */
        public static void loadZones(final DataLoadedResultListener<List<com.brinovo.android.backspin.assets.model.Zone>> resultListener) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            // The true flag asks for a fresh load. Both "no zones" errors are reported as an empty
            // success, and every other error is passed on.
            sDataModule.getAssetZones(true, sCurrentRootVenue.getId(), new UseCase.UseCaseCallback<GetZones.ResponseValue>() {
                @Override
                public void onSuccess(GetZones.ResponseValue response) {
                    resultListener.onSuccess(AssetModelMappingKt.toZoneModels(response.getZones()));
                }

                @Override
                public void onError(@NotNull DataError error) {
                    if(error == DataError.EMPTY_REMOTE_ZONES_FOUND || error == DataError.NO_LOCAL_ZONES_FOUND) {
                        resultListener.onSuccess(new ArrayList<>());
                    }else{
                        resultListener.onError(error);
                    }
                }
            });
        }

        /**
         * Loads the latest assets from the backend to update the local database.
         *
         * Returns an empty list if no assets were found.
         */
        public static void loadAssets(final DataLoadedResultListener<List<Asset>> resultListener) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            // Same empty-result mapping as loadZones, using the asset error codes.
            sDataModule.getAssets(true, sCurrentRootVenue.getId(), new UseCase.UseCaseCallback<GetAssets.ResponseValue>() {
                @Override
                public void onSuccess(GetAssets.ResponseValue response) {
                    resultListener.onSuccess(AssetModelMappingKt.toAssetModels(response.getAssets()));
                }

                @Override
                public void onError(@NotNull DataError error) {
                    if(error == DataError.EMPTY_REMOTE_ASSETS_FOUND || error == DataError.NO_LOCAL_ASSETS_FOUND) {
                        resultListener.onSuccess(new ArrayList<>());
                    }else{
                        resultListener.onError(error);
                    }
                }
            });
        }

        /**
         * Loads the latest assets from the backend to update the local database based on the external ids.
         *
         * Returns an empty list if no assets were found.
         *
         * @param externalIds the external ids by which to fetch the assets
         */
        public static void loadAssetsByExternalId(Collection<String> externalIds, final DataLoadedResultListener<List<Asset>> resultListener) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            // The external ids are copied into a list for the data layer. A null collection throws
            // here.
            sDataModule.getAssets(true, sCurrentRootVenue.getId(), new ArrayList<>(externalIds), new UseCase.UseCaseCallback<GetAssets.ResponseValue>() {
                @Override
                public void onSuccess(GetAssets.ResponseValue response) {
                    resultListener.onSuccess(AssetModelMappingKt.toAssetModels(response.getAssets()));
                }

                @Override
                public void onError(@NotNull DataError error) {
                    if(error == DataError.EMPTY_REMOTE_ASSETS_FOUND || error == DataError.NO_LOCAL_ASSETS_FOUND) {
                        resultListener.onSuccess(new ArrayList<>());
                    }else{
                        resultListener.onError(error);
                    }
                }
            });
        }

        /**
         * Loads the latest positions of all assets.
         *
         * @param resultListener of the resulting positions
         */
        public static void loadPositions(final DataLoadedResultListener<List<AssetPosition>> resultListener) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            // Unlike loadAssets, "no assets" errors are passed on as errors here, not as an empty
            // list.
            sDataModule.getAssets(true, sCurrentRootVenue.getId(), new UseCase.UseCaseCallback<GetAssets.ResponseValue>() {
                @Override
                public void onSuccess(GetAssets.ResponseValue response) {
                    List<AssetPosition> positions = new ArrayList<>();
                    // The positions are taken straight from the mapped assets. No fillAssets step
                    // runs before they are read.
                    for (Asset asset : AssetModelMappingKt.toAssetModels(response.getAssets())) {
                        positions.add(asset.getPosition());
                    }
                    resultListener.onSuccess(positions);
                }

                @Override
                public void onError(@NotNull DataError error) {
                    resultListener.onError(error);
                }
            });
        }

        /**
         * Loads the latest positions of the given assets.
         *
         * @param assetIds a list of asset ID's to filter
         * @param resultListener of the resulting positions
         */
        public static void loadPositions(Collection<String> assetIds, final DataLoadedResultListener<List<AssetPosition>> resultListener) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            sDataModule.getAssets(true, sCurrentRootVenue.getId(), new ArrayList<>(assetIds), new UseCase.UseCaseCallback<GetAssets.ResponseValue>() {
                @Override
                public void onSuccess(GetAssets.ResponseValue response) {
                    List<AssetPosition> positions = new ArrayList<>();
                    for (Asset asset : AssetModelMappingKt.toAssetModels(response.getAssets())) {
                        positions.add(asset.getPosition());
                    }
                    resultListener.onSuccess(positions);
                }

                @Override
                public void onError(@NotNull DataError error) {
                    resultListener.onError(error);
                }
            });
        }

        /**
         * Loads the latest zone alarms.
         *
         * Returns an empty list if no zone alarms were found.
         *
         * @param resultListener of the resulting zone alarms
         */
        public static void loadZoneAlarms(final DataLoadedResultListener<List<ZoneAlarm>> resultListener) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            sDataModule.getZoneAlarms(true, sCurrentRootVenue.getId(), new UseCase.UseCaseCallback<GetZoneAlarms.ResponseValue>() {
                @Override
                public void onSuccess(GetZoneAlarms.ResponseValue response) {
                    resultListener.onSuccess(AssetModelMappingKt.toAlarmModels(response.getAlarms()));
                }

                @Override
                public void onError(@NotNull DataError error) {
                    // Both "no alarms" errors become an empty success.
                    if(error == DataError.EMPTY_REMOTE_ZONES_ALARMS_FOUND || error == DataError.NO_LOCAL_ZONE_ALARMS_FOUND) {
                        resultListener.onSuccess(new ArrayList<>());
                    }else{
                        resultListener.onError(error);
                    }
                }
            });
        }

        /**
         * Loads the latest zone alarms of the given assets.
         *
         * Returns an empty list if no zone alarms were found.
         *
         * @param assetIds a list of asset ID's to filter
         * @param resultListener of the resulting zone alarms
         */
        public static void loadZoneAlarms(Collection<String> assetIds, final DataLoadedResultListener<List<ZoneAlarm>> resultListener) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            sDataModule.getZoneAlarms(true, sCurrentRootVenue.getId(), new ArrayList<>(assetIds), new UseCase.UseCaseCallback<GetZoneAlarms.ResponseValue>() {
                @Override
                public void onSuccess(GetZoneAlarms.ResponseValue response) {
                    resultListener.onSuccess(AssetModelMappingKt.toAlarmModels(response.getAlarms()));
                }

                @Override
                public void onError(@NotNull DataError error) {
                    if(error == DataError.EMPTY_REMOTE_ZONES_ALARMS_FOUND || error == DataError.NO_LOCAL_ZONE_ALARMS_FOUND) {
                        resultListener.onSuccess(new ArrayList<>());
                    }else{
                        resultListener.onError(error);
                    }
                }
            });
        }

        /**
         * Loads the latest zone alerts.
         *
         * Returns an empty list if no local zone alerts were found.
         *
         * @param resultListener of the resulting zone alerts
         */
        public static void loadZoneAlerts(final DataLoadedResultListener<List<ZoneAlert>> resultListener) {
            throwNoRootVenueLoadedExceptionIfNecessary();

            sDataModule.getZoneAlerts(true, sCurrentRootVenue.getId(), new UseCase.UseCaseCallback<GetZoneAlerts.ResponseValue>() {
                @Override
                public void onSuccess(GetZoneAlerts.ResponseValue response) {
                    resultListener.onSuccess(AssetModelMappingKt.toAlertModels(response.getAlerts()));
                }

                @Override
                public void onError(@NotNull DataError error) {
                    // Only the local "no alerts" error becomes an empty success. Every remote
                    // error is passed on.
                    if(error == DataError.NO_LOCAL_ZONE_ALERTS_FOUND) {
                        resultListener.onSuccess(new ArrayList<>());
                    }else{
                        resultListener.onError(error);
                    }
                }
            });
        }

        /**
         * Returns a new asset watcher to communicate with this {@link AssetsModule}
         *
         * @see #addWatcher(AssetWatcher)
         * @see #removeWatcher(AssetWatcher)
         */
        public static AssetWatcher createWatcher() {
            // The current scope id is fixed into the watcher when it is created. This needs a
            // current root venue and performs no initialization check.
            return new AssetWatcher(sAssetsModule, sCurrentRootVenue.getOwnScopeId());
        }

        /**
         * Registers the watcher at the {@link AssetsModule}.
         *
         * @see #createWatcher()
         * @see #removeWatcher(AssetWatcher)
         */
        public static boolean addWatcher(AssetWatcher assetWatcher) {
            // Only the assets module is checked, not the other modules.
            if (sAssetsModule == null) {
                throw new NotInitializedError("AssetsModule");
            }

            return sAssetsModule.addWatcher(assetWatcher);
        }

        /**
         * Unregisters the watcher from the {@link AssetsModule}.
         *
         * @see #createWatcher()
         * @see #addWatcher(AssetWatcher)
         */
        public static boolean removeWatcher(AssetWatcher assetWatcher) {
            if (sAssetsModule == null) {
                throw new NotInitializedError("AssetsModule");
            }

            return sAssetsModule.removeWatcher(assetWatcher);
        }
    }
}
