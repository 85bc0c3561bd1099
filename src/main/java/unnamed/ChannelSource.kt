/*
 * A suspending read of a count, usable as a lambda.
 */
package unnamed

/** A channel that yields what is read from it. */
fun interface ChannelSource {
    suspend fun read(count: Int): Any?
}
