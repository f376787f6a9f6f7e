/*
 * Runs use case work on a bounded thread pool and posts every success or error callback to the
 * main looper, so results reach the UI thread whichever worker produced them.
 */
package com.brinovo.android.backspin.common.utils.usecase

import android.os.Handler
import android.os.Looper
import com.brinovo.android.backspin.common.data.error.DataError
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Implementation of a [UseCaseScheduler] that uses a [ThreadPoolExecutor] to
 * execute use cases asynchronously
 */
class UseCaseThreadPoolScheduler : UseCaseScheduler {

    private var threadPoolExecutor: ThreadPoolExecutor
    private val handler = Handler(Looper.getMainLooper())

    init {
        // Core threads and queue capacity both equal POOL_SIZE; once the queue is full, up to 64
        // threads run, and threads beyond the core count exit after 60 idle seconds.
        threadPoolExecutor = ThreadPoolExecutor(POOL_SIZE, MAX_POOL_SIZE, TIMEOUT.toLong(),
                TimeUnit.SECONDS, ArrayBlockingQueue<Runnable>(POOL_SIZE))
    }

    override fun execute(runnable: Runnable) {
        threadPoolExecutor.execute(runnable)
    }

    override fun <V : UseCase.ResponseValue> notifyResponse(
            response: V, useCaseCallback: UseCase.UseCaseCallback<V>
    ) {
        handler.post { useCaseCallback.onSuccess(response) }
    }

    override fun <V : UseCase.ResponseValue> onError(
            error: DataError, useCaseCallback: UseCase.UseCaseCallback<V>
    ) {
        handler.post { useCaseCallback.onError(error) }
    }

    companion object {
        val MAX_POOL_SIZE = 64
        val TIMEOUT = 60

        /**
         * One fewer than the processor count, but at least 2, so eight processors give 7.
         */
        val POOL_SIZE = Math.max(Runtime.getRuntime().availableProcessors() - 1, 2)
    }
}
