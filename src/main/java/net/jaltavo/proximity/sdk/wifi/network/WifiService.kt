package net.jaltavo.proximity.sdk.wifi.network

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface WifiService {

    /**
     * The full target URL comes from the caller on each request, not from a base URL.
     */
    @POST
    fun sendSignalData(@Url url: String, @Body signalData: SignalData): Call<Void>
}
