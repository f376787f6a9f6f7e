/*
 * Property delegate that stores any value as Gson JSON in SharedPreferences, keyed by the
 * delegated property's name and written asynchronously through apply().
 */
package com.brinovo.android.backspin.common.utils

import android.content.SharedPreferences
import com.google.gson.Gson
import java.lang.reflect.Type
import kotlin.reflect.KProperty

class GsonPreference<T>(
        val sharedPreferences: SharedPreferences,
        val gson: Gson,
        val defaultValue: T,
        val type: Type) {


    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // A missing key reads as an empty string and so returns defaultValue.
        val json = sharedPreferences.getString(property.name, "").orEmpty()
        return if (json.isEmpty()) {
            defaultValue
        } else {
            // T is erased at runtime, so the caller gives the stored value's full type.
            gson.fromJson(json, type)
        }
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val json = gson.toJson(value)
        sharedPreferences.edit().putString(property.name, json).apply()
    }
}
