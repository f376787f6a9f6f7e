package com.brinovo.android.backspin.common.utils.usecase

import com.brinovo.android.backspin.common.data.error.DataError

/**
 * Interface which defines the behaviour of a component which executes [UseCase]s
 */
interface UseCaseScheduler {

    /**
     * Executes the given [Runnable]
     *
     * @param runnable the runnable to be executed
     */
    fun execute(runnable: Runnable)

    /**
     * Meant to notify of a successful [UseCase]
     *
     * @param useCaseCallback the callback that receives the response
     */
    fun <V : UseCase.ResponseValue> notifyResponse(response: V,
                                                   useCaseCallback: UseCase.UseCaseCallback<V>)

    /**
     * Is used if a [UseCase] fails
     *
     * @param error the error of a use case which implements [DataError]
     *
     * @param useCaseCallback the callback that receives the error
     */
    fun <V : UseCase.ResponseValue> onError(
            error: DataError,
            useCaseCallback: UseCase.UseCaseCallback<V>
    )
}
