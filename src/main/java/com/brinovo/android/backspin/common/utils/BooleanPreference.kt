/*
 * Property delegate that stores a Boolean in SharedPreferences under the delegated property's
 * name, so renaming the property leaves its saved value behind. Writes go through apply()
 * asynchronously.
 */
package com.brinovo.android.backspin.common.utils

import android.content.SharedPreferences
import kotlin.reflect.KProperty

class BooleanPreference(
        val sharedPreferences: SharedPreferences,
        val defaultValue: Boolean = false) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean =
            sharedPreferences.getBoolean(property.name, defaultValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        sharedPreferences.edit().putBoolean(property.name, value).apply()
    }
}
