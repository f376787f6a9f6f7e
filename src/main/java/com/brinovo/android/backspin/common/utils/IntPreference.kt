/*
 * Property delegate that stores an Int in SharedPreferences under the delegated property's name.
 * An unset key reads as defaultValue, and writes are applied asynchronously through apply().
 */
package com.brinovo.android.backspin.common.utils

import android.content.SharedPreferences
import kotlin.reflect.KProperty

class IntPreference(
        val sharedPreferences: SharedPreferences,
        val defaultValue: Int = 0) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Int =
            sharedPreferences.getInt(property.name, defaultValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        sharedPreferences.edit().putInt(property.name, value).apply()
    }
}
