/*
 * Fronts the data layer: it builds one repository per data area from a shared OkHttp client
 * builder, Gson, a BckspnDatabase and SharedPreferences, and exposes each read or save as a method
 * taking a UseCaseCallback. Each such method passes through execute, which holds the call until an
 * app registration for this device is known. The first such call starts register(), later ones
 * queue in pendingUseCases, and the registration result either runs or fails the whole queue. A
 * request interceptor installed at construction rewrites outgoing URLs, fills language, app and
 * account placeholders and adds the Authorization header. The deprecated synchronous getters read
 * only local storage, and clean removes stored data by scope or entirely.
 */
package com.brinovo.data

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.common.model.venue.RootVenue
import com.brinovo.android.backspin.common.network.ACCOUNT_ID_PLACEHOLDER
import com.brinovo.android.backspin.common.network.APP_ID_PLACEHOLDER
import com.brinovo.android.backspin.common.network.LANGUAGE_PLACEHOLDER
import com.brinovo.android.backspin.common.utils.StringUtil
import com.brinovo.android.backspin.common.utils.android.runOnMainThread
import com.brinovo.android.backspin.common.utils.usecase.UseCase.UseCaseCallback
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler
import com.brinovo.data.entities.AccountProfileEntity
import com.brinovo.data.entities.AppRegistrationEntity
import com.brinovo.data.entities.AssetEntity
import com.brinovo.data.entities.AssetPositionEntity
import com.brinovo.data.entities.AssetZoneAlarmEntity
import com.brinovo.data.entities.AssetZoneAlertEntity
import com.brinovo.data.entities.AssetZoneEntity
import com.brinovo.data.entities.BeaconEntity
import com.brinovo.data.entities.Beacons
import com.brinovo.data.entities.CouponCategories
import com.brinovo.data.entities.CouponCategoryEntity
import com.brinovo.data.entities.CouponEntity
import com.brinovo.data.entities.Coupons
import com.brinovo.data.entities.CryptoV2KeyContainerEntity
import com.brinovo.data.entities.LevelEntity
import com.brinovo.data.entities.Levels
import com.brinovo.data.entities.LikeEntity
import com.brinovo.data.entities.NavigationGraphEntity
import com.brinovo.data.entities.NavigationGraphs
import com.brinovo.data.entities.NotificationConfigEntity
import com.brinovo.data.entities.NotificationConfigs
import com.brinovo.data.entities.OfferLeafletEntity
import com.brinovo.data.entities.RootVenues
import com.brinovo.data.entities.VenueCategories
import com.brinovo.data.entities.VenueCategoryEntity
import com.brinovo.data.entities.VenueEntity
import com.brinovo.data.entities.VenueOfferEntity
import com.brinovo.data.entities.VenueOffers
import com.brinovo.data.entities.Venues
import com.brinovo.data.source.AppRegistrationDataSource
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.local.AccountProfileLocalDataSource
import com.brinovo.data.source.local.AppRegistrationLocalDataSource
import com.brinovo.data.source.local.AssetLocalDataSource
import com.brinovo.data.source.local.BckspnDatabase
import com.brinovo.data.source.local.BeaconLocalDataSource
import com.brinovo.data.source.local.CryptoV2KeyContainerLocalDataSource
import com.brinovo.data.source.local.LevelLocalDataSource
import com.brinovo.data.source.local.LikeLocalDataSource
import com.brinovo.data.source.local.ModifiedAtLocalDataSource
import com.brinovo.data.source.local.NavigationGraphLocalDataSource
import com.brinovo.data.source.local.NotificationConfigLocalDataSource
import com.brinovo.data.source.local.OfferLeafletLocalDataSource
import com.brinovo.data.source.local.RootVenueLocalDataSource
import com.brinovo.data.source.local.VenueCategoryLocalDataSource
import com.brinovo.data.source.local.VenueLocalDataSource
import com.brinovo.data.source.local.VenueOfferLocalDataSource
import com.brinovo.data.source.remote.AccountProfileRemoteDataSource
import com.brinovo.data.source.remote.AppRegistrationRemoteDataSource
import com.brinovo.data.source.remote.AssetRemoteDataSource
import com.brinovo.data.source.remote.CryptoV2KeyContainerRemoteDataSource
import com.brinovo.data.source.remote.LikeRemoteDataSource
import com.brinovo.data.source.remote.OfferLeafletRemoteDataSource
import com.brinovo.data.source.remote.RootScopeDataRemoteDataSource
import com.brinovo.data.source.remote.RootVenueRemoteDataSource
import com.brinovo.data.source.repository.AccountProfileRepository
import com.brinovo.data.source.repository.AppRegistrationRepository
import com.brinovo.data.source.repository.AssetRepository
import com.brinovo.data.source.repository.CryptoV2KeyContainerRepository
import com.brinovo.data.source.repository.LikeRepository
import com.brinovo.data.source.repository.OfferLeafletRepository
import com.brinovo.data.source.repository.RootScopeDataRepository
import com.brinovo.data.source.repository.RootVenueRepository
import com.brinovo.data.usecase.GetAccountProfile
import com.brinovo.data.usecase.GetAssets
import com.brinovo.data.usecase.GetBeacons
import com.brinovo.data.usecase.GetCryptoV2KeyContainer
import com.brinovo.data.usecase.GetLevels
import com.brinovo.data.usecase.GetLikes
import com.brinovo.data.usecase.GetNavigationGraphs
import com.brinovo.data.usecase.GetNotificationConfigs
import com.brinovo.data.usecase.GetOfferLeaflet
import com.brinovo.data.usecase.GetRootScopeData
import com.brinovo.data.usecase.GetRootVenues
import com.brinovo.data.usecase.GetVenueCategories
import com.brinovo.data.usecase.GetVenueOffers
import com.brinovo.data.usecase.GetVenues
import com.brinovo.data.usecase.GetZoneAlarms
import com.brinovo.data.usecase.GetZoneAlerts
import com.brinovo.data.usecase.GetZones
import com.brinovo.data.usecase.RegisterApp
import com.brinovo.data.usecase.SaveAccountProfile
import com.brinovo.data.usecase.SaveLikes
import com.brinovo.data.usecase.SaveOfferLeaflet
import com.brinovo.data.usecase.SaveZoneAlert
import com.brinovo.data.usecase.UpdatePosition
import com.google.gson.Gson

