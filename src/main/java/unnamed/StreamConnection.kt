/*
 * Carries one stream's frames by suspending send and receive calls, and is the coroutine scope for
 * that stream's work.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** One stream of a multiplexed connection: its own frames in both directions. */
interface StreamConnection : CoroutineScope {
    suspend fun sendFrame(frame: ByteBuffer2)

    suspend fun receiveFrame(): ByteBuffer2?
}
