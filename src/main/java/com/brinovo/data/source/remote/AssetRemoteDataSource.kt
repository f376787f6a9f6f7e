/*
 * Fetches zones, assets, zone alarms and zone alerts for one root venue over HTTP and hands each
 * parsed list to a GetCallback. Every method builds a GET request whose path embeds rootVenueId
 * alongside the shared base URL, app, account and language constants. It then builds an
 * OkHttpClient from the injected builder and passes three lambdas to
 * NetworkHelpers.executeRequest. The first two lambdas report a DataError through
 * onDataNotAvailable. The third parses the response body with Gson as AssetEntityItems of the
 * needed entity type, stamps rootVenueId on every dto and calls onLoaded. Apart from the injected
 * builder and Gson, nothing is kept between calls.
 */
package com.brinovo.data.source.remote

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.common.network.ACCOUNT_ID_PLACEHOLDER
import com.brinovo.android.backspin.common.network.APP_ID_PLACEHOLDER
import com.brinovo.android.backspin.common.network.BASE_URL_PLACEHOLDER
import com.brinovo.android.backspin.common.network.LANGUAGE_PLACEHOLDER
import com.brinovo.android.backspin.common.network.NetworkHelpers
import com.brinovo.data.entities.AssetEntity
import com.brinovo.data.entities.AssetEntityItems
import com.brinovo.data.entities.AssetZoneAlarmEntity
import com.brinovo.data.entities.AssetZoneAlertEntity
import com.brinovo.data.entities.AssetZoneEntity
import com.brinovo.data.source.AssetDataSource
import com.brinovo.data.source.GetCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The builder is shared by every request and turned into a new client on each call, so whatever
 * interceptors or timeouts it holds at that moment apply to that request.
 */
