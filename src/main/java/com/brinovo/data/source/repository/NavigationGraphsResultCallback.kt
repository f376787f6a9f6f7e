/*
 * Takes the outcome of a navigation-graph lookup for a NavigationGraphsStep, stores loaded graphs
 * in the step's shared result, and calls finish in both outcomes.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.NavigationGraphs
import com.brinovo.data.source.GetCallback

internal class NavigationGraphsResultCallback(private val step: NavigationGraphsStep,
                            private val finish: () -> Unit) : GetCallback<NavigationGraphs> {

    override fun onLoaded(data: NavigationGraphs) {
        step.result.navigationGraphDTOs = data
        finish()
    }

    /**
     * A failure leaves result.navigationGraphDTOs unchanged and only signals completion.
     */
    override fun onDataNotAvailable(error: DataError) {
        finish()
    }
}
