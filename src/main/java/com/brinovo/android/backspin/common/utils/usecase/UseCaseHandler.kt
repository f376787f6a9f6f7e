package com.brinovo.android.backspin.common.utils.usecase

import android.support.annotation.VisibleForTesting
import com.brinovo.android.backspin.common.data.error.DataError
import java.lang.ref.WeakReference

/**
 * Runs [UseCase]s using a [UseCaseScheduler]. Only a single instance of this may be used.
 * Usage: if there is a use case whose execution must be done by a particular implementation and it
 * _cannot_ be run from a background thread, it is not possible to use this class instance and you
 * need to create your own instance.
 */
class UseCaseHandler(private val useCaseScheduler: UseCaseScheduler) {

    fun <T : UseCase.RequestValues, R : UseCase.ResponseValue> execute(
            useCase: UseCase<T, R>,
            values: T, callback: UseCase.UseCaseCallback<R>
    ) {
        // Both fields are set before the runnable is scheduled. Running the same instance twice at
        // once overwrites the first call's values and callback.
        useCase.apply {
            requestValues = values
            // The wrapper routes results through the scheduler, so the caller's callback runs on
            // the scheduler's thread, which is the main thread for UseCaseThreadPoolScheduler.
            useCaseCallback = UiCallbackWrapper(callback, this@UseCaseHandler)
        }
        val weakReference = WeakReference(useCase)

        useCaseScheduler.execute(Runnable {
            if (weakReference.get() != null) {
                useCase.run()
            }
        })
    }

    fun <V : UseCase.ResponseValue> notifyResponse(
            response: V, useCaseCallback: UseCase.UseCaseCallback<V>
    ) {
        useCaseScheduler.notifyResponse(response, useCaseCallback)
    }

    private fun <V : UseCase.ResponseValue> notifyError(
            error: DataError,
            useCaseCallback: UseCase.UseCaseCallback<V>
    )  =
            useCaseScheduler.onError(error, useCaseCallback)

    /**
     * Wraps a [UseCase.UseCaseCallback] and posts a result or an error to the UI thread using
     * the [UseCaseScheduler]
     */
    private class UiCallbackWrapper<V : UseCase.ResponseValue>(
            private val callback: UseCase.UseCaseCallback<V>,
            private val useCaseHandler: UseCaseHandler
    ) : UseCase.UseCaseCallback<V> {

        override fun onSuccess(response: V) = useCaseHandler.notifyResponse(response, callback)

        override fun onError(error: DataError) = useCaseHandler.notifyError(error, callback)
    }

    companion object {

        private lateinit var INSTANCE: UseCaseHandler
        private var needNewInstance = true

        @JvmStatic
        fun getInstance(): UseCaseHandler {
            // The first call, and the first call after clearInstance(), creates a handler with a
            // new thread-pool scheduler. Other calls return the same one.
            if (needNewInstance) {
                INSTANCE = UseCaseHandler(UseCaseThreadPoolScheduler())
                needNewInstance = false
            }
            return INSTANCE
        }

        @VisibleForTesting
        fun clearInstance() {
            // Existing holders of the previous instance keep using it and its scheduler.
            needNewInstance = true
        }
    }
}
