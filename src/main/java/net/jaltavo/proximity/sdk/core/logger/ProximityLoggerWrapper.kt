/*
 * Holds a single process-wide logger that wraps an optional delegate. init must run before
 * getLogger, which throws until then. Each call and the logLevel property are forwarded to the
 * delegate. With a null delegate, messages are dropped and logLevel reads as TRACE.
 */
package net.jaltavo.proximity.sdk.core.logger

/*
 * This class is a wrapper around an optional delegate logger,
 * a single instance of it is kept as the global logger.
 */
class ProximityLoggerWrapper private constructor(private var delegate: ProximityLogger?) : ProximityLogger {

    companion object {

        private val TAG = ProximityLoggerWrapper::class.java.simpleName

        @Volatile
        private var globalLogger: ProximityLogger? = null

        /**
         * Only the first call takes effect; later calls are ignored even if they pass a different
         * logger.
         */
        fun init(logger: ProximityLogger?) {
            if (globalLogger != null) {
                return
            }
            globalLogger = ProximityLoggerWrapper(logger)
        }

        /**
         * Throws IllegalStateException if init has not yet run.
         */
        fun getLogger(): ProximityLogger {
            if (globalLogger == null) throw IllegalStateException(
                "Not initialized yet - did you call ProximityLoggerWrapper.init()?"
            )
            return globalLogger!!
        }
    }

    override fun trace(tag: String, msg: String, vararg params: Any?) {
        delegate?.trace(tag, msg, *params)
    }

    override fun debug(tag: String, msg: String, vararg params: Any?) {
        delegate?.debug(tag, msg, *params)
    }

    override fun info(tag: String, msg: String, vararg params: Any?) {
        delegate?.info(tag, msg, *params)
    }

    override fun warn(tag: String, msg: String, vararg params: Any?) {
        delegate?.warn(tag, msg, *params)
    }

    override fun error(tag: String, msg: String, vararg params: Any?) {
        delegate?.error(tag, msg, *params)
    }

    /**
     * With no delegate, setting the level does nothing and reading it always gives TRACE.
     */
    override var logLevel: ProximityLogger.LogLevel
        get() = delegate?.logLevel ?: ProximityLogger.LogLevel.TRACE
        set(logLevel) {
            delegate?.logLevel = logLevel
        }
}
