/*
 * Holds the send retry count, fixed at ten and inherited by subclasses.
 */
package unnamed

/** The connection defaults: how many times a frame waits for a connection before it is dropped. */
open class ConnectionPolicy {
    val sendRetries: Int = 10
}
