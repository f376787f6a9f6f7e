/*
 * Builds a Retrofit client for the login API, reusing the application's shared OkHttp client and
 * parsing JSON with Gson. Every credential request sends the same authorization string given at
 * construction.
 */
package de.renvaren.audiwebview.brinovo;

import android.content.Context;
import android.support.annotation.NonNull;

import de.renvaren.audiwebview.AudiApplication;
import de.renvaren.audiwebview.brinovo.data.BrinovoCredentials;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class BrinovoClient {

    private final BrinovoApi mApiClient;
    private final String mAuthorization;

    /**
     * The context's application context must be an AudiApplication; otherwise the cast below
     * throws ClassCastException.
     */
    public BrinovoClient(Context context, @NonNull String baseUrl, @NonNull String authorization) {
        mAuthorization = authorization;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create())
                .client(((AudiApplication) context.getApplicationContext()).getOkHttpClient())
                .build();
        mApiClient = retrofit.create(BrinovoApi.class);
    }

    /**
     * The observable is cold: each subscription sends a new login POST.
     */
    public Observable<BrinovoCredentials> getBrinovoCredentialsObservable() {
        return mApiClient.getBrinovoCredentials(mAuthorization);
    }
}
