package de.renvaren.audiwebview.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;

import de.renvaren.audiwebview.config.data.RemoteConfig;
import de.renvaren.audiwebview.config.data.RuntimeConfig;
import de.renvaren.audiwebview.config.data.StaticConfig;
import de.renvaren.audiwebview.utils.Utils;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * A {@link ConfigLoader} to load and parse the config file packaged in app assets.
 */
class AssetsConfigLoader extends BaseConfigLoader {

    AssetsConfigLoader(@NonNull Context context, @NonNull Gson gson) {
        super(context, gson);
    }

    @Override
    public Observable<RuntimeConfig> getRuntimeConfigObservable() {
        // Runtime config has no asset source; asking this loader for it always fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<StaticConfig> getStaticConfigObservable() {
        // fromCallable defers reading the asset until subscription and turns read or parse
        // exceptions into onError. The chain splits the file into per-language configs, caches the
        // list as config.json in local storage, and then emits the entry for the device language.
        return Observable.fromCallable(new Callable<RemoteConfig>() {
            @Override
            public RemoteConfig call() throws Exception {
                return parseRemoteConfig(Utils.readStringFromAssetFile(getContext(), "config.json"));
            }
        }).map(getRemoteConfigToStaticConfigList()).map(getWriteStaticConfigToFileFunc()).map(
                getSelectStaticConfigBasedOnLocaleFunc());
    }

}
