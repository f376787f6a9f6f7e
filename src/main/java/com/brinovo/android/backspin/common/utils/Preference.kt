package com.brinovo.android.backspin.common.utils

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * A utility class for managing SharedPreferences with ease of use for arbitrary data types.
 *
 * @param sharedPreferences An instance of {@link SharedPreferences}.
 * @param parseValue A function implementation that describes how to parse a string and return an
 * instance of this `Preference`'s type.
 * @param valueToString A function implementation that describes how to return the string
 * representation of an instance of the type of this `Preference` whose value you want to express
 * as a string.
 * @param defaultValue A default value to return if the value of this property is not set.
 */
open class Preference<T>(
        val sharedPreferences: SharedPreferences,
        val parseValue: (String) -> T,
        val valueToString: (T) -> String,
        val defaultValue: T
) {

    /**
     * The key is the property's name. A missing or empty stored string returns defaultValue, so a
     * value whose valueToString gives "" reads back as the default.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val value: T = sharedPreferences
                .getString(property.name, "").orEmpty()
                .let { json ->
                    if (json.isEmpty()) defaultValue else parseValue(json)
                }

        return value
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val strValue = valueToString(value)
        // apply() updates the in-memory value at once and writes to disk asynchronously, so a
        // following read sees the new value.
        sharedPreferences.edit().putString(property.name, strValue).apply()
    }
}
