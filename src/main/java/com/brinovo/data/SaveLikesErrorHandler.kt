/*
 * Lets a use-case callback be used where a function of DataError is expected. Each error goes
 * straight to the callback's onError.
 */
package com.brinovo.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase

internal class SaveLikesErrorHandler(
    private val callback: UseCase.UseCaseCallback<*>
) : (DataError) -> Unit {

    override fun invoke(error: DataError) {
        callback.onError(error)
    }
}
