/*
 * Receives the cause when a stream fails before it ever runs.
 */
package unnamed

/** A stream handler that is told when its stream failed before it ran. */
interface StreamFailureHandler {
    fun fail(cause: Throwable)
}
