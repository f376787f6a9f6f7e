/*
 * Returns the faker snapshot's timestamp truncated to Long, or System.currentTimeMillis() when the
 * module, faker, snapshot or timestamp is null.
 */
@file:JvmName("ScanHelperKt")

package com.brinovo.android.backspin.scan.util

import com.brinovo.android.backspin.scan.ScanModule

fun getCurrentOrFakedTimeMillis(): Long =
    ScanModule.getInstance()?.getScanEntryFaker()?.currentSnapshot?.timestamp?.toLong() ?: System.currentTimeMillis()
