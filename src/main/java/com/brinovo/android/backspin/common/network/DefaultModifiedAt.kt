@file:JvmName("DefaultModifiedAt")

package com.brinovo.android.backspin.common.network

/**
 * The function form of [defaultModifiedAt] that the entities and local sources call.
 */
fun getDefaultModifiedAt(): String = defaultModifiedAt
