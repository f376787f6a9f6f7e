/*
 * Declares Retrofit GET calls for asset data at a caller-given URL; the forced variant sends
 * no-cache so cached responses are revalidated.
 */
package net.jaltavo.proximity.sdk.asset.network

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

interface AssetDataService {

    @GET
    fun fetchAssetData(@Url url:String) : Call<AssetDataResponse>

    @GET
    @Headers("Cache-Control: no-cache")
    fun forceFetchAssetData(@Url url:String) : Call<AssetDataResponse>
}
