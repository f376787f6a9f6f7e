package de.renvaren.audiwebview.vtp;

import android.content.Context;
import android.support.annotation.NonNull;

import de.renvaren.audiwebview.AudiApplication;
import de.renvaren.audiwebview.config.data.VtpApiData;
import de.renvaren.audiwebview.vtp.data.AudiCodeSearchResponse;
import de.renvaren.audiwebview.vtp.data.Car;
import de.renvaren.audiwebview.vtp.data.Dealer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Car and dealer lookups at the VTP API named by the runtime config's vtp.api section:
 * {baseUrl}{endpoint}/{mandator}/{language}/{resources.cars|resources.dealer}/... Requests run on
 * the io scheduler and share the application's OkHttp client.
 */
public class VtpClient {

    private final VtpApi mApiClient;
    private final VtpApiData mApiData;

    /**
     * The application context must be an AudiApplication, or the cast throws ClassCastException.
     * Retrofit rejects a base URL with a path that does not end in a slash.
     */
    public VtpClient(@NonNull Context context, @NonNull VtpApiData apiData) {
        mApiData = apiData;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiData.getBaseUrl())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create())
                .client(((AudiApplication) context.getApplicationContext()).getOkHttpClient())
                .build();
        mApiClient = retrofit.create(VtpApi.class);
    }

    /**
     * Nothing is sent until subscription, and each subscription makes its own request on the io
     * scheduler.
     */
    public Observable<Car> getCarForIdObservable(@NonNull String carId) {
        return mApiClient.getCar(mApiData.getEndpoint(), mApiData.getMandator(), mApiData.getLanguage(),
                mApiData.getResources().getCars(), carId);
    }

    public Observable<AudiCodeSearchResponse> getCarByAudiCodeObservable(@NonNull String audiCode) {
        return mApiClient.getCarsByAudiCode(mApiData.getEndpoint(), mApiData.getMandator(), mApiData.getLanguage(),
                mApiData.getResources().getCars(), audiCode);
    }

    public Observable<Dealer> getDealerForIdObservable(@NonNull String dealerId) {
        return mApiClient.getDealer(mApiData.getEndpoint(), mApiData.getMandator(), mApiData.getLanguage(),
                mApiData.getResources().getDealer(), dealerId);
    }

    interface VtpApi {

        /**
         * Only endpoint is inserted unencoded, so slashes in it separate path segments. A slash
         * inside mandator, language, resource or id values is percent-encoded instead.
         */
        @GET("{endpoint}/{mandator}/{language}/{cars}/{carId}")
        Observable<Car> getCar(@Path(value = "endpoint", encoded = true) String endpoint, @Path("mandator") String mandator,
                               @Path("language") String language, @Path("cars") String cars, @Path("carId") String carId);

        /**
         * The audi code goes in the audicode query parameter, not the path, so it is encoded as a
         * query value.
         */
        @GET("{endpoint}/{mandator}/{language}/{cars}")
        Observable<AudiCodeSearchResponse> getCarsByAudiCode(@Path(value = "endpoint", encoded = true) String endpoint, @Path("mandator") String mandator,
                                                             @Path("language") String language, @Path("cars") String cars,
                                                             @Query("audicode") String audiCode);

        @GET("{endpoint}/{mandator}/{language}/{dealer}/{dealerId}")
        Observable<Dealer> getDealer(@Path(value = "endpoint", encoded = true) String endpoint, @Path("mandator") String mandator,
                                     @Path("language") String language, @Path("dealer") String dealer, @Path("dealerId") String dealerId);
    }
}
