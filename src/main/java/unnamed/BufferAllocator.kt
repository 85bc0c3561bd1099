/*
 * Waits on ExclusiveRunner, then wraps a fresh 64000-byte direct ByteBuffer in a PreparedBuffer.
 */
package unnamed

import java.nio.ByteBuffer

class BufferAllocator {
    suspend fun prepareBuffer(): PreparedBuffer {
        ExclusiveRunner.runExclusive()
        return PreparedBuffer(
            buffer = ByteBuffer.allocateDirect(64000)
        )
    }
}
