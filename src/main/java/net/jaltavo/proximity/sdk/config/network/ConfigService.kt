/*
 * Retrofit service that downloads a remote Configuration from a full URL supplied on each call.
 */
package net.jaltavo.proximity.sdk.config.network

import net.jaltavo.proximity.sdk.core.bus.config.Configuration
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface ConfigService {
    // get remote config
    @GET
    fun getConfig(@Url url: String): Call<Configuration>
}
