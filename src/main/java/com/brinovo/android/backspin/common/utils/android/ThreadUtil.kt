package com.brinovo.android.backspin.common.utils.android

import android.os.Handler
import android.os.Looper

/**
 * @return a [Boolean] indicating whether the current thread is the main (aka UI) thread
 */
fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

/**
 * Simply forwards the provided runnable to the main thread
 *
 * @param runnable the runnable that might not be run in the main thread
 *
 * @return a [Boolean] that indicates if forwarding the runnable to the main thread was successful
 */
fun runOnMainThread(runnable: Runnable): Boolean =
        Handler(Looper.getMainLooper()).post(runnable)

/**
 * Checks if the given runnable should be run on the main thread. If not, it runs the runnable
 * immediately
 *
 * @param onMainThread indicates whether the runnable should be posted to the main thread
 *
 * @param runnable runnable that executes the operation
 */
fun runOnMainThreadOrExecute(onMainThread: Boolean, runnable: Runnable) {
    // If onMainThread is false, this runs synchronously on the caller's thread. If true, it always
    // posts, even from the main thread, and the post result is dropped.
    if (onMainThread) runOnMainThread(runnable) else runnable.run()
}