class AssetRemoteDataSource(private val clientBuilder: OkHttpClient
.Builder, private val gson: Gson) : AssetDataSource.Remote {

    override fun getZones(rootVenueId: Int, callback: GetCallback<List<AssetZoneEntity>>) {
        val request = Request.Builder()
                .url("${BASE_URL_PLACEHOLDER}v2/$APP_ID_PLACEHOLDER/$ACCOUNT_ID_PLACEHOLDER/android/accounts/$ACCOUNT_ID_PLACEHOLDER/rootvenues/$rootVenueId/zones/$LANGUAGE_PLACEHOLDER")
                .get()
                .build()
        val httpClient = clientBuilder.build()
        NetworkHelpers.executeRequest(
            httpClient,
            request,
            {
                // The IO_EXP_ code and the ERROR_RESPONSE_ code below keep the two failure lambdas
                // apart for the caller, each specific to zones.
                callback.onDataNotAvailable(DataError.IO_EXP_GET_REMOTE_ZONES)
            },
            {
                callback.onDataNotAvailable(DataError.ERROR_RESPONSE_REMOTE_ZONES)
            },
            {
                // The anonymous TypeToken subclass keeps the full generic type
                // AssetEntityItems<AssetZoneEntity> past erasure; with only the raw class Gson
                // would fill dtos with generic maps instead of zone entities.
                val assetEntityItemsType = object : TypeToken<AssetEntityItems<AssetZoneEntity>>() {}.type
                val assetEntityItems = gson.fromJson<AssetEntityItems<AssetZoneEntity>>(
                    it.charStream(),
                    assetEntityItemsType
                )
                // Overwrites rootVenueId on each parsed zone with the requested id, so a call for
                // venue 12 yields zones whose rootVenueId is 12 whatever the body held; the
                // entities are changed in place before the callback sees them.
                assetEntityItems.dtos.forEach {
                    it.rootVenueId = rootVenueId
                }
                callback.onLoaded(assetEntityItems.dtos)
            }
        )
    }

    /**
     * The user token goes in the x-brinovo-user-token header; zone requests are sent without it.
     */
    override fun getAssets(userToken: String, rootVenueId: Int, callback: GetCallback<List<AssetEntity>>) {
        val request = Request.Builder()
                .url("${BASE_URL_PLACEHOLDER}v2/$APP_ID_PLACEHOLDER/$ACCOUNT_ID_PLACEHOLDER/android/accounts/$ACCOUNT_ID_PLACEHOLDER/rootvenues/$rootVenueId/assets/$LANGUAGE_PLACEHOLDER")
                .header("x-brinovo-user-token", userToken)
                .get()
                .build()
        val httpClient = clientBuilder.build()
        NetworkHelpers.executeRequest(httpClient, request,
            {
                callback.onDataNotAvailable(DataError.IO_EXP_GET_REMOTE_ASSETS)
            },
            {
                callback.onDataNotAvailable(DataError.ERROR_RESPONSE_REMOTE_ASSETS)
            },
            {
                // Same parsing as getZones, but the element type is AssetEntity.
                val assetEntityItemsType = object : TypeToken<AssetEntityItems<AssetEntity>>() {}.type
                val assetEntityItems = gson.fromJson<AssetEntityItems<AssetEntity>>(
                    it.charStream(),
                    assetEntityItemsType
                )
                assetEntityItems.dtos.forEach {
                    it.rootVenueId = rootVenueId
                }
                callback.onLoaded(assetEntityItems.dtos)
            }
        )
    }

    /**
     * Variant that asks the by-external-ids endpoint for only the listed assets; failures reuse
     * the same asset error codes as the unfiltered call.
     */
    override fun getAssets(userToken: String, rootVenueId: Int, externalIds: List<String>,
                           callback: GetCallback<List<AssetEntity>>) {
        var urlString = "${BASE_URL_PLACEHOLDER}v2/$APP_ID_PLACEHOLDER/$ACCOUNT_ID_PLACEHOLDER" +
                "/android/accounts/$ACCOUNT_ID_PLACEHOLDER/rootvenues/$rootVenueId/assets/by-external-ids/$LANGUAGE_PLACEHOLDER"
        // With an empty list the query is left off and the request goes to the endpoint without
        // any filter.
        if (externalIds.isNotEmpty())
            // The ids are sent as a JSON array, so ["a1","b2"] becomes
            // ?external-asset-ids=["a1","b2"] before OkHttp parses the URL.
            urlString += "?external-asset-ids=${gson.toJson(externalIds)}"
        val request = Request.Builder()
                .url(urlString)
                .header("x-brinovo-user-token", userToken)
                .get()
                .build()
        val httpClient = clientBuilder.build()
        NetworkHelpers.executeRequest(httpClient, request,
            {
                callback.onDataNotAvailable(DataError.IO_EXP_GET_REMOTE_ASSETS)
            },
            {
                callback.onDataNotAvailable(DataError.ERROR_RESPONSE_REMOTE_ASSETS)
            },
            {
                val assetEntityItemsType = object : TypeToken<AssetEntityItems<AssetEntity>>() {}.type
                val assetEntityItems = gson.fromJson<AssetEntityItems<AssetEntity>>(it.charStream(), assetEntityItemsType)
                assetEntityItems.dtos.forEach {
                    it.rootVenueId = rootVenueId
                }
                callback.onLoaded(assetEntityItems.dtos)
            }
        )
    }

    override fun getZoneAlarms(userToken: String, rootVenueId: Int, assetIds: List<String>,
                               callback: GetCallback<List<AssetZoneAlarmEntity>>) {
        var urlString = "${BASE_URL_PLACEHOLDER}v2/$APP_ID_PLACEHOLDER/$ACCOUNT_ID_PLACEHOLDER/android/accounts/$ACCOUNT_ID_PLACEHOLDER/rootvenues/$rootVenueId/assetszonealarms/$LANGUAGE_PLACEHOLDER"
        // Unlike the external-ids query, these ids are comma-joined: ["a1","b2"] gives
        // ?assetids=a1,b2.
        if (assetIds.isNotEmpty()) {
            urlString += "?assetids=${assetIds.joinToString(",")}"
        }else{
            // An empty list only logs a warning; the request is still sent, without the assetids
            // query.
            Logger.Network.w("get zone alarms needs assets ids for request")
        }
        val request = Request.Builder()
                .url(urlString)
                .header("x-brinovo-user-token", userToken)
                .get()
                .build()
        val httpClient = clientBuilder.build()
        NetworkHelpers.executeRequest(httpClient, request,
            {
                callback.onDataNotAvailable(DataError.IO_EXP_GET_REMOTE_ZONE_ALARMS)
            },
            {
                // Here the second failure lambda reports NO_REMOTE_ZONE_ALARMS_FOUND rather than
                // an ERROR_RESPONSE_ code, so callers see "not found" for this path.
                callback.onDataNotAvailable(DataError.NO_REMOTE_ZONE_ALARMS_FOUND)
            },
            {
                val assetZoneAlarmEntityItemsType = object : TypeToken<AssetEntityItems<AssetZoneAlarmEntity>>() {}.type
                val assetEntityZoneAlarmEntityItems = gson.fromJson<AssetEntityItems<AssetZoneAlarmEntity>>(
                    it.charStream(),
                    assetZoneAlarmEntityItemsType
                )
                // Each alarm gets the requested rootVenueId, as in the other fetches.
                assetEntityZoneAlarmEntityItems.dtos.forEach {
                    it.rootVenueId = rootVenueId
                }
                callback.onLoaded(assetEntityZoneAlarmEntityItems.dtos)
            }
        )
    }

    /**
     * Returns every alert for the root venue; there is no asset filter on this endpoint.
     */
    override fun getZoneAlerts(userToken: String, rootVenueId: Int, callback: GetCallback<List<AssetZoneAlertEntity>>) {
        val request = Request.Builder()
                .url("${BASE_URL_PLACEHOLDER}v2/$APP_ID_PLACEHOLDER/$ACCOUNT_ID_PLACEHOLDER/android/accounts/$ACCOUNT_ID_PLACEHOLDER/rootvenues/$rootVenueId/assetalerts/$LANGUAGE_PLACEHOLDER")
                .header("x-brinovo-user-token", userToken)
                .get()
                .build()
        val httpClient = clientBuilder.build()
        NetworkHelpers.executeRequest(httpClient, request,
            {
                callback.onDataNotAvailable(DataError.IO_EXP_GET_REMOTE_ZONE_ALERTS)
            },
            {
                // As with alarms, the second failure lambda reports a not-found code instead of an
                // ERROR_RESPONSE_ code.
                callback.onDataNotAvailable(DataError.NO_REMOTE_ZONE_ALERTS_FOUND)
            },
            {
                val assetZoneAlertEntityItemsType = object : TypeToken<AssetEntityItems<AssetZoneAlertEntity>>() {}.type
                val assetEntityZoneAlertEntityItems = gson.fromJson<AssetEntityItems<AssetZoneAlertEntity>>(
                    it.charStream(),
                    assetZoneAlertEntityItemsType
                )
                // The alerts are stamped with rootVenueId in place before onLoaded receives the
                // same list.
                assetEntityZoneAlertEntityItems.dtos.forEach {
                    it.rootVenueId = rootVenueId
                }
                callback.onLoaded(assetEntityZoneAlertEntityItems.dtos)
            }
        )
    }
}
