/*
 * Both start and open launch the same gateway call in the stream's own scope; they differ only in
 * the accepted flag. The factories turn an endpoint's context and a spec into a builder of such
 * streams.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One audio stream of a session with the peer, [kind] per [spec], running in [connection] until that
 * is cancelled. [start] asks the peer to run a stream this side made; [open] accepts one the peer asked for.
 */
class PeerStream(
    val kind: StreamKind,
    val spec: StreamSpec,
    context: CoroutineContext,
    private val streams: NetworkGateway,
) {
    /**
     * The scope adds a Job if the context has none, so cancelling it always stops what start or
     * open launched.
     */
    val connection = CoroutineScope(context)
    val name = StreamName(spec.name)

    /** What the peer reports about this stream as it runs. */
    val updates get() = streams.updates(spec.id)

    fun start() {
        // Returns at once; a failure shows up in the scope and does not reach the caller.
        connection.launch { streams.start(kind, spec, accepted = false) }
    }

    fun open() {
        connection.launch { streams.start(kind, spec, accepted = true) }
    }
}

/** Builds a stream session. */
fun interface StreamBuilder {
    fun build(): PeerStream
}

data class SenderEndpoint(val context: CoroutineContext)

data class ReceiverEndpoint(val context: CoroutineContext)

/** Makes the sessions of streams that send audio to the peer. */
interface SenderFactory {
    fun create(endpoint: SenderEndpoint, spec: StreamSpec): StreamBuilder
}

/** Makes the sessions of streams that receive audio from the peer. */
interface StreamReceiverFactory {
    fun create(endpoint: ReceiverEndpoint, spec: StreamSpec): StreamBuilder
}
