/*
 * Generic wrapper that holds a list of items of type T under the dtos field.
 */
package com.brinovo.data.entities

data class AssetEntityItems<T>(
  var dtos: List<T>
)
