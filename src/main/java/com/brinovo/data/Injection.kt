/*
 * Builds the data layer's network client settings and the use case objects that callers run.
 * provideOkHttpClientBuilder returns an OkHttp builder that is not yet built, with a shared
 * timeout, a logging interceptor and a TLS step already applied. Each provider below takes one
 * repository and returns a new use case built on it. Nothing is cached here, so a caller such as
 * RootVenueDataUpdater gets a fresh use case for every request.
 */
package com.brinovo.data

import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.common.network.Tls12SocketFactory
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
import com.brinovo.data.usecase.UpdateRootScopeData

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Holds no fields, so its methods need no setup and can be called in any order.
 */
internal object Injection {

    /**
     * One httpClientTimeoutMillis value bounds connecting, reading and writing. For example, 15000
     * gives each phase up to 15 seconds, and OkHttp treats 0 as no timeout. The method returns the
     * builder rather than a built client, so callers can add settings before calling build().
     */
    fun provideOkHttpClientBuilder(config: DataConfig): OkHttpClient.Builder {
        // apply passes the builder itself to Tls12SocketFactory.enableTls12OnPreLollipop and then
        // yields that same builder, so the chain's result is the configured builder whatever that
        // call returns.
        return OkHttpClient.Builder()
                .connectTimeout(config.httpClientTimeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(config.httpClientTimeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(config.httpClientTimeoutMillis, TimeUnit.MILLISECONDS)
                .addInterceptor(provideLoggingInterceptor())
                .apply { Tls12SocketFactory.enableTls12OnPreLollipop(this) }
    }

    /**
     * It is added with addInterceptor as an application interceptor, so each call is logged once.
     * BASIC level logs the request line and the response line with status and timing, but no
     * headers or bodies.
     */
    private fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        // Each formatted log line arrives as it and is sent to Logger.Network at debug level
        // instead of OkHttp's default logger.
        return HttpLoggingInterceptor(HttpLoggingInterceptor.Logger {
            Logger.Network.d(it)
        }).setLevel(HttpLoggingInterceptor.Level.BASIC)
    }

    // region Basics

    internal fun provideRegisterApp(appRegistrationRepository: AppRegistrationRepository): RegisterApp {
        // Like every provider below, this returns a new instance on each call and keeps no
        // reference to it.
        return RegisterApp(appRegistrationRepository)
    }

    /**
     * RootVenueDataUpdater uses this with isForceUpdate set to false (local keys first).
     */
    internal fun provideGetCryptoV2KeyContainer(cryptoV2KeyContainerRepository: CryptoV2KeyContainerRepository): GetCryptoV2KeyContainer {
        // This builds only the use case. Whether keys come from local storage or are refetched is
        // chosen per call through its RequestValues, not here.
        return GetCryptoV2KeyContainer(cryptoV2KeyContainerRepository)
    }

    /**
     * This is the only provider here that takes RootVenueRepository.
     */
    internal fun provideGetRootVenues(rootVenueRepository: RootVenueRepository): GetRootVenues {
        return GetRootVenues(rootVenueRepository)
    }

    // endregion

    // region Scoped

    internal fun provideGetRootScopeData(rootScopeDataRepository: RootScopeDataRepository): GetRootScopeData {
        // The nine providers in this region all take RootScopeDataRepository, and none of them
        // receives a scope id here.
        return GetRootScopeData(rootScopeDataRepository)
    }

    internal fun provideUpdateRootScopeData(rootScopeDataRepository: RootScopeDataRepository): UpdateRootScopeData {
        // RootVenueDataUpdater builds this on every run, passing the root venue's ownScopeId and
        // an empty list as its request values.
        return UpdateRootScopeData(rootScopeDataRepository)
    }

    internal fun provideGetBeacons(rootScopeDataRepository: RootScopeDataRepository): GetBeacons {
        return GetBeacons(rootScopeDataRepository)
    }

    internal fun provideGetLevels(rootScopeDataRepository: RootScopeDataRepository): GetLevels {
        return GetLevels(rootScopeDataRepository)
    }

    internal fun provideGetVenues(rootScopeDataRepository: RootScopeDataRepository): GetVenues {
        return GetVenues(rootScopeDataRepository)
    }

    internal fun provideGetVenueOffers(rootScopeDataRepository: RootScopeDataRepository): GetVenueOffers {
        return GetVenueOffers(rootScopeDataRepository)
    }

    internal fun provideGetVenueCategories(rootScopeDataRepository: RootScopeDataRepository): GetVenueCategories {
        return GetVenueCategories(rootScopeDataRepository)
    }

    internal fun provideGetNavigationGraphs(rootScopeDataRepository: RootScopeDataRepository): GetNavigationGraphs {
        return GetNavigationGraphs(rootScopeDataRepository)
    }

    internal fun provideGetNotificationConfigs(rootScopeDataRepository: RootScopeDataRepository): GetNotificationConfigs {
        return GetNotificationConfigs(rootScopeDataRepository)
    }

    // endregion

    // region AccountProfile

    internal fun provideGetAccountProfile(accountProfileRepository: AccountProfileRepository): GetAccountProfile {
        // RootVenueDataUpdater builds this only when config.synchronizeAccountProfile is set.
        return GetAccountProfile(accountProfileRepository)
    }

    internal fun provideSaveAccountProfile(accountProfileRepository: AccountProfileRepository): SaveAccountProfile {
        return SaveAccountProfile(accountProfileRepository)
    }

    // endregion

    // region Likes

    internal fun provideGetLikes(likeRepository: LikeRepository): GetLikes {
        // RootVenueDataUpdater builds this only when config.synchronizeLikes is set.
        return GetLikes(likeRepository)
    }

    internal fun provideSaveLikes(likeRepository: LikeRepository): SaveLikes {
        return SaveLikes(likeRepository)
    }

    // endregion

    // region OfferLeaflet

    internal fun provideGetOfferLeaflet(offerLeafletRepository: OfferLeafletRepository): GetOfferLeaflet {
        // RootVenueDataUpdater builds this only when config.synchronizeOfferLeaflet is set.
        return GetOfferLeaflet(offerLeafletRepository)
    }

    internal fun provideSaveOfferLeaflet(offerLeafletRepository: OfferLeafletRepository): SaveOfferLeaflet {
        return SaveOfferLeaflet(offerLeafletRepository)
    }

    // endregion

    // region Asset

    internal fun provideUpdatePosition(assetRepository: AssetRepository): UpdatePosition {
        // All six Asset providers take AssetRepository. RootVenueDataUpdater uses only GetZones,
        // GetAssets and GetZoneAlarms, and only when a user token is set.
        return UpdatePosition(assetRepository)
    }

    internal fun provideSaveZoneAlert(assetRepository: AssetRepository): SaveZoneAlert {
        return SaveZoneAlert(assetRepository)
    }

    internal fun provideGetZones(assetRepository: AssetRepository): GetZones {
        return GetZones(assetRepository)
    }

    internal fun provideGetAssets(assetRepository: AssetRepository): GetAssets {
        return GetAssets(assetRepository)
    }

    internal fun provideGetZoneAlarms(assetRepository: AssetRepository): GetZoneAlarms {
        return GetZoneAlarms(assetRepository)
    }

    internal fun provideGetZoneAlerts(assetRepository: AssetRepository): GetZoneAlerts {
        return GetZoneAlerts(assetRepository)
    }

    // endregion

}
