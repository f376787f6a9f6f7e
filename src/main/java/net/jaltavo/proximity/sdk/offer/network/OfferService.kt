/*
 * A Retrofit interface that POSTs an OfferRequest to a URL given on each call and returns an
 * unexecuted Call.
 */
package net.jaltavo.proximity.sdk.offer.network

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface OfferService {

    @POST
    fun getOffers(@Url url: String, @Body offerRequest: OfferRequest) : Call<OfferResponse>

}
