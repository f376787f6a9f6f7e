/*
 * Takes the outcome of a levels lookup for a LevelsStep, puts loaded levels into the step's shared
 * result, and calls finish in both outcomes.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.Levels
import com.brinovo.data.source.GetCallback

internal class LevelsResultCallback(private val step: LevelsStep,
                            private val finish: () -> Unit) : GetCallback<Levels> {

    override fun onLoaded(data: Levels) {
        step.result.levels = data
        finish()
    }

    /**
     * On failure, result.levels keeps whatever value it held before.
     */
    override fun onDataNotAvailable(error: DataError) {
        finish()
    }
}
