package com.brinovo.data.entities

/**
 * Navigation regions are used to divide larger levels into smaller rectangle sections to prevent a
 * mesh of unrelated navigation points. This is for instance useful for long rectangular spaces like
 * corridors.
 */
data class NavigationRegion(
  /**
   * Last edit date in ISO format
   */
        var modifiedAt: String = "",
  /**
   * Unique id used for linking
   */
        var id: Int = 0,
  /**
   * Id of the scope the region belongs to
   */
        var scopeId: Int = 0,
  /**
   * Only used for identification
   */
        var name: String = "",
  /**
   * Level in which the region is located
   */
        var level: LinkEntity = LinkEntity(0),
  /**
   * Northeast point of the regions bounding rectangle
   */
        var northEastLatitude: Double = 0.0,
        var northEastLongitude: Double = 0.0,
  /**
   * Southwest point of the regions bounding rectangle
   */
        var southWestLatitude: Double = 0.0,
        var southWestLongitude: Double = 0.0,
  /**
   * Navigation points that belong to the region
   */
        var navigationPoints: List<NavigationPoint> = listOf(),

  /**
   * Visual representation of the regions barriers. In some situations this can be useful for a user
   * to understand why navigation can only continue in certain directions.
   */
        var barriers: List<Barrier> = listOf(),

  /**
   * Regions that are directly connected to this region and thus their navigation points can be
   * used to navigate from this region to the connected regions.
   */
        var neighbours: List<LinkEntity> = listOf()
)
