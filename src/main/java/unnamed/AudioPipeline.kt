/*
 * Connects the decoding chain to the player: receive runs the packet flow through the chain and
 * pushes each frame into the frames channel, which the player drains.
 */
package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow

/**
 * The audio of a connection: the packets given to [receive] are decoded by [chain] into [frames],
 * in the [format] of its decoder, for the player to take.
 */
class AudioPipeline(
    private val chain: AudioSourceChain,
    val devices: DeviceCache,
    private val available: AudioHolder,
    private val dispatchers: DispatcherProvider,
) {
    /**
     * Unlimited capacity, so send never suspends and receive keeps pace with the packets however
     * slowly frames are taken.
     */
    val frames = Channel<ShortArray>(Channel.UNLIMITED)
    val format: AudioFormat get() = chain.decoder.config.format
    val allocator: BufferAllocator get() = chain.pool.allocator

    suspend fun receive(packets: Flow<ByteArray>) = chain.frames(packets).collect { frames.send(it) }
}
