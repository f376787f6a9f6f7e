/*
 * Builds OkHttp GET requests for the root scope and root venue endpoints and runs them
 * synchronously, sending the outcome to one of three callbacks. The URLs keep the base, app,
 * account and language marker strings from the top of the file exactly as written. The scope
 * request carries its filter as URL-encoded JSON from encodeObjectsOfInterest. executeRequest
 * closes the response body once a response callback returns.
 */
package com.brinovo.android.backspin.common.network

import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.common.model.ObjectOfInterest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.lang.reflect.Type
import java.net.URLEncoder
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

val defaultModifiedAt = "1970-01-01T00:00:00"
val BASE_URL_PLACEHOLDER = "https://api.example/"
val APP_ID_PLACEHOLDER = "\$appId\$"
val ACCOUNT_ID_PLACEHOLDER = "\$appAccountId\$"
val LANGUAGE_PLACEHOLDER = "\$language\$"
val BACKSPIN_CONTENT_TYPE = "application/json;charset=UTF-8"

/**
 * Captures T's full generic type, type arguments included, through an anonymous TypeToken
 * subclass, since a plain class reference would lose them to erasure.
 */
@PublishedApi
internal inline fun <reified T> typeOf(): Type = object : TypeToken<T>() {}.type

object NetworkHelpers {

    fun buildRootScopeDataRequest(
            gson: Gson,
            scopeId: Int,
            typesOfInterest: Map<String, String>): Request {

        val urlBuilder = StringBuilder()
        urlBuilder.append(BASE_URL_PLACEHOLDER)
                .append("v2/")
                .append(APP_ID_PLACEHOLDER)
                .append('/')
                .append(ACCOUNT_ID_PLACEHOLDER)
                .append("/android/rootscopedata/")
                .append(scopeId)
                .append('/')
                .append(LANGUAGE_PLACEHOLDER)
                .append('?')
                .append("filter=")

        // Each map entry becomes one ObjectOfInterest holding its type and etag with an empty
        // list. An empty map yields an encoded empty JSON array, "%5B%5D", after filter=.
        val objectsOfInterest = typesOfInterest.map { (type, etag) -> ObjectOfInterest(type, etag, listOf()) }
        val encodedObjectsOfInterest = encodeObjectsOfInterest(gson, objectsOfInterest)

        return Request.Builder()
                .url(urlBuilder.append(encodedObjectsOfInterest).toString())
                .get()
                .header("content-type", "application/x-www-form-urlencoded")
                .build()
    }

    fun encodeObjectsOfInterest(gson: Gson, objectsOfInterest: List<ObjectOfInterest>): String {
        val json = gson.toJson(objectsOfInterest)
        return try {
            // URLEncoder turns spaces into '+' and escapes brackets, quotes and braces, so the
            // JSON can sit in the query string.
            URLEncoder.encode(json, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            Logger.Network.e("objects of interests could not be encoded\n$json", e)
            throw e
        }
    }

    fun buildRootVenueDataRequest(rootVenueId: Int, etag: String, typesToExclude: List<String>): Request {
        var url = StringBuilder()
        url.append(BASE_URL_PLACEHOLDER)
                .append("v2/rootvenuedata/")
                .append(rootVenueId)
                .append("?locale=")
                .append(LANGUAGE_PLACEHOLDER)
                .append("&deviceOs=android")

        if (typesToExclude.isNotEmpty()) {
            // joinToString uses its default ", " separator, so ["a", "b"] is appended as "a, b".
            url.append("&exclude=").append(typesToExclude.joinToString())
        }
        return Request.Builder()
                .url(url.toString())
                .get()
                .header("If-None-Match", etag)
                .build()
    }

    fun executeRequest(
            client: OkHttpClient,
            request: Request,
            onIOException: (IOException) -> Unit,
            onResponseError: (Response) -> Unit,
            onResponse: (ResponseBody) -> Unit) {

        val response = try {
            // execute() blocks the calling thread until the reply or the failure arrives.
            client.newCall(request).execute()
        } catch (e: IOException) {
            Logger.Network.e("io exception from \"${request.url()}\"", e)
            onIOException(e)
            return
        }

        val body = response.body()
        if (!response.isSuccessful || body == null) {
            Logger.Network.e("http response ${response.code()}: \"${request.url()}\"")
            onResponseError(response)
            // The body is closed only after the callback, so onResponseError can still read the
            // error body.
            body?.close()
        } else {
            onResponse(body)
            body.close()
        }
    }
}
