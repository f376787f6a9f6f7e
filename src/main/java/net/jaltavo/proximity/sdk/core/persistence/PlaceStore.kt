/*
 * Contract for storing the places that belong to one tile.
 */
package net.jaltavo.proximity.sdk.core.persistence

import net.jaltavo.proximity.sdk.core.common.Tile
import net.jaltavo.proximity.sdk.core.persistence.dao.DbPlace

interface PlaceStore {

    fun saveTile(tile: Tile, dbPlaces: List<DbPlace>)

}
