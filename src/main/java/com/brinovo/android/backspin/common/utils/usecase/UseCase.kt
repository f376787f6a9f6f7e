package com.brinovo.android.backspin.common.utils.usecase

import com.brinovo.android.backspin.common.data.error.DataError

/**
 * This provides an abstract skeleton class, that adds a layer of indirection
 * to third party frameworks.
 * Simply observing allows you to decouple your classes and ease changes as
 * well as testing.
 *
 * The execution of a use case is done via [UseCaseHandler].
 */
abstract class UseCase<Q : UseCase.RequestValues, P : UseCase.ResponseValue> {

    /**
     * Both fields must be set before run(), otherwise UninitializedPropertyAccessException is
     * thrown. UseCaseHandler.execute sets them before scheduling.
     */
    lateinit var requestValues: Q

    lateinit var useCaseCallback: UseCaseCallback<P>

    internal fun run() {
        executeUseCase(requestValues)
    }

    /**
     * Implementations report through useCaseCallback, not through a return value.
     */
    protected abstract fun executeUseCase(requestValues: Q)

    /**
     * Data passed to a request.
     */
    interface RequestValues

    /**
     * Data received from a request.
     */
    interface ResponseValue

    interface UseCaseCallback<R> {

        fun onSuccess(response: R)

        fun onError(error: DataError)
    }
}
