/*
 * Holds the context and Gson for config loaders and the Func1 steps their Observable chains reuse.
 * These steps parse JSON, split a RemoteConfig into per-language configs, cache the static list to
 * config.json, and pick the entry for the device language. Subclasses add the sources, and the
 * subject methods are final and always throw.
 */
package de.renvaren.audiwebview.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.config.data.Config;
import de.renvaren.audiwebview.config.data.RemoteConfig;
import de.renvaren.audiwebview.config.data.RuntimeConfig;
import de.renvaren.audiwebview.config.data.StaticConfig;
import de.renvaren.audiwebview.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.functions.Func1;

/**
 * This class implements a base config loader and provides shared functions to parse, select and cache configs.
 */
abstract class BaseConfigLoader implements ConfigLoader {

    private static final String TAG = "BaseConfigLoader";

    private final Context mContext;

    // Gson
    Gson mGson;

    // Functions
    private Func1<RemoteConfig, Config> mSelectConfigBasedOnLocaleFunc = new Func1<RemoteConfig, Config>() {
        @Override
        public Config call(RemoteConfig remoteConfig) {
            // A null or empty config list yields null. Otherwise the language from
            // R.string.config_language is matched ignoring case, falling back to the first entry.
            // For example, with entries "de" and "en", language "EN" picks "en" and "fr" picks
            // "de".
            if (remoteConfig != null && remoteConfig.getConfigs() != null && remoteConfig.getConfigs().size() > 0) {
                List<Config> configs = remoteConfig.getConfigs();
                String language = BaseConfigLoader.this.getContext().getString(R.string.config_language);
                for (Config config : configs) {
                    if (config.getLanguage().equalsIgnoreCase(language)) {
                        return config;
                    }
                }
                return configs.get(0);
            }
            return null;
        }
    };

    private Func1<Config, RuntimeConfig> mConfigToRuntimeConfig = new Func1<Config, RuntimeConfig>() {
        @Override
        public RuntimeConfig call(Config config) {
            // Keeps only the vtp and brinovo data; language and static data are not carried over.
            return new RuntimeConfig(config.getVtpData(), config.getBrinovoData());
        }
    };

    private Func1<RemoteConfig, List<StaticConfig>> mRemoteConfigToStaticConfigList = new Func1<RemoteConfig, List<StaticConfig>>() {
        @Override
        public List<StaticConfig> call(RemoteConfig remoteConfig) {
            // Each StaticConfig gets the language and static data of its entry plus the version of
            // the whole remote config. Empty input gives an empty list, never null.
            if (remoteConfig != null && remoteConfig.getConfigs() != null && remoteConfig.getConfigs().size() > 0) {
                List<Config> configs = remoteConfig.getConfigs();
                List<StaticConfig> staticConfigs = new ArrayList<>();
                for (Config config : configs) {
                    staticConfigs.add(new StaticConfig(config.getStaticData(), config.getLanguage(), remoteConfig.getVersion()));
                }
                return staticConfigs;
            }
            return new ArrayList<>();
        }
    };

    private Func1<List<StaticConfig>, List<StaticConfig>> mWriteStaticConfigToFileFunc = new Func1<List<StaticConfig>, List<StaticConfig>>() {
        @Override
        public List<StaticConfig> call(List<StaticConfig> staticConfigs) {
            // The JSON is first written to config.json plus a random UUID and then renamed, so
            // config.json never holds a half-written list. On IOException the temporary file is
            // deleted and the list is still passed on, so emission continues without caching.
            String suffix = null;
            try {
                suffix = "config.json" + UUID.randomUUID().toString();
                Utils.writeStringToFile(getContext(), mGson.toJson(staticConfigs), suffix);
                Utils.renameFile(getContext(), suffix, "config.json");
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
                Utils.deleteFile(getContext(), suffix);
            }
            return staticConfigs;
        }
    };

    private Func1<List<StaticConfig>, StaticConfig> mSelectStaticConfigBasedOnLocaleFunc = new Func1<List<StaticConfig>, StaticConfig>() {
        @Override
        public StaticConfig call(List<StaticConfig> staticConfigs) {
            // Same rule as the RemoteConfig selector: a case-insensitive language match, else the
            // first entry, and null for a null or empty list.
            if (staticConfigs != null && staticConfigs.size() > 0) {
                String language = BaseConfigLoader.this.getContext().getString(R.string.config_language);
                for (StaticConfig config : staticConfigs) {
                    if (config.getLanguage().equalsIgnoreCase(language)) {
                        return config;
                    }
                }
                return staticConfigs.get(0);
            }
            return null;
        }
    };

    BaseConfigLoader(@NonNull Context context, @NonNull Gson gson) {
        mContext = context;
        mGson = gson;
    }

    List<StaticConfig> parseStaticConfigList(String configJson) {
        if (configJson != null) {
            // The TypeToken keeps the element type, so Gson builds StaticConfig objects rather
            // than maps.
            return mGson.fromJson(configJson, new TypeToken<List<StaticConfig>>() {
            }.getType());
        }
        return null;
    }

    RemoteConfig parseRemoteConfig(@Nullable String configJson) {
        if (configJson != null) {
            // Null input returns null, which the list step then turns into an empty list.
            return mGson.fromJson(configJson, RemoteConfig.class);
        }
        return null;
    }

    @Override
    public abstract Observable<RuntimeConfig> getRuntimeConfigObservable();

    @Override
    public abstract Observable<StaticConfig> getStaticConfigObservable();

    /**
     * Final, so no subclass can support subject subscriptions.
     */
    @Override
    public final void subscribeRuntimeConfigSubject() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void subscribeStaticConfigSubject() {
        throw new UnsupportedOperationException();
    }

    /**
     * These getters let subclasses reuse the same Func1 instances in their map chains.
     */
    Func1<List<StaticConfig>, List<StaticConfig>> getWriteStaticConfigToFileFunc() {
        return mWriteStaticConfigToFileFunc;
    }

    Func1<RemoteConfig, Config> getConfigBasedOnLocaleFunc() {
        return mSelectConfigBasedOnLocaleFunc;
    }

    Func1<Config, RuntimeConfig> getConfigToRuntimeConfig() {
        return mConfigToRuntimeConfig;
    }

    Func1<RemoteConfig, List<StaticConfig>> getRemoteConfigToStaticConfigList() {
        return mRemoteConfigToStaticConfigList;
    }

    Func1<List<StaticConfig>, StaticConfig> getSelectStaticConfigBasedOnLocaleFunc() {
        return mSelectStaticConfigBasedOnLocaleFunc;
    }

    Context getContext() {
        return mContext;
    }

}
