/*
 * Retrofit definitions for posting encoded analytics to a URL the caller supplies, with SDK, app
 * and request-time metadata carried as HTTP headers. The two methods differ only in whether the
 * usr header is sent, so callers choose one depending on whether a user reference exists.
 */
package net.jaltavo.proximity.sdk.analytics.network

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface AnalyticsService {

    @POST
    fun sendAnalyticsWithUserRef(@Url url: String,
                                 @Header("ver") sdkVersion: String,
                                 @Header("sdk") sdkInstallationId: String,
                                 @Header("app") appId: String,
                                 @Header("usr") userReference: String,
                                 @Header("requestTime") requestTime: String,
                                 @Body bytes: RequestBody): Call<Void?>

    @POST
    fun sendAnalyticsWithoutUserRef(@Url url: String,
                                    @Header("ver") sdkVersion: String,
                                    @Header("sdk") sdkInstallationId: String,
                                    @Header("app") appId: String,
                                    @Header("requestTime") requestTime: String,
                                    @Body bytes: RequestBody): Call<Void?>
}
