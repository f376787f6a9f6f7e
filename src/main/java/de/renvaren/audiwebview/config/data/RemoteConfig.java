/*
 * Top-level shape of the fetched configuration: a version string and one Config for each entry of
 * the "languages" array, both filled by Gson.
 */
package de.renvaren.audiwebview.config.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemoteConfig {

    @SerializedName("version")
    String        mVersion;
    @SerializedName("languages")
    List<Config>  mConfigs;

    public String getVersion() {
        return mVersion;
    }

    public List<Config> getConfigs() {
        return mConfigs;
    }
}
