/*
 * Takes the outcome of a beacon lookup for a BeaconsStep, puts loaded beacons into the step's
 * shared result, and calls finish in both outcomes.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.Beacons
import com.brinovo.data.source.GetCallback

internal class BeaconsResultCallback(private val step: BeaconsStep,
                            private val finish: () -> Unit) : GetCallback<Beacons> {

    override fun onLoaded(data: Beacons) {
        step.result.beacons = data
        finish()
    }

    /**
     * On failure, result.beacons keeps whatever value it held before.
     */
    override fun onDataNotAvailable(error: DataError) {
        finish()
    }
}
