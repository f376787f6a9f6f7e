/*
 * Holds immutable connection settings whose URLs and hash key are derived once, at construction,
 * from the server URL, language and auth key.
 */
package com.brinovo.data

import com.brinovo.android.backspin.common.utils.StringUtil

import java.util.Locale
import java.util.concurrent.TimeUnit

data class DataConfig @JvmOverloads constructor(
    val serverUrl: String,
    val authKey: String,
    val userToken: String = "",
    val language: String = Locale.getDefault().language,
    val regId: String? = null,
    val httpClientTimeoutMillis: Long = TimeUnit.SECONDS.toMillis(5),
    val defaultRootVenueMembersToIgnore: List<RootVenueMembers> = emptyList(),
    val synchronizeAccountProfile: Boolean = true,
    val synchronizeLikes: Boolean = true,
    val synchronizeOfferLeaflet: Boolean = true) {
    /**
     * Hashes "serverUrl-language-authKey", so configs that differ only in token or sync flags
     * share one identifier.
     */
    val connectionIdentifier = StringUtil.hashSha1("$serverUrl-$language-$authKey")
    val backspinUrl: String = "$serverUrl/backspin-backend/"
    /**
     * Builds on backspinUrl, so serverUrl "s" gives "s/backspin-backend/rest/".
     */
    val backspinRestUrl: String = "${backspinUrl}rest/"
}
