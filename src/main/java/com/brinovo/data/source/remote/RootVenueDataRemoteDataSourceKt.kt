@file:JvmName("RootVenueDataRemoteDataSourceKt")

package com.brinovo.data.source.remote

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.brinovo.android.backspin.common.config.LoadingConfigInternal
import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.common.utils.GsonUtil
import com.brinovo.data.entities.ModifiedAtEntityX
import com.brinovo.data.entities.RootVenueDataX
import com.brinovo.data.source.GetCallback

import okhttp3.OkHttpClient

/**
 * Loads root venue data once and times it with the stopwatch. get blocks, so this must run off the
 * main thread; the failure branch posts its Toast to the main thread.
 */
fun test(context: Context, clientBuilder: OkHttpClient.Builder, rootVenueId: Int) {
    Logger.Stopwatch.start("load root venue data")
    val remote = RootVenueDataRemoteDataSource(clientBuilder, GsonUtil.gson)
    // Empty strings in every modified-at field, including the etag, and a default loading config
    // request the full data set with no types excluded.
    remote.get(ModifiedAtEntityX(rootVenueId, "", "", "", "", "", "", "", ""), LoadingConfigInternal(), callback = object : GetCallback<RootVenueDataX> {
            override fun onLoaded(data: RootVenueDataX) {
                Logger.Stopwatch.stop("load root venue data")
                // The result of toString is discarded. Only the call itself happens.
                data.venues.toString()
            }

            override fun onDataNotAvailable(error: DataError) {
                Logger.Stopwatch.stop("load root venue data")
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(context, error.getMessage(context), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    )
}
