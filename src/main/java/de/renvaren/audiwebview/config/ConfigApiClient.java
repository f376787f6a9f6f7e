/*
 * Wraps a Retrofit client that fetches a RemoteConfig from a URL given per call. Calls run on the
 * io scheduler and go through the application's shared OkHttp client. Gson converts the response
 * body.
 */
package de.renvaren.audiwebview.config;

import android.content.Context;
import android.support.annotation.NonNull;

import de.renvaren.audiwebview.AudiApplication;
import de.renvaren.audiwebview.config.data.RemoteConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;
import rx.schedulers.Schedulers;

class ConfigApiClient {

    private final ConfigApi mApiClient;

    ConfigApiClient(@NonNull Context context, @NonNull String apiBaseUrl) {

        // Get OkHttp client from the Application.
        AudiApplication app = (AudiApplication) context.getApplicationContext();

        // Retrofit requires a base URL even though the @Url parameter supplies the address; a
        // relative configUrl resolves against apiBaseUrl.
        Retrofit retrofit =
                new Retrofit.Builder().baseUrl(apiBaseUrl).addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())).addConverterFactory(
                        GsonConverterFactory.create()).client(app.getOkHttpClient()).build();

        mApiClient = retrofit.create(ConfigApi.class);
    }

    Observable<RemoteConfig> getRemoteConfigObservable(@NonNull String configUrl) {
        return mApiClient.getRemoteConfigObservable(configUrl);
    }

    interface ConfigApi {

        @GET
        Observable<RemoteConfig> getRemoteConfigObservable(@Url String url);

    }

}
