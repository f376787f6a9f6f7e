/*
 * Reduces a JSON array of link objects to their "id" values, so [{"id":4},{"id":7}] becomes [4,
 * 7]. Any other fields in each object are ignored.
 */
package com.brinovo.android.backspin.common.network.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class LinksDeserializer : JsonDeserializer<List<Int>> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<Int>? {
        val jsonArray = json.asJsonArray
        return jsonArray.map { it.asJsonObject["id"].asInt }
    }
}
