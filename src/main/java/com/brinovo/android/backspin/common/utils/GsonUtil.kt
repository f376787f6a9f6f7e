/*
 * Holds one shared Gson plus reified fromJson extensions that derive the full generic Type from T,
 * so callers need no TypeToken.
 */
package com.brinovo.android.backspin.common.utils

import com.brinovo.android.backspin.common.network.gson.ByteArrayTypeAdapter
import com.brinovo.android.backspin.common.network.gson.PostProcessingTypeAdapter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.Reader

inline fun <reified T> Gson.fromJson(json: String) = fromJson<T>(json, object : TypeToken<T>() {}.type)
inline fun <reified T> Gson.fromJson(reader: Reader) = fromJson<T>(reader, object : TypeToken<T>() {}.type)

object GsonUtil {
    val gson = createGson()
    private fun createGson(): Gson {
        return with(GsonBuilder()) {
            // The hierarchy registration sends every ByteArray through Base64 strings instead of
            // Gson's default array of numbers.
            registerTypeHierarchyAdapter(ByteArray::class.java, ByteArrayTypeAdapter())
            registerTypeAdapterFactory(PostProcessingTypeAdapter())
            // Lets NaN and Infinity be written as they are instead of making serialization throw.
            serializeSpecialFloatingPointValues()
        }.create()
    }
}