import kotlin.jvm.JvmOverloads

import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * The primary constructor is private and takes finished repositories, so instances come only
 * through the Builder-based constructor below. That constructor gives every remote data source the
 * same okHttpClientBuilder. Only appRegistrationRepository and rootVenueRepository are private;
 * the other repositories are internal, so other classes in this module can reach them directly.
 */
class DataModule private constructor(
    val context: Context,
    val config: DataConfig,
    private val okHttpClientBuilder: OkHttpClient.Builder,
    internal val accountProfileRepository: AccountProfileRepository,
    private val appRegistrationRepository: AppRegistrationRepository,
    internal val assetRepository: AssetRepository,
    internal val cryptoV2KeyContainerRepository: CryptoV2KeyContainerRepository,
    internal val likeRepository: LikeRepository,
    internal val offerLeafletRepository: OfferLeafletRepository,
    private val rootVenueRepository: RootVenueRepository,
    internal val rootScopeDataRepository: RootScopeDataRepository
) {

    // wires all repositories with their remote and local data sources from the builder
    private constructor(builder: Builder) : this(
        builder.context,
        builder.config,
        builder.okHttpClientBuilder,
        AccountProfileRepository(
            AccountProfileRemoteDataSource(builder.okHttpClientBuilder, builder.gson),
            AccountProfileLocalDataSource(builder.sharedPreferences)
        ),
        AppRegistrationRepository(
            AppRegistrationRemoteDataSource(builder.okHttpClientBuilder, builder.gson),
            AppRegistrationLocalDataSource(builder.database.appRegistrationDao())
        ),
        AssetRepository(
            AssetRemoteDataSource(builder.okHttpClientBuilder, builder.gson),
            AssetLocalDataSource(builder.database.assetDao(), builder.sharedPreferences)
        ),
        CryptoV2KeyContainerRepository(
            CryptoV2KeyContainerRemoteDataSource(builder.okHttpClientBuilder, builder.gson),
            CryptoV2KeyContainerLocalDataSource(builder.database.cryptoV2KeyDao())
        ),
        LikeRepository(
            LikeRemoteDataSource(builder.okHttpClientBuilder, builder.gson),
            LikeLocalDataSource(builder.config.connectionIdentifier, builder.sharedPreferences)
        ),
        OfferLeafletRepository(
            OfferLeafletRemoteDataSource(builder.okHttpClientBuilder, builder.gson),
            OfferLeafletLocalDataSource(builder.config.connectionIdentifier, builder.sharedPreferences)
        ),
        RootVenueRepository(
            RootVenueRemoteDataSource(builder.okHttpClientBuilder, builder.gson),
            RootVenueLocalDataSource(builder.database.rootVenueDao(), builder.sharedPreferences)
        ),
        RootScopeDataRepository(
            RootScopeDataRemoteDataSource(builder.okHttpClientBuilder, builder.gson),
            ModifiedAtLocalDataSource(builder.database.modifiedAtDao()),
            BeaconLocalDataSource(builder.database.beaconDao(), builder.database.modifiedAtDao()),
            LevelLocalDataSource(builder.database.levelDao(), builder.database.modifiedAtDao()),
            VenueLocalDataSource(builder.database.venueDao(), builder.database.modifiedAtDao()),
            VenueOfferLocalDataSource(builder.database.venueOfferDao(), builder.database.modifiedAtDao()),
            VenueCategoryLocalDataSource(builder.database.venueCategoryDao(), builder.database.modifiedAtDao()),
            NotificationConfigLocalDataSource(builder.database.notificationConfigDao(), builder.database.modifiedAtDao()),
            NavigationGraphLocalDataSource(builder.database.navigationGraphDao(), builder.database.modifiedAtDao())
        )
    )

    companion object {
        // Collects the six shared dependencies into a Builder, runs block with that builder as
        // receiver, and returns whatever builder.build() produces.
        fun build(
            context: Context,
            config: DataConfig,
            okHttpClientBuilder: OkHttpClient.Builder,
            gson: Gson,
            database: BckspnDatabase,
            sharedPreferences: SharedPreferences,
            block: Builder.() -> Unit
        ): DataModule {
            // All repositories created later read these same instances, so one
            // okHttpClientBuilder, gson, database and sharedPreferences are shared by every local
            // and remote data source.
            val builder = Builder(
                context,
                config,
                okHttpClientBuilder,
                gson,
                database,
                sharedPreferences
            )
            // block runs before build, so anything it does to the builder is already in place when
            // the repositories are created; the shown Builder exposes only its constructor values.
            builder.block()
            return builder.build()
        }
    }

    // region builder
    class Builder(val context: Context,
                  val config: DataConfig,
                  val okHttpClientBuilder: OkHttpClient.Builder,
                  val gson: Gson,
                  val database: BckspnDatabase,
                  val sharedPreferences: SharedPreferences
    ) {
        /**
         * Each call creates a new DataModule with new repositories. Each new DataModule's init
         * adds another request interceptor to the same okHttpClientBuilder.
         */
        fun build(): DataModule = DataModule(this)
    }
    // endregion

    // region data holders

    class PendingUseCaseCall(val useCaseCall: () -> Unit, val errorCall: (DataError) -> Unit)

    /**
     * Set only in the registration onError callback, and no shown method clears it, including
     * clean. Once it is true, execute fails every later call at once with
     * REMOTE_APP_REGISTRATION_FAILED and does not start register() again.
     */
    private var appRegistrationFailed = false

    /**
     * Keeps register() from being started more than once. execute sets it under the lock before
     * calling register(), so a second call arriving before the answer only queues.
     */
    private var isAppRegistrationExecuted = false

    /**
     * Holds the registration result. While it is unassigned, isInitialized is false; execute, the
     * interceptor and rootScopeDataExists each test that. It is assigned by the registration
     * success callback or from local storage in rootScopeDataExists. Reading it from outside
     * before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var appRegistration: AppRegistrationEntity

    /**
     * Created once in init and added to okHttpClientBuilder's interceptor list there.
     */
    private val requestInterceptor: Interceptor

    /**
     * Calls waiting for registration, each pairing the action to run on success with the handler
     * to call on failure. It is only read or changed inside synchronized on this DataModule, both
     * in execute and in the registration callbacks, and it is emptied after each flush.
     */
    private val pendingUseCases = mutableListOf<PendingUseCaseCall>()

    // endregion

    // region init

    init {
        // Rewrites each request made through clients that carry this interceptor. It swaps the URL
        // base, fills placeholders and adds the Authorization header, then passes the request on.
        requestInterceptor = Interceptor { chain ->
            val request = chain.request()
            // The URL is handled as a full string, so the base and the placeholder tokens can be
            // changed with plain text replacement.
            val originalURL = request.url().toString()

            // replaceBefore swaps everything before the first v2/ for config.backspinRestUrl and
            // keeps v2/ and the rest. For example, with base B the URL X/v2/venues becomes
            // Bv2/venues, so the base must already end with the separator it needs. A URL that
            // contains no v2/ comes back unchanged.
            var modifiedURL = originalURL.replaceBefore("v2/", config.backspinRestUrl)
            // The language placeholder is filled on every request, whether or not registration is
            // known.
            modifiedURL = modifiedURL.replace(LANGUAGE_PLACEHOLDER, config.language)

            // Until appRegistration is set, the app and account placeholders stay in the URL
            // unreplaced. Calls queued by execute run only after it is set, so their requests
            // carry the real ids.
            if (::appRegistration.isInitialized) {
                modifiedURL = modifiedURL.replace(APP_ID_PLACEHOLDER, appRegistration.result.appId.toString())
                modifiedURL = modifiedURL.replace(ACCOUNT_ID_PLACEHOLDER, appRegistration.result.accountId.toString())
            }

            // newBuilder starts from the original request, so its method, body and other headers
            // are kept. addHeader appends Authorization with config.authKey without removing an
            // Authorization header that is already present, and url replaces the address with the
            // rewritten one.
            val r = request.newBuilder()
                .addHeader("Authorization", config.authKey)
                .url(modifiedURL)
                .build()

            // Hands the rewritten request to the rest of the chain and returns its response as is.
            chain.proceed(r)
        }

        // Constructor arguments are evaluated before init runs, so the remote data sources already
        // hold this builder when the interceptor is added. Clients built from the builder after
        // this point include it.
        okHttpClientBuilder.interceptors().add(requestInterceptor)
    }

    // endregion

    // region startup

    private fun register() {
        // ANDROID_ID is read from the secure settings through the context's content resolver.
        val mDeviceKey = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // The key input is the package name and ANDROID_ID joined by a colon, hashed with
        // StringUtil.hashSha1. The same package on a device with the same ANDROID_ID therefore
        // always produces the same key.
        val deviceKey = StringUtil.hashSha1(context.packageName + ":" + mDeviceKey)
        val appId = config.regId
        // The request pairs the configured regId with the derived device key.
        val request = AppRegistrationEntity(appId, deviceKey)

        // The registration is handed to the shared UseCaseHandler directly and not through
        // execute, because execute is the gate that waits for this very result.
        val useCaseHandler = UseCaseHandler.getInstance()
        useCaseHandler.execute(
            Injection.provideRegisterApp(appRegistrationRepository),
            RegisterApp.RequestValues(request),
            object: UseCaseCallback<RegisterApp.ResponseValue> {
                // The result is stored before the queue is flushed. Any execute call that sees
                // appRegistration set runs at once, while calls queued earlier run here in the
                // order they were added.
                override fun onSuccess(response: RegisterApp.ResponseValue) {
                    Logger.Database.d("app registration successful appId: ${response.appRegistration.result.appId} accountId: ${response.appRegistration.result.accountId}")
                    appRegistration = response.appRegistration
                    // The lock is the DataModule itself, the same monitor execute uses, so no call
                    // can be added partway through the flush and then be lost by clear.
                    synchronized(this@DataModule) {
                        // Each queued action runs on the thread that delivers this callback while
                        // the lock is held. Until the flush ends, any other execute call waits for
                        // the lock.
                        pendingUseCases.forEach { it.useCaseCall() }
                        pendingUseCases.clear()
                    }
                }

                // Whatever error the registration reports, waiting callers receive
                // REMOTE_APP_REGISTRATION_FAILED; the original error reaches only the log.
                override fun onError(error: DataError) {
                    Logger.Database.e("app registration failed: ${error.getMessage(context)}")
                    // The flag is set before the flush, so execute calls that take the lock
                    // afterwards fail at once instead of being queued.
                    appRegistrationFailed = true
                    synchronized(this@DataModule) {
                        // Each queued error handler receives the fixed error. The handlers built
                        // in this class pass it to callback.onError through runOnMainThread.
                        pendingUseCases.forEach { it.errorCall(DataError.REMOTE_APP_REGISTRATION_FAILED) }
                        pendingUseCases.clear()
                    }
                }
            }
        )

        // register() is called only from execute, which has already set this flag under the lock.
        isAppRegistrationExecuted = true
    }

    /**
     * True only when an app registration is known (held or stored) and both the root venue and its
     * root scope data exist locally for scopeId. The lookup fills appRegistration from storage, and the
     * result depends on the callback having run before the return.
     */
    fun rootScopeDataExists(scopeId: Int): Boolean {
        // Starts from whether a registration is already held in memory; local storage is read only
        // when it is not.
        var appRegistrationWasFound = ::appRegistration.isInitialized
        if(!::appRegistration.isInitialized) {
            appRegistrationRepository.getLocalAppRegistration(object: AppRegistrationDataSource.Callback.Get {
                override fun onAppRegistered(result: AppRegistrationEntity) {
                    appRegistration = result
                    appRegistrationWasFound = true
                }

                override fun onDataNotAvailable(error: DataError) {
                    appRegistrationWasFound = false
                }
            })
        }
        // The && chain stops early, so the root venue and root scope data repositories are queried
        // only when a registration was found. This method never calls execute, so it never starts
        // register().
        return appRegistrationWasFound
                && rootVenueRepository.isRootVenueExists(scopeId)
                && rootScopeDataRepository.isRootScopeDataExists(scopeId)
    }

    /**
     * Goes through execute like the other use cases, so the update waits for app registration. If
     * registration failed, it is rejected with REMOTE_APP_REGISTRATION_FAILED.
     */
    fun updateRootVenueData(rootVenue: RootVenue, callback: UseCaseCallback<Boolean>) {
        execute(updateRootVenueDataError(callback), updateRootVenueDataUseCase(callback, rootVenue))
    }

    /**
     * Only registration failures from execute reach this handler, passed to callback.onError
     * through runOnMainThread. Everything else is reported by RootVenueDataUpdater, which receives
     * the same callback.
     */
    private fun updateRootVenueDataError(callback: UseCaseCallback<Boolean>): (DataError) -> Unit = {
        error: DataError -> runOnMainThread { callback.onError(error) }
    }

    /**
     * The updater is passed where execute expects a () -> Unit, so it is invoked as the deferred
     * action once registration is known. It receives this DataModule, the callback and the root
     * venue.
     */
    private fun updateRootVenueDataUseCase(callback: UseCaseCallback<Boolean>, rootVenue: RootVenue) =
        RootVenueDataUpdater(this, callback, rootVenue)

    // endregion

    // region execute

    private fun execute(errorCall: (DataError) -> Unit, useCaseCall: () -> Unit) {

        // All three branches run under the lock shared with the registration callbacks. The check
        // of appRegistration and the queueing of a call therefore cannot interleave with a flush.
        synchronized(this) {

            // A failed registration is final here: errorCall gets REMOTE_APP_REGISTRATION_FAILED
            // through runOnMainThread, and useCaseCall is never run.
            if(appRegistrationFailed) {
                runOnMainThread {
                    errorCall(DataError.REMOTE_APP_REGISTRATION_FAILED)
                }
            } else if(::appRegistration.isInitialized) {
                // With registration known, the action runs at once on the calling thread, still
                // inside the lock.
                useCaseCall()
            } else {
                // Neither outcome is known yet. For example, with three calls made before
                // registration answers: the first sets the flag and starts register(), all three
                // are queued, and the success callback later runs them in that order.
                if(!isAppRegistrationExecuted) {
                    isAppRegistrationExecuted = true
                    // register() is started before this call is queued. Queueing happens under the
                    // lock the callbacks need, so a result delivered on another thread cannot
                    // flush the list before this entry is in it.
                    register()
                }

                pendingUseCases.add(PendingUseCaseCall(useCaseCall, errorCall))
            }

        }
    }

    // endregion

    fun getRootVenues(force: Boolean, callback: UseCaseCallback<GetRootVenues.ResponseValue>) {
        // Each public use-case method has this shape: build an error handler, then give execute a
        // lambda that hands the use case, its request values and the caller's callback to
        // UseCaseHandler. The callback goes to UseCaseHandler unchanged, so success and use-case
        // errors are delivered there.
        execute(getRootVenuesError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideGetRootVenues(rootVenueRepository),
                GetRootVenues.RequestValues(force),
                callback
            )
        }
    }

    /**
     * execute is the only place these handlers are used, so they fire only for registration
     * failure. Errors raised by GetRootVenues itself reach callback through UseCaseHandler
     * instead.
     */
    private fun getRootVenuesError(callback: UseCaseCallback<GetRootVenues.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    /**
     * Takes no force flag. The request carries scopeId, config.defaultRootVenueMembersToIgnore and
     * a third value that is always false.
     */
    fun getRootScopeData(scopeId: Int, callback: UseCaseCallback<GetRootScopeData.ResponseValue>) {
        execute(getRootScopeDataError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideGetRootScopeData(rootScopeDataRepository),
                GetRootScopeData.RequestValues(scopeId,
                    config.defaultRootVenueMembersToIgnore,
                    false
                ), callback
            )
        }
    }

    private fun getRootScopeDataError(callback: UseCaseCallback<GetRootScopeData.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    /**
     * Served by rootScopeDataRepository, the same repository behind levels, venue categories,
     * venues, navigation graphs, venue offers and notification configs for a scope. force is
     * passed through unchanged.
     */
    fun getBeacons(scopeId: Int, force: Boolean, callback: UseCaseCallback<GetBeacons.ResponseValue>) {
        execute(getBeaconsError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideGetBeacons(rootScopeDataRepository),
                GetBeacons.RequestValues(scopeId, force),
                callback
            )
        }
    }

    private fun getBeaconsError(callback: UseCaseCallback<GetBeacons.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    /**
     * Same gate and error path as getBeacons; only the use case and its request values differ.
     */
    fun getLevels(scopeId: Int, force: Boolean, callback: UseCaseCallback<GetLevels.ResponseValue>) {
        execute(getLevelsError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideGetLevels(rootScopeDataRepository),
                GetLevels.RequestValues(scopeId, force),
                callback
            )
        }
    }

    private fun getLevelsError(callback: UseCaseCallback<GetLevels.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    /**
     * Categories for a scope, read through rootScopeDataRepository like the other scope data.
     */
    fun getVenueCategories(scopeId: Int, force: Boolean, callback: UseCaseCallback<GetVenueCategories.ResponseValue>) {
        execute(getVenueCategoriesError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideGetVenueCategories(rootScopeDataRepository),
                GetVenueCategories.RequestValues(scopeId, force),
                callback
            )
        }
    }

    private fun getVenueCategoriesError(callback: UseCaseCallback<GetVenueCategories.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    /**
     * Venues for a scope. The async form has no venue type filter; only the deprecated synchronous
     * getVenues overload takes one.
     */
    fun getVenues(scopeId: Int, force: Boolean, callback: UseCaseCallback<GetVenues.ResponseValue>) {
        execute(getVenuesError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideGetVenues(rootScopeDataRepository),
                GetVenues.RequestValues(scopeId, force),
                callback
            )
        }
    }

    private fun getVenuesError(callback: UseCaseCallback<GetVenues.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    /**
     * Navigation graphs for a scope, with the same force pass-through and registration gate.
     */
    fun getNavigationGraphs(scopeId: Int, force: Boolean, callback: UseCaseCallback<GetNavigationGraphs.ResponseValue>) {
        execute(getNavigationGraphsError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideGetNavigationGraphs(rootScopeDataRepository),
                GetNavigationGraphs.RequestValues(scopeId, force),
                callback
            )
        }
    }

    private fun getNavigationGraphsError(callback: UseCaseCallback<GetNavigationGraphs.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    /**
     * Venue offers for a scope. As with venues, filtering by offer type exists only in the
     * deprecated synchronous overload.
     */
    fun getVenueOffers(scopeId: Int, force: Boolean, callback: UseCaseCallback<GetVenueOffers.ResponseValue>) {
        execute(getVenueOffersError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideGetVenueOffers(rootScopeDataRepository),
                GetVenueOffers.RequestValues(scopeId, force),
                callback
            )
        }
    }

    private fun getVenueOffersError(callback: UseCaseCallback<GetVenueOffers.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    /**
     * Notification configs for a scope, read through rootScopeDataRepository.
     */
    fun getNotificationConfigs(scopeId: Int, force: Boolean, callback: UseCaseCallback<GetNotificationConfigs.ResponseValue>) {
        execute(getNotificationConfigsError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideGetNotificationConfigs(rootScopeDataRepository),
                GetNotificationConfigs.RequestValues(scopeId, force),
                callback
            )
        }
    }
    private fun getNotificationConfigsError(callback: UseCaseCallback<GetNotificationConfigs.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    /**
     * Not tied to a scope: the key container request carries only force and is served by
     * cryptoV2KeyContainerRepository.
     */
    fun getCryptoV2Keys(force: Boolean, callback: UseCaseCallback<GetCryptoV2KeyContainer.ResponseValue>) {
        execute(getCryptoV2KeysError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideGetCryptoV2KeyContainer(cryptoV2KeyContainerRepository),
                GetCryptoV2KeyContainer.RequestValues(force),
                callback
            )
        }
    }
    private fun getCryptoV2KeysError(callback: UseCaseCallback<GetCryptoV2KeyContainer.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    /**
     * Takes no force flag; GetAccountProfile receives only scopeId.
     */
    fun getAccountProfile(scopeId: Int, callback: UseCaseCallback<GetAccountProfile.ResponseValue>) {
        execute(getAccountProfileError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideGetAccountProfile(accountProfileRepository),
                GetAccountProfile.RequestValues(scopeId),
                callback
            )
        }
    }
    private fun getAccountProfileError(callback: UseCaseCallback<GetAccountProfile.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    /**
     * Saving waits for registration just as reads do, and a save attempted after a failed
     * registration is rejected without reaching the repository.
     */
    fun saveAccountProfile(accountProfile: AccountProfileEntity, callback: UseCaseCallback<SaveAccountProfile.ResponseValue>) {
        execute(saveAccountProfileError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideSaveAccountProfile(accountProfileRepository),
                SaveAccountProfile.RequestValues(accountProfile),
                callback
            )
        }
    }
    private fun saveAccountProfileError(callback: UseCaseCallback<SaveAccountProfile.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    /**
     * Likes for a scope, served by likeRepository. Like the profile calls, this has no force flag.
     */
    fun getLikes(scopeId: Int, callback: UseCaseCallback<GetLikes.ResponseValue>) {
        execute(getLikesError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideGetLikes(likeRepository),
                GetLikes.RequestValues(scopeId),
                callback
            )
        }
    }
    private fun getLikesError(callback: UseCaseCallback<GetLikes.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    /**
     * Saves likes for a scope through the same registration gate; the list is handed to
     * SaveLikes.RequestValues as given.
     */
    fun saveLikes(scopeId: Int, likes: MutableList<LikeEntity>, callback: UseCaseCallback<SaveLikes.ResponseValue>) {
        execute(saveLikesError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideSaveLikes(likeRepository),
                SaveLikes.RequestValues(scopeId, likes),
                callback
            )
        }
    }
    private fun saveLikesError(callback: UseCaseCallback<SaveLikes.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    /**
     * Reads the offer leaflet for a scope through offerLeafletRepository, with no force flag.
     */
    fun getOfferLeaflet(scopeId: Int, callback: UseCaseCallback<GetOfferLeaflet.ResponseValue>) {
        execute(getOfferLeafletError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideGetOfferLeaflet(offerLeafletRepository),
                GetOfferLeaflet.RequestValues(scopeId),
                callback
            )
        }
    }
    private fun getOfferLeafletError(callback: UseCaseCallback<GetOfferLeaflet.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    /**
     * Saves a leaflet for a scope; rejected with REMOTE_APP_REGISTRATION_FAILED if registration
     * has failed.
     */
    fun saveOfferLeaflet(scopeId: Int, leaflet: OfferLeafletEntity, callback: UseCaseCallback<SaveOfferLeaflet.ResponseValue>) {
        execute(saveOfferLeafletError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideSaveOfferLeaflet(offerLeafletRepository),
                SaveOfferLeaflet.RequestValues(scopeId, leaflet),
                callback
            )
        }
    }
    private fun saveOfferLeafletError(callback: UseCaseCallback<SaveOfferLeaflet.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    /**
     * Only hands the token to assetRepository. It bypasses execute, so it neither waits for nor
     * starts app registration.
     */
    fun setupAssets(userToken: String) {
        assetRepository.setUserToken(userToken)
    }

    /**
     * Calls setUserToken with an empty string and, like setupAssets, bypasses execute.
     */
    fun clearAssets() {
        assetRepository.setUserToken("")
    }

    fun updatePosition(
        assetId: String,
        position: AssetPositionEntity,
        callback: UseCaseCallback<UpdatePosition.ResponseValue>
    ) {
        // The asset calls from here on are served by assetRepository and, like the rest, wait in
        // execute for registration.
        execute(updatePositionError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideUpdatePosition(assetRepository),
                UpdatePosition.RequestValues(assetId, position),
                callback
            )
        }
    }
    private fun updatePositionError(callback: UseCaseCallback<UpdatePosition.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    fun saveZoneAlert(
        zoneAlert: AssetZoneAlertEntity,
        callback: UseCaseCallback<SaveZoneAlert.ResponseValue>
    ) {
        // Saves a single zone alert; the entity goes into SaveZoneAlert.RequestValues as given.
        execute(saveZoneAlertError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideSaveZoneAlert(assetRepository),
                SaveZoneAlert.RequestValues(zoneAlert),
                callback
            )
        }
    }

    private fun saveZoneAlertError(callback: UseCaseCallback<SaveZoneAlert.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
        runOnMainThread { callback.onError(error) }
    }

    /**
     * The parameter order is force, then rootVenueId, unlike the scope getters, which take scopeId
     * first.
     */
    fun getAssetZones(force: Boolean, rootVenueId: Int, callback: UseCaseCallback<GetZones.ResponseValue>) {
        execute(getAssetZonesError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideGetZones(assetRepository),
                GetZones.RequestValues(force, rootVenueId),
                callback
            )
        }
    }
    private fun getAssetZonesError(callback: UseCaseCallback<GetZones.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    @JvmOverloads
    fun getAssets(force: Boolean, rootVenueId: Int, externalIds: List<String> = emptyList(), callback: UseCaseCallback<GetAssets.ResponseValue>) {
        execute(getAssetsError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideGetAssets(assetRepository),
                GetAssets.RequestValues(force, rootVenueId, externalIds),
                callback
            )
        }
    }
    private fun getAssetsError(callback: UseCaseCallback<GetAssets.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    /**
     * As with getAssets, Java callers get a version without assetIds, and the empty default is
     * used.
     */
    @JvmOverloads
    fun getZoneAlarms(force: Boolean, rootVenueId: Int, assetIds: List<String> = emptyList(), callback: UseCaseCallback<GetZoneAlarms.ResponseValue>) {
        execute(getZoneAlarmsError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideGetZoneAlarms(assetRepository),
                GetZoneAlarms.RequestValues(force, rootVenueId, assetIds),
                callback
            )
        }
    }
    private fun getZoneAlarmsError(callback: UseCaseCallback<GetZoneAlarms.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    @JvmOverloads
    fun getZoneAlerts(force: Boolean, rootVenueId: Int, callback: UseCaseCallback<GetZoneAlerts.ResponseValue>) {
        // Zone alerts for a root venue; takes no asset id list, unlike getZoneAlarms.
        execute(getZoneAlertsError(callback)) {
            UseCaseHandler.getInstance().execute(
                Injection.provideGetZoneAlerts(assetRepository),
                GetZoneAlerts.RequestValues(force, rootVenueId),
                callback
            )
        }
    }
    private fun getZoneAlertsError(callback: UseCaseCallback<GetZoneAlerts.ResponseValue>): (DataError) -> Unit = {
        error: DataError ->
            runOnMainThread { callback.onError(error) }
    }

    // region deprecated methods

    @Deprecated(message = "Use the async method instead!")
    fun getRootVenues(): RootVenues {
        // The deprecated getters share one pattern. A local var starts at an empty or null
        // default, and the repository's local read is called with a callback that overwrites it.
        // The var is returned right after that call, so it holds loaded data only if the callback
        // ran before the call returned. Missing data is only logged.
        var entities = RootVenues()
        rootVenueRepository.getLocalRootVenues(object : GetCallback<RootVenues> {
            override fun onLoaded(data: RootVenues) {
                entities = data
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entities
    }

    @Deprecated(message = "Use the async method instead!")
    fun getBeaconById(id: Int): BeaconEntity? {
        // null comes back both when no beacon with this id is stored and when the callback has not
        // run by the time of the return.
        var entity: BeaconEntity? = null
        rootScopeDataRepository.getBeaconById(id, object : GetCallback<BeaconEntity> {
            override fun onLoaded(data: BeaconEntity) {
                entity = data
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entity
    }

    @Deprecated(message = "Use the async method instead!")
    fun getBeacons(scopeId: Int): Beacons {
        var entities = Beacons()
        // An empty Beacons object, not null, is returned when nothing is stored for the scope.
        rootScopeDataRepository.getLocalBeaconsByScopeId(scopeId, object : GetCallback<Beacons> {
            override fun onLoaded(data: Beacons) {
                entities = data
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entities
    }

    @Deprecated(message = "Use the async method instead!")
    fun getLevelById(id: Int): LevelEntity? {
        var entity: LevelEntity? = null
        // Looks up by level id; getLevelByNumber below finds a level by its number within a scope
        // instead.
        rootScopeDataRepository.getLevelById(id, object : GetCallback<LevelEntity> {
            override fun onLoaded(data: LevelEntity) {
                entity = data
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entity
    }

    @Deprecated(message = "Use the async method instead!")
    fun getLevelByNumber(scopeId: Int, levelNumber: Int): LevelEntity? {
        var entity: LevelEntity? = null
        // Both scopeId and levelNumber are needed, since a level number is looked up within one
        // scope.
        rootScopeDataRepository.getLevelByNumber(scopeId, levelNumber, object : GetCallback<LevelEntity> {
            override fun onLoaded(data: LevelEntity) {
                entity = data
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entity
    }

    @Deprecated(message = "Use the async method instead!")
    fun getLevels(scopeId: Int): Levels {
        var entities = Levels()
        // Falls back to an empty Levels object when the scope has no stored levels.
        rootScopeDataRepository.getLocalLevelsByScopeId(scopeId, object : GetCallback<Levels> {
            override fun onLoaded(data: Levels) {
                entities = data
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entities
    }

    @Deprecated(message = "Use the async method instead!")
    fun getVenueCategoryById(id: Int): VenueCategoryEntity? {
        var entity: VenueCategoryEntity? = null
        // null when no category with this id is stored locally.
        rootScopeDataRepository.getVenueCategoryById(id, object : GetCallback<VenueCategoryEntity> {
            override fun onLoaded(data: VenueCategoryEntity) {
                entity = data
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entity
    }

    @Deprecated(message = "Use the async method instead!")
    fun getVenueCategories(scopeId: Int): VenueCategories {
        var entities = VenueCategories()
        // Returns an empty VenueCategories object when nothing is stored for the scope.
        rootScopeDataRepository.getLocalVenueCategoriesByScopeId(scopeId, object : GetCallback<VenueCategories> {
            override fun onLoaded(data: VenueCategories) {
                entities = data
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entities
    }

    @Deprecated(message = "Use the async method instead!")
    fun getVenueById(id: Int): VenueEntity? {
        var entity: VenueEntity? = null
        // null when no venue with this id is stored locally.
        rootScopeDataRepository.getVenueById(id, object : GetCallback<VenueEntity> {
            override fun onLoaded(data: VenueEntity) {
                entity = data
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entity
    }

    @Deprecated(message = "Use the async method instead!")
    fun getVenues(scopeId: Int): Venues {
        var entities = Venues()
        // All venues of the scope; the overload below narrows them by type.
        rootScopeDataRepository.getLocalVenuesByScopeId(scopeId, object : GetCallback<Venues> {
            override fun onLoaded(data: Venues) {
                entities = data
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entities
    }

    @Deprecated(message = "Use the async method instead!")
    fun getVenues(scopeId: Int, venueType: String): Venues {
        var entities = Venues()
        // venueType is passed to getVenuesByType unchanged; no matching happens in this class.
        rootScopeDataRepository.getVenuesByType(scopeId, venueType, object : GetCallback<Venues> {
            override fun onLoaded(data: Venues) {
                entities = data
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entities
    }

    @Deprecated(message = "Use the async method instead!")
    fun getVenueOfferById(id: Int): VenueOfferEntity? {
        var entity: VenueOfferEntity? = null
        // null when no offer with this id is stored locally.
        rootScopeDataRepository.getVenueOfferById(id, object : GetCallback<VenueOfferEntity> {
            override fun onLoaded(data: VenueOfferEntity) {
                entity = data
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entity
    }

    @Deprecated(message = "Use the async method instead!")
    fun getVenueOffers(scopeId: Int): VenueOffers {
        var entities = VenueOffers()
        // All offers of the scope; the overload below narrows them by offer type.
        rootScopeDataRepository.getLocalVenueOffersByScopeId(scopeId, object : GetCallback<VenueOffers> {
            override fun onLoaded(data: VenueOffers) {
                entities = data
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entities
    }

    @Deprecated(message = "Use the async method instead!")
    fun getVenueOffers(scopeId: Int, offerType: String): VenueOffers {
        var entities = VenueOffers()
        // offerType is passed to getVenueOffersByType unchanged.
        rootScopeDataRepository.getVenueOffersByType(scopeId, offerType, object : GetCallback<VenueOffers> {
            override fun onLoaded(data: VenueOffers) {
                entities = data
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entities
    }

    @Deprecated(message = "Use the async method instead!")
    fun getNavigationGraphById(id: Int): NavigationGraphEntity? {
        var entity: NavigationGraphEntity? = null
        // null when no navigation graph with this id is stored locally.
        rootScopeDataRepository.getNavigationGraphById(id, object : GetCallback<NavigationGraphEntity> {
            override fun onLoaded(data: NavigationGraphEntity) {
                entity = data
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entity
    }

    @Deprecated(message = "Use the async method instead!")
    fun getNavigationGraphs(scopeId: Int): NavigationGraphs {
        var entities = NavigationGraphs()
        // Falls back to an empty NavigationGraphs object when nothing is stored for the scope.
        rootScopeDataRepository.getLocalNavigationGraphsByScopeId(scopeId, object : GetCallback<NavigationGraphs> {
            override fun onLoaded(data: NavigationGraphs) {
                entities = data
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entities
    }

    @Deprecated(message = "Use the async method instead!")
    fun getNotificationConfigById(id: Int): NotificationConfigEntity? {
        var entity: NotificationConfigEntity? = null
        // null when no notification config with this id is stored locally.
        rootScopeDataRepository.getNotificationConfigById(id, object : GetCallback<NotificationConfigEntity> {
            override fun onLoaded(data: NotificationConfigEntity) {
                entity = data
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entity
    }

    @Deprecated(message = "Use the async method instead!")
    fun getNotificationConfigs(scopeId: Int): NotificationConfigs {
        var entities = NotificationConfigs()
        rootScopeDataRepository.getLocalNotificationConfigsByScopeId(scopeId, object : GetCallback<NotificationConfigs> {
            override fun onLoaded(data: NotificationConfigs) {
                entities = data
            }

            override fun onDataNotAvailable(error: DataError) {
                // Logs missing data at info level, where the other deprecated getters log at warn.
                Logger.Database.i(error.getMessage(context))
            }
        })
        return entities
    }

    @Deprecated(message = "Coupon feature was already removed so this will always return null!")
    fun getCouponCategoryById(id: Int): CouponCategoryEntity? {
        // Returns null for any id, with no repository call.
        return null
    }

    @Deprecated(message = "Coupon feature was already removed so this will always return an empty collection!")
    fun getCouponCategories(scopeId: Int) = CouponCategories()

    @Deprecated(message = "Coupon feature was already removed so this will always return an empty collection!")
    fun getCouponById(id: Int): CouponEntity? {
        // Returns null for any id; no lookup is made.
        return null
    }

    @Deprecated(message = "Coupon feature was already removed so this will always return an empty collection!")
    fun getCoupons(scopeId: Int) = Coupons()

    @Deprecated(message = "Use the async method instead!")
    fun getCryptoV2Keys(): CryptoV2KeyContainerEntity {
        // The default is a freshly constructed container, so callers get an object and never null,
        // even when no keys are stored.
        var entity = CryptoV2KeyContainerEntity()
        cryptoV2KeyContainerRepository.getLocalCryptoV2KeyContainer(object: GetCallback<CryptoV2KeyContainerEntity> {
            override fun onLoaded(data: CryptoV2KeyContainerEntity) {
                entity = data
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entity
    }

    @Deprecated(message = "Use the async method instead!")
    fun getAccountProfile(): AccountProfileEntity? {
        // Reads through accountProfileRepository.getLocal; null when no profile is stored.
        var entity: AccountProfileEntity? = null
        accountProfileRepository.getLocal(object: GetCallback<AccountProfileEntity> {
            override fun onLoaded(data: AccountProfileEntity) {
                entity = data
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entity
    }

    @Deprecated(message = "Use the async method instead!")
    fun getLikes(scopeId: Int): MutableList<LikeEntity> {
        var entities: MutableList<LikeEntity> = mutableListOf()
        likeRepository.get(scopeId, object: GetCallback<List<LikeEntity>> {
            override fun onLoaded(data: List<LikeEntity>) {
                // toMutableList builds a new list, so callers can change the returned list without
                // changing the list the repository passed in.
                entities = data.toMutableList()
            }
            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entities
    }

    @Deprecated(message = "Use the async method instead!")
    fun getOfferLeaflet(scopeId: Int): OfferLeafletEntity {
        // The fallback is a leaflet built around a new empty mutable list, so this getter never
        // returns null.
        var entity = OfferLeafletEntity(mutableListOf())
        offerLeafletRepository.get(scopeId, object: GetCallback<OfferLeafletEntity> {
            override fun onLoaded(data: OfferLeafletEntity) {
                entity = data
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entity
    }

    @Deprecated(message = "Use the async method instead!")
    fun getAssetZones(rootVenueId: Int): List<AssetZoneEntity> {
        var entities: List<AssetZoneEntity> = emptyList()
        // An empty list comes back when no zones are stored for the root venue.
        assetRepository.getLocalZones(rootVenueId, object: GetCallback<List<AssetZoneEntity>> {
            override fun onLoaded(data: List<AssetZoneEntity>) {
                entities = data
            }
            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entities
    }

    @Deprecated(message = "Use the async method instead!")
    fun getAssetById(assetId: String): AssetEntity? {
        var entity: AssetEntity? = null
        // null when no asset with this id is stored locally.
        assetRepository.getLocalAsset(assetId, object: GetCallback<AssetEntity> {
            override fun onLoaded(data: AssetEntity) {
                entity = data
            }
            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entity
    }

    @Deprecated(message = "Use the async method instead!")
    fun getAssets(rootVenueId: Int): List<AssetEntity> {
        var entities: List<AssetEntity> = emptyList()
        // Passes an empty external id list, the same value the async getAssets uses by default.
        assetRepository.getLocalAssets(rootVenueId, emptyList(), object: GetCallback<List<AssetEntity>> {
            override fun onLoaded(data: List<AssetEntity>) {
                entities = data
            }
            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })
        return entities
    }

    @Deprecated(message = "Use the async method instead!")
    fun getZoneAlarms(rootVenueId: Int, assetIds: List<String> = emptyList()): List<AssetZoneAlarmEntity> {
        var entities: List<AssetZoneAlarmEntity> = emptyList()

        // This local list is the given assetIds or, when none are given, the ids of the locally
        // stored assets of rootVenueId.
        val ids = if (assetIds.isEmpty()) getAssets(rootVenueId).map { assetEntity -> assetEntity.id } else assetIds
        val callback = object: GetCallback<List<AssetZoneAlarmEntity>> {
            override fun onLoaded(data: List<AssetZoneAlarmEntity>) {
                entities = data
            }
            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        }
        // Both branches share one callback. For example, with assetIds empty and no assets stored
        // for venue 7, ids is empty and the lookup falls back to getLocalZoneAlarms(7). With ids a
        // and b, those asset ids are queried instead.
        if(ids.isEmpty()) {
            assetRepository.getLocalZoneAlarms(rootVenueId, callback)
        } else {
            assetRepository.getLocalZoneAlarms(ids, callback)
        }

        return entities
    }

    @Deprecated(message = "Use the async method instead!")
    fun getZoneAlerts(rootVenueId: Int): List<AssetZoneAlertEntity> {
        var entities: List<AssetZoneAlertEntity> = emptyList()

        // The ids come from the deprecated getAssets, so only assets stored locally for
        // rootVenueId count; with none stored, an empty list is passed on.
        val assetIds = getAssets(rootVenueId).map { assetEntity -> assetEntity.id }
        assetRepository.getLocalZoneAlerts(assetIds, object: GetCallback<List<AssetZoneAlertEntity>> {
            override fun onLoaded(data: List<AssetZoneAlertEntity>) {
                entities = data
            }
            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })

        return entities
    }

    @Deprecated(message = "Use the async method instead!")
    fun getZoneAlerts(assetIds: List<String>): List<AssetZoneAlertEntity> {
        var entities: List<AssetZoneAlertEntity> = emptyList()

        // Uses the ids exactly as given, with no fallback to a venue's assets as getZoneAlarms
        // has.
        assetRepository.getLocalZoneAlerts(assetIds, object: GetCallback<List<AssetZoneAlertEntity>> {
            override fun onLoaded(data: List<AssetZoneAlertEntity>) {
                entities = data
            }
            override fun onDataNotAvailable(error: DataError) {
                Logger.Database.w(error.getMessage(context))
            }
        })

        return entities
    }

    // endregion

    fun clean(vararg scopeIds: Int) {
        // With no scope ids, every scope's root scope data, likes, offer leaflets and root venues
        // are deleted at once.
        if(scopeIds.isEmpty()) {
            rootScopeDataRepository.delete(emptyList())
            likeRepository.delete()
            offerLeafletRepository.delete()
            rootVenueRepository.deleteRootVenues()
        } else {
            // Each given scope is cleared separately, with root venues removed by their own scope
            // id; an id given twice is simply processed twice.
            scopeIds.forEach {
                rootScopeDataRepository.deleteByScopeId(it, emptyList())
                likeRepository.deleteByScopeId(it)
                rootVenueRepository.deleteRootVenuesByOwnScopeId(it)
                offerLeafletRepository.deleteByScopeId(it)
            }
        }

        // Runs in both branches: account profile, stored app registration, asset data and crypto
        // keys are always removed, whichever scopes were named. Only stored data is cleared here;
        // the appRegistration held in memory and both registration flags keep their values.
        accountProfileRepository.delete()
        appRegistrationRepository.deleteAppRegistration()
        assetRepository.deleteAssetData()
        cryptoV2KeyContainerRepository.deleteCryptoV2Key()
    }
}
