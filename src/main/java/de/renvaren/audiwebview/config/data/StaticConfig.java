/*
 * Immutable record of one language's static content, its language and a version string, all of
 * which may be null. It uses the same JSON keys as RemoteConfig (version) and Config (language,
 * staticContent). WebConfigLoader compares lists of these by position.
 */
package de.renvaren.audiwebview.config.data;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

final public class StaticConfig {

    @SerializedName("version")
    private final String      mVersion;
    @SerializedName("language")
    private final String      mLanguage;
    @SerializedName("staticContent")
    private final StaticData  mStaticData;

    public StaticConfig(@Nullable StaticData staticData, @Nullable String language, @Nullable String version){
        this.mStaticData = staticData;
        this.mLanguage = language;
        this.mVersion = version;
    }

    public StaticData getStaticData() {
        return mStaticData;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getVersion() {
        return mVersion;
    }
}
