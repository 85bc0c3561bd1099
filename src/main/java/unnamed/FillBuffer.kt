/*
 * Pulls bytes from the channel's raw source until its buffer holds at least count bytes, and shuts
 * the channel down once the source is exhausted.
 */
package unnamed

import java.io.EOFException
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the channel's source into its buffer until [count] bytes are buffered or the source ends.
 * At the end of the source it closes the source, completes the channel's job and marks it closed.
 */
class FillBuffer(private val channel: RawSourceChannel, private val count: Int) {
    fun invoke(scope: CoroutineScope) {
        var read = 0L
        // One read may overshoot: with count 8 and 3 bytes buffered, a single read of 10 leaves 13
        // buffered.
        while (channel.buffer.size < count && read >= 0) {
            read = try {
                // An EOFException counts the same as a -1 result, which ends the loop.
                channel.source.readAtMostTo(channel.buffer, Long.MAX_VALUE)
            } catch (e: EOFException) {
                -1L
            }
        }
        if (read == -1L) {
            channel.source.close()
            channel.job.complete()
            channel.closeCause = CloseCause(null)
        }
    }
}
