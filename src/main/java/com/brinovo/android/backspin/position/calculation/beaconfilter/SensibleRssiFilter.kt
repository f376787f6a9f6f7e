package com.brinovo.android.backspin.position.calculation.beaconfilter

import com.brinovo.android.backspin.common.utils.PositioningUtil
import com.brinovo.android.backspin.position.algorithm.positioner.WeightedPositioner
import com.brinovo.android.backspin.scan.model.BeaconScanResult

/**
 * This [BeaconFilter] removes beacons which might worsen the position.
 *
 * We take the first [numberOfBestBeacons] scan results (or all of them if there are fewer),
 * as we always should use the best beacons for laterations.
 *
 * If [beaconDistance] is at least 1, the selected beacons are additionally checked against
 * their average distance to the center of the selection.
 *
 * Additionally, if [rssiFactor] is greater than 1, a beacon with an estimated rssi not higher
 * than [rssiFactor] * the estimated rssi of the first remaining [BeaconScanResult] will be removed
 */
class SensibleRssiFilter(
    private val numberOfBestBeacons: Int,
    private val rssiFactor: Double,
    private val beaconDistance: Double
) : BeaconFilter {

    /**
     * Returns the same list when empty; otherwise returns a new mutable list.
     */
    override fun filter(beaconScanData: List<BeaconScanResult>): List<BeaconScanResult> {
        if (beaconScanData.isEmpty()) {
            return beaconScanData
        }

        // We are taking the first N BeaconScanResults
        // We asume, that the beaconScanResults are sorted by estimatedRssi
        var filteredBeacons = beaconScanData.subList(
            0,
            Math.min(numberOfBestBeacons, beaconScanData.size)
        ).toMutableList()

        // Second Filtering approach
        // Use the distance of the beacons to the center
        // of the currently selected beacons
        if (beaconDistance >= 1.0) {

            var lastSize: Int
            // Index of the next unused scan result to pull in as a replacement.
            var position = numberOfBestBeacons

            while (true) {
                // Beacon Distance to Center
                val latLng = WeightedPositioner.weightedAverage(filteredBeacons)

                // Get an average distance of all beacons to the center
                val averageDistance = filteredBeacons
                    .map { latLng.distanceTo(it.beacon.latLng) }
                    .run { PositioningUtil.smoothAverage(this) }

                lastSize = filteredBeacons.size
                // Drop a beacon if its distance reduced by the average distance still exceeds the beacon distance
                filteredBeacons = filteredBeacons.filter {
                    val distance = latLng.distanceTo(it.beacon.latLng)
                    // A beacon stays if it lies no further than beaconDistance beyond the average.
                    !(distance - averageDistance > beaconDistance)
                }.toMutableList()

                // Repeat Cycling till this was stable.
                if (filteredBeacons.size >= lastSize) {
                    break
                }

                // Bring back some beacons if needed.
                while (filteredBeacons.size < lastSize && position < beaconScanData.size) {
                    filteredBeacons.add(beaconScanData[position++])
                }
            }
        }

        // As last step, we remove all Beacons which rssi is not suitable enough to the
        // currently best beacon.
        // This removal is applied only to the remaining beacons.
        if (rssiFactor > 1 && filteredBeacons.isNotEmpty()) {
            // With negative dBm values, a factor above 1 lowers the threshold; for example −60 ×
            // 1.2 gives −72, so −70 stays and −75 goes. The first beacon itself passes only
            // because its rssi is negative.
            val rssiTreshold = filteredBeacons[0].estimatedRssi * rssiFactor

            filteredBeacons = filteredBeacons
                .filter { it.estimatedRssi > rssiTreshold }
                .toMutableList()
        }
        return filteredBeacons
    }
}
