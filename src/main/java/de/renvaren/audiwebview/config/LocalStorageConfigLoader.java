/*
 * Reads the static config list cached as config.json in app file storage, which is the file the
 * shared write step produces. It emits the entry for the device language.
 */
package de.renvaren.audiwebview.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;

import de.renvaren.audiwebview.config.data.RuntimeConfig;
import de.renvaren.audiwebview.config.data.StaticConfig;
import de.renvaren.audiwebview.utils.Utils;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * A {@link ConfigLoader} to load and parse a previously cached config file from local storage.
 */
class LocalStorageConfigLoader extends BaseConfigLoader {

    LocalStorageConfigLoader(@NonNull Context context, @NonNull Gson gson) {
        super(context, gson);
    }

    @Override
    public Observable<RuntimeConfig> getRuntimeConfigObservable() {
        // Only static config is cached locally, so runtime config is unsupported here.
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<StaticConfig> getStaticConfigObservable() {
        return Observable.fromCallable(new Callable<List<StaticConfig>>() {
            @Override
            public List<StaticConfig> call() throws Exception {
                // A failed read surfaces as onError. A null string parses to null, and the
                // selector then emits null.
                return parseStaticConfigList(Utils.readStringFromFile(getContext(), "config.json"));
            }
        }).map(getSelectStaticConfigBasedOnLocaleFunc());
    }

}
