/*
 * Routes the three stream message kinds through a shared registry of stream codecs. A start
 * registers its stream and may start playback on the current session, a stop unregisters it, and
 * packets are decoded into the pool only while their stream is registered. Every message is
 * answered with null.
 */
package unnamed

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Takes the peer's audio streams: a start message registers the stream with its codec, and each
 * packet of a registered stream is decoded into the stream's buffer in the pool. Packets of a
 * stream that was never started are dropped. A start also starts a stream of the newest connection's
 * session, which plays the stream's buffered samples until the peer's stop message for the stream, or the
 * drop of the connection that carried it, ends them.
 */
class AudioStreamHandler(
    private val registry: StreamRegistry,
    private val decoder: StreamDecoder,
    private val callback: StreamHandlerCallback,
    private val notifier: Notifier,
    private val log: LoggerSink,
    private val pool: AudioBufferPool,
    private val gateway: RequestGateway,
    private val settings: Dispatcher,
) : MessageHandler {
    override fun takes(kind: String) = kind == START || kind == STOP || kind == PACKET

    override suspend fun handle(message: PeerMessage): PeerMessage? {
        val stream = message.text("stream").orEmpty()
        if (message.kind == START) {
            registry.register(stream, message.text("codec").orEmpty())
            // Only when a session exists: the undispatched launch subscribes to readyState before
            // playback starts, and once the connection stops being ready the stream is
            // unregistered.
            callback.session()?.let { connection ->
                connection.session.launch(start = CoroutineStart.UNDISPATCHED) { connection.readyState.first { !it }; registry.unregister(stream) }
                // The input ends once the registry has no codec for this stream, whether a stop
                // message or the drop watcher removed it.
                callback.startStream(connection, PooledInput(pool, stream) { registry.codecOf(stream) == null })
            }
            return null
        }
        if (message.kind == STOP) {
            registry.unregister(stream)
            return null
        }
        // A stopped or never-started stream has no codec, so its packets are only logged.
        val codec = registry.codecOf(stream)
        if (codec == null) log.warn("Packet of unknown stream $stream dropped")
        else pool.write(stream, decoder.decode(codec, message.text("data").orEmpty()))
        return null
    }

    private companion object {
        const val START = "stream.start"
        const val PACKET = "stream.packet"
        const val STOP = "stream.stop"
    }
}
