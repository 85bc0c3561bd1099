/*
 * Maps each packet to exactly one frame through the decoder; the pool is exposed for the
 * pipeline's allocator.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Turns the audio packets into PCM frames with [decoder]; the frames play from [pool]'s buffers. */
class AudioSourceChain(val pool: BufferPool, val decoder: PacketDecoder, private val sources: SourceFactory) {
    fun frames(packets: Flow<ByteArray>): Flow<ShortArray> = packets.map(decoder::decode)
}
