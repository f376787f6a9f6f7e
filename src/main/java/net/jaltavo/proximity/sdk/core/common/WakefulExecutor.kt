/*
 * Runs tasks on the injected ExecutorService while holding a wake lock. Each task is wrapped in a
 * TaskRunnable, which registers itself when constructed and unregisters when it finishes. The lock
 * is therefore acquired when the first task registers and released when the last one finishes. The
 * constructor injects all dependencies from the core component before the logger is first used.
 */
package net.jaltavo.proximity.sdk.core.common

import android.content.Context
import net.jaltavo.proximity.sdk.core.di.CoreComponentHolder
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import java.util.concurrent.ExecutorService
import javax.inject.Inject

/**
 * WakefulExecutor is a wrapper for executor service for running tasks with a wakeLock
 */
class WakefulExecutor : TaskRunner {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var logger: ProximityLogger

    @Inject
    lateinit var executorService: ExecutorService

    @Inject
    lateinit var wakeLockHandler: WakeLockHandler

    private var tag = WakefulExecutor::class.java.simpleName
    private val runners: MutableList<Runnable> = mutableListOf()

    init {
        CoreComponentHolder.getComponent().inject(this)
        logger.trace(tag, "WakefulExecutor created")
    }

    override fun setTag(tag: String) {
        this.tag = tag
    }

    override fun execute(tag: String, task: Runnable) {
        executorService.submit(TaskRunnable(tag, task))
    }

    @Synchronized
    fun addRunner(runner: TaskRunnable) {
        // Synchronized with removeRunner, so the empty check and the change to the list happen
        // atomically, and acquire runs only when the list goes from empty to non-empty.
        if (runners.isEmpty()) {
            wakeLockHandler.acquire()
            logger.trace(runner.tag, "WakeLock has been acquired")
        }

        runners.add(runner)
    }

    @Synchronized
    fun removeRunner(runner: TaskRunnable) {
        runners.remove(runner)

        if (runners.isEmpty()) {
            wakeLockHandler.release()
            logger.trace(runner.tag, "WakeLock has been released")
        }
    }

    inner class TaskRunnable(val tag: String, private val task: Runnable) : Runnable {

        init {
            // Registration happens during construction in execute, before submission, so the lock
            // is already held while the task waits in the queue.
            addRunner(this)
        }

        override fun run() {
            try {
                task.run()
            } catch (ex: Exception) {
                logger.error(tag, ex.message ?: ex.toString())
                ex.printStackTrace()
            } finally {
                // Unregistering in finally releases the lock even when the task throws.
                removeRunner(this)
            }
        }
    }
}
