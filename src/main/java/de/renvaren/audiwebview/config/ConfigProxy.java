package de.renvaren.audiwebview.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;

import de.renvaren.audiwebview.config.data.RuntimeConfig;
import de.renvaren.audiwebview.config.data.StaticConfig;

import java.io.File;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

/**
 * This class implements a proxy to load configs from a web url seamlessly, deals with errors while loading and forwards the relevant config to the
 * subscribers.
 */
public class ConfigProxy implements ConfigLoader {

    private Context mContext;

    // Config loaders
    private ConfigLoader mWebConfigLoader;
    private ConfigLoader mAssetsConfigLoader;
    private ConfigLoader mLocalStorageConfigLoader;

    // Subscriptions
    private Subscription mRuntimeConfigSubscription;
    private Subscription mStaticConfigSubscription;

    // Subjects
    private ReplaySubject<RuntimeConfig> mRuntimeConfigSubject;
    private ReplaySubject<StaticConfig> mStaticConfigSubject;

    /**
     * The subjects are created by the subscribe calls below; the static subject made here is
     * replaced at once.
     */
    public ConfigProxy(@NonNull Context context, @NonNull String apiBaseUrl, @NonNull String deviceId) {
        mContext = context;

        // Gson
        Gson gson = new Gson();

        // Subjects
        mStaticConfigSubject = ReplaySubject.create();

        // Loaders
        mWebConfigLoader = new WebConfigLoader(mContext, gson, apiBaseUrl, deviceId);
        mLocalStorageConfigLoader = new LocalStorageConfigLoader(mContext, gson);
        mAssetsConfigLoader = new AssetsConfigLoader(mContext, gson);

        subscribeRuntimeConfigSubject();
        subscribeStaticConfigSubject();
    }

    /**
     * Returns the subject of the current generation, so callers must fetch it again after a
     * resubscribe.
     */
    @Override
    public Observable<RuntimeConfig> getRuntimeConfigObservable() {
        return mRuntimeConfigSubject;
    }

    @Override
    public Observable<StaticConfig> getStaticConfigObservable() {
        return mStaticConfigSubject;
    }

    @Override
    public void subscribeRuntimeConfigSubject() {
        // Unsubscribe from the previous generation of the subscription
        if (mRuntimeConfigSubscription != null && !mRuntimeConfigSubscription.isUnsubscribed()) {
            mRuntimeConfigSubscription.unsubscribe();
        }

        // Create a new subject for this snapshot generation of the config
        mRuntimeConfigSubject = ReplaySubject.create();

        // Subscribe to the newly created subject
        mRuntimeConfigSubscription =
                mWebConfigLoader.getRuntimeConfigObservable()
                                .subscribeOn(Schedulers.io())
                                .subscribe(mRuntimeConfigSubject);
    }

    @Override
    public void subscribeStaticConfigSubject() {
        // Unsubscribe from the previous generation of the subscription
        if (mStaticConfigSubscription != null) {
            mStaticConfigSubscription.unsubscribe();
        }

        // Create a new subject for this snapshot generation of the config
        mStaticConfigSubject = ReplaySubject.create();

        // Subscribe to the newly created subject.
        // First, try to load the config from web. In case of failure, load config from local storage if present, otherwise from Assets.
        mStaticConfigSubscription =
                mWebConfigLoader.getStaticConfigObservable()
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends StaticConfig>>() {
                                    @Override
                                    public Observable<? extends StaticConfig> call(Throwable throwable) {
                                        boolean configExistsInLocalStorage = isConfigInLocalStorage(mContext, "config.json");
                                        if (configExistsInLocalStorage) {
                                            return mLocalStorageConfigLoader.getStaticConfigObservable();
                                        }
                                        return mAssetsConfigLoader.getStaticConfigObservable();
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .subscribe(mStaticConfigSubject);
    }

    private boolean isConfigInLocalStorage(@NonNull Context context, @NonNull String configFileName) {
        // Checks only that the file exists, so an empty or corrupt cache still wins over the
        // assets and then fails to parse.
        File configFile = context.getFileStreamPath(configFileName);
        return configFile.exists();
    }

}
