/*
 * Writes log messages to Android's Log, keeping only those at or above the severity threshold held
 * in logLevel, with an extra switch that silences everything. Each level method checks enabled,
 * then checks whether logLevel is its own level or a lower one in TRACE to ERROR order, and only
 * then formats and writes. Because formatting happens after the checks, filtered calls never pay
 * for String.format.
 */
package net.jaltavo.proximity.sdk.core.logger

import android.util.Log

class DefaultProximityLogger : ProximityLogger {

    /**
     * Starts at TRACE, the lowest level, so every message passes until the level is raised.
     */
    override var logLevel = ProximityLogger.LogLevel.TRACE

    private var enabled = true

    /**
     * With no params the message is returned untouched, so a literal % in it is harmless. With
     * params, a bad pattern such as format("%d places", "x") throws inside String.format and is
     * turned into a readable error text instead of escaping to the caller.
     */
    private fun format(msg: String, params: Array<out Any?>): String {
        return if (params.isEmpty()) {
            msg
        } else {
            try {
                String.format(msg, *params)
            } catch (e: Exception) {
                "Error while formatting log message '$msg'\nCause: ${e.localizedMessage}"
            }
        }
    }

    override fun trace(tag: String, msg: String, vararg params: Any?) {
        // Only TRACE itself lets trace output through; any higher threshold drops it.
        if (enabled && logLevel == ProximityLogger.LogLevel.TRACE) {
            Log.v(tag, format(msg, params))
        }
    }

    override fun debug(tag: String, msg: String, vararg params: Any?) {
        if (enabled && (logLevel == ProximityLogger.LogLevel.TRACE || logLevel == ProximityLogger.LogLevel.DEBUG)) {
            Log.d(tag, format(msg, params))
        }
    }

    override fun info(tag: String, msg: String, vararg params: Any?) {
        if (enabled && (logLevel == ProximityLogger.LogLevel.TRACE
                || logLevel == ProximityLogger.LogLevel.DEBUG
                || logLevel == ProximityLogger.LogLevel.INFO)
        ) {
            Log.i(tag, format(msg, params))
        }
    }

    override fun warn(tag: String, msg: String, vararg params: Any?) {
        if (enabled && (logLevel == ProximityLogger.LogLevel.TRACE
                || logLevel == ProximityLogger.LogLevel.DEBUG
                || logLevel == ProximityLogger.LogLevel.INFO
                || logLevel == ProximityLogger.LogLevel.WARN)
        ) {
            Log.w(tag, format(msg, params))
        }
    }

    /**
     * All five levels are listed, so error output is suppressed only by the enabled flag.
     */
    override fun error(tag: String, msg: String, vararg params: Any?) {
        if (enabled && (logLevel == ProximityLogger.LogLevel.TRACE
                || logLevel == ProximityLogger.LogLevel.DEBUG
                || logLevel == ProximityLogger.LogLevel.INFO
                || logLevel == ProximityLogger.LogLevel.WARN
                || logLevel == ProximityLogger.LogLevel.ERROR)
        ) {
            Log.e(tag, format(msg, params))
        }
    }

    /**
     * Silences every level regardless of logLevel until enable is called.
     */
    fun disable() {
        enabled = false
    }

    fun enable() {
        enabled = true
    }

}
