/*
 * Declares the Retrofit login call: a form-encoded POST that sends the given string as the
 * Authorization header and parses the response into BrinovoCredentials.
 */
package de.renvaren.audiwebview.brinovo;

import de.renvaren.audiwebview.brinovo.data.BrinovoCredentials;

import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface BrinovoApi {
    @POST("/backspin-backend/api/v1/login")
    @Headers("content-type: application/x-www-form-urlencoded")
    Observable<BrinovoCredentials> getBrinovoCredentials(@Header("Authorization") String credentials);
}
