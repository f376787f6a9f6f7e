/*
 * Lists the three purposes a beacon can serve, as stored in BeaconEntityX.beaconUsages.
 */
package com.brinovo.data.entities

enum class BeaconUsages{
    PROXIMITY,
    NAVIGATION,
    MOVING
}
