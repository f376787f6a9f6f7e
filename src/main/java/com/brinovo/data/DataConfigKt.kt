/*
 * Lists every RootVenueMembers constant except the receiver, in declaration order.
 */
@file:JvmName("DataConfigKt")

package com.brinovo.data

fun RootVenueMembers.ignoreOthers() = RootVenueMembers.values().filter { this != it }
