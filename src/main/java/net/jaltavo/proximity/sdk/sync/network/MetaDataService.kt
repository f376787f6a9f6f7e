package net.jaltavo.proximity.sdk.sync.network

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

interface MetaDataService {

    @GET
    fun fetchMetaData(@Url url: String): Call<MetaDataResponse>

    /**
     * Same request as fetchMetaData, but the no-cache header makes the HTTP cache revalidate with
     * the server instead of answering from a stored copy.
     */
    @GET
    @Headers("Cache-Control: no-cache")
    fun forceMetadataDownload(@Url url: String): Call<MetaDataResponse>
}
