/*
 * Exposes the connection that reports a receiver's device states.
 */
package unnamed

/** A receiver whose connection reports the states of its devices. */
interface ReceiverStateSource {
    /**
     * Typed as Any, so callers cast it to whatever they expect.
     */
    val connection: Any
}
