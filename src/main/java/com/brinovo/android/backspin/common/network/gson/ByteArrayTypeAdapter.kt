/*
 * Converts byte arrays to and from single Base64 JSON strings using NO_WRAP, so no line breaks are
 * added. For example, bytes 1, 2, 3 serialize as "AQID" and decode back to the same bytes.
 */
package com.brinovo.android.backspin.common.network.gson

import android.util.Base64
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ByteArrayTypeAdapter : JsonSerializer<ByteArray>, JsonDeserializer<ByteArray> {

    override fun serialize(src: ByteArray?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP))
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ByteArray {
        return Base64.decode(json?.asString, Base64.NO_WRAP)
    }
}
