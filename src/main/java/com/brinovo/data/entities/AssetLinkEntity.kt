/*
 * Holds the string id of an asset link as its only field.
 */
package com.brinovo.data.entities

data class AssetLinkEntity(
  var id: String = ""
)
