/*
 * Persists the configuration as one Gson JSON string in SharedPreferences under a fixed key.
 */
package net.jaltavo.proximity.sdk.config.settings

import android.content.SharedPreferences
import com.google.gson.Gson
import javax.inject.Inject
import net.jaltavo.proximity.sdk.core.bus.config.Configuration

class SharedPrefsConfigStore @Inject constructor(private val prefs: SharedPreferences) : ConfigStore {

    private val key = "net_jaltavo_proximity_sdk_config_persistence_configuration"
    private val gson = Gson()

    /**
     * When the key is missing, getString returns null, Gson returns null for it, and a default
     * Configuration() is returned instead.
     */
    override fun getConfiguration(): Configuration = gson
            .fromJson(prefs.getString(key, null), Configuration::class.java) ?: Configuration()

    override fun saveConfiguration(config: Configuration) {
        // apply updates the in-memory prefs at once and writes to disk in the background.
        prefs.edit()
                .putString(key, gson.toJson(config))
                .apply()
    }
}
