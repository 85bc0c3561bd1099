/*
 * Stops a stream by id through the shared StreamPair and returns what pair.stop returns, which may
 * be null.
 */
package unnamed

/** Stops a stream. */
class StreamStopper(private val pair: StreamPair) {
    fun stop(streamId: String): AudioStream? = pair.stop(streamId)
}
