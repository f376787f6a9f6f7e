/*
 * Logging contract with one method per severity, each taking a tag, a format pattern and its
 * arguments, plus a settable threshold.
 */
package net.jaltavo.proximity.sdk.core.logger

interface ProximityLogger {

    /**
     * DefaultProximityLogger treats this declaration order as rising severity when filtering.
     */
    enum class LogLevel {
        TRACE, DEBUG, INFO, WARN, ERROR
    }


    var logLevel: LogLevel

    fun trace(tag: String, msg: String, vararg params: Any?)

    fun debug(tag: String, msg: String, vararg params: Any?)

    fun info(tag: String, msg: String, vararg params: Any?)

    fun warn(tag: String, msg: String, vararg params: Any?)

    fun error(tag: String, msg: String, vararg params: Any?)

}
