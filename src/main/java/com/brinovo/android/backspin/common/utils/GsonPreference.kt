package com.brinovo.android.backspin.common.utils

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.reflect.KProperty

class GsonPreference<T>(
        val sharedPreferences: SharedPreferences,
        val gson: Gson,
        val defaultValue: T) {


    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // A missing key and an empty string both yield the default.
        val json = sharedPreferences.getString(property.name, "").orEmpty()
        return if (json.isEmpty()) {
            defaultValue
        } else {
            // T is erased here, so the TypeToken does not carry the real type; generic values may
            // come back as Gson's default maps and lists.
            gson.fromJson(json, object : TypeToken<T>() {}.type)
        }
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Stored under the property name as JSON text; reads parse it back.
        val json = gson.toJson(value)
        sharedPreferences.edit().putString(property.name, json).apply()
    }
}
