/*
 * Property delegate that stores a Long in SharedPreferences under the delegated property's name.
 * An unset key reads as defaultValue, and writes are applied asynchronously through apply().
 */
package com.brinovo.android.backspin.common.utils

import android.content.SharedPreferences
import kotlin.reflect.KProperty

class LongPreference(
        val sharedPreferences: SharedPreferences,
        val defaultValue: Long = 0) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Long =
            sharedPreferences.getLong(property.name, defaultValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        sharedPreferences.edit().putLong(property.name, value).apply()
    }
}
