/*
 * Contract for running Runnable tasks under a tag, plus a setter for a tag.
 */
package net.jaltavo.proximity.sdk.core.common

interface TaskRunner {
    fun setTag(tag: String)

    fun execute(tag: String, task: Runnable)
}
