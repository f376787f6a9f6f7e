/*
 * Downloads one root venue's data, asking the server to leave out the types the loading config
 * does not want, and reports the parsed data or an error to a GetCallback. get runs the OkHttp
 * call itself with execute, so it blocks the calling thread and invokes the callback on that
 * thread. The stored etag goes into the request. The response's Etag header is written back into
 * the result's modifiedAt together with the root venue id.
 */
package com.brinovo.data.source.remote

import com.brinovo.android.backspin.common.config.LoadingConfigInternal
import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.common.model.Beacon
import com.brinovo.android.backspin.common.model.navigation.Level
import com.brinovo.android.backspin.common.model.navigation.NavigationGraph
import com.brinovo.android.backspin.common.model.notification.NotificationConfig
import com.brinovo.android.backspin.common.model.venue.Venue
import com.brinovo.android.backspin.common.model.venue.VenueCategory
import com.brinovo.android.backspin.common.model.venue.VenueOffer
import com.brinovo.android.backspin.common.network.NetworkHelpers
import com.brinovo.data.entities.ModifiedAtEntityX
import com.brinovo.data.entities.RootVenueDataX
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.RootVenueDataDataSource
import com.google.gson.Gson

import java.io.IOException

import okhttp3.OkHttpClient

class RootVenueDataRemoteDataSource internal constructor(
    private val clientBuilder: OkHttpClient.Builder,
    private val gson: Gson
) : RootVenueDataDataSource.Remote {

    override fun get(modifiedAtEntity: ModifiedAtEntityX, loadingConfig: LoadingConfigInternal,
        callback: GetCallback<RootVenueDataX>) {

        val request = NetworkHelpers.buildRootVenueDataRequest(modifiedAtEntity.rootVenueId, modifiedAtEntity.etag, buildTypesToExclude(loadingConfig))
        val client = clientBuilder.build()
        try {
            // execute blocks; an IOException it throws is reported below as the IO error.
            val response = client.newCall(request).execute()
            val body = response.body()
            // A 304 is accepted as well as any 2xx, as long as a body is present. Anything else,
            // or a missing or empty body (as a 304 brings), is reported as not found.
            if ((response.isSuccessful || response.code() == 304) && body != null) {
                val rootVenueData = gson.fromJson(body.charStream(), RootVenueDataX::class.java)
                // Gson yields null when the body holds no JSON document. In that case the body is
                // closed and not-found is reported, and the return keeps onLoaded from running.
                if (rootVenueData == null) {
                    body.close()
                    callback.onDataNotAvailable(DataError.NO_REMOTE_ROOT_SCOPE_DATA_FOUND)
                    return
                }
                // The id and etag come from the request and the response header, not from the
                // JSON; a missing Etag header is stored as an empty string.
                rootVenueData.modifiedAt.rootVenueId = modifiedAtEntity.rootVenueId
                rootVenueData.modifiedAt.etag = response.header("Etag") ?: ""
                body.close()
                callback.onLoaded(rootVenueData)
            } else {
                body?.close()
                callback.onDataNotAvailable(DataError.NO_REMOTE_ROOT_SCOPE_DATA_FOUND)
            }
        } catch (exception: IOException){
            Logger.Network.e("io exception in get root scope data remote data source", exception)
            callback.onDataNotAvailable(DataError.IO_EXP_GET_REMOTE_ROOT_SCOPE_DATA)
        }
    }

    /**
     * Lists the name of every type the config is not interested in, in the fixed order below. If
     * the config wants only Venue and Level, the result is [beacons, navigationGraph,
     * notifications, venueCategories, offers]; if it wants all seven, the list is empty.
     */
    private fun buildTypesToExclude(loadingConfig: LoadingConfigInternal): List<String> {
        val typesToExclude = mutableListOf<String>()
        if(!loadingConfig.isTypeOfInterest(Beacon::class.java)) typesToExclude.add("beacons")
        if(!loadingConfig.isTypeOfInterest(Level::class.java)) typesToExclude.add("levels")
        if(!loadingConfig.isTypeOfInterest(NavigationGraph::class.java)) typesToExclude.add("navigationGraph")
        if(!loadingConfig.isTypeOfInterest(NotificationConfig::class.java)) typesToExclude.add("notifications")
        if(!loadingConfig.isTypeOfInterest(VenueCategory::class.java)) typesToExclude.add("venueCategories")
        if(!loadingConfig.isTypeOfInterest(Venue::class.java)) typesToExclude.add("venues")
        if(!loadingConfig.isTypeOfInterest(VenueOffer::class.java)) typesToExclude.add("offers")
        return typesToExclude
    }
}
