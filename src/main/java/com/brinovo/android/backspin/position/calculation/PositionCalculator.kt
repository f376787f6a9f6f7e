package com.brinovo.android.backspin.position.calculation

import com.brinovo.android.backspin.position.model.Position
import com.brinovo.android.backspin.scan.model.BeaconScanResult

/**
 * Interface defining all necessary methods for position calculations. Each position calculator
 * can be start, stop or used for calculating positions from a given list of beacon scan results.
 */
interface PositionCalculator {

    /**
     * The foreground and background calculators apply this before the RSSI filter; when it is
     * null, the scan results are used unchanged.
     */
    var beaconFilter: BeaconFilter?
    var positionFilter: PositionFilter?

    /**
     * Start any process or service necessary before starting to calculate.
     */
    fun start()

    /**
     * Stop any running processes or services.
     */
    fun stop()

    /**
     * Calculates the corresponding position from the given beacon positions.
     * @param beaconScanData list of beacon scan results used for calculation.
     * @return calculated position when possible.
     */
    fun calculate(beaconScanData: List<BeaconScanResult>): Position?

    /**
     * Interface for implementing a beacon filter.
     */
    interface BeaconFilter {
        // A filter that returns an empty list makes calculate return null for that scan.
        fun filter(
            calculator: PositionCalculator,
            beaconScanData: List<BeaconScanResult>
        ): List<BeaconScanResult>
    }

    /**
     * Interface for implementing a position filter.
     */
    interface PositionFilter {
        /**
         * When the filter returns null, calculate falls back to the unfiltered position, so this
         * filter cannot suppress a published position.
         */
        fun filter(calculator: PositionCalculator, position: Position?): Position?
    }
}
