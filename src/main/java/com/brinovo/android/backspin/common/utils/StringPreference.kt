package com.brinovo.android.backspin.common.utils

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * A utility class for managing SharedPreferences with ease.
 *
 * @param sharedPreferences An instance of {@link SharedPreferences}.
 * @param default A default value to return if the value of this property is not set.
 * Defaults to an empty string `""`.
 */
class StringPreference(
        val sharedPreferences: SharedPreferences,
        val default: String = ""
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): String {
        // The key is the property name, so two delegated properties with the same name on one
        // SharedPreferences share a value.
        return sharedPreferences.getString(property.name, default) ?: default
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        // apply() writes to disk asynchronously; reads right after already return the new value.
        sharedPreferences.edit().putString(property.name, value).apply()
    }
}
