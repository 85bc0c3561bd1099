/*
 * A fun interface, so a lambda returning the next item can implement it.
 */
package unnamed

/** Reads events one at a time from a channel; throws ClosedChannelException once the channel is closed. */
fun interface EventReader {
    fun readNext(): Any?
}
