/*
 * Accepts the server side of a connection: a stream pump on a child scope of the transport reads
 * the setup frame, a refused setup is reported and rethrown, and an accepted one gets a requester
 * and a frame handler whose connection loop is launched before accept returns.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * Accepts a peer on a transport: reads and checks its setup frame with [reader], then answers its
 * requests with the responder [responder] makes for the session. A refused setup is answered with
 * an error frame, and the connection is closed.
 */
internal class PeerAcceptor(
    private val reader: SetupFrameReader,
    private val responder: (SetupReadResult, Encoder) -> Encoder,
) {
    /** The accepted setup and the requester towards the peer. */
    suspend fun accept(transport: Transport): Pair<SetupReadResult, Encoder> {
        // A supervisor child of the transport's job: a failing child does not cancel its siblings,
        // but cancelling the transport cancels them all.
        val scope = CoroutineScope(transport.coroutineContext + SupervisorJob(transport.coroutineContext.job))
        val connection = StreamPump(false, Codec(), transport, transport, scope)
        val setup = try {
            reader.read(connection)
        } catch (e: Throwable) {
            // The finally cancels the transport even when sending the error frame throws.
            try {
                transport.send(0, ErrorFrame(0, e).encode())
            } finally {
                transport.cancel("Setup refused", e)
            }
            throw e
        }
        val requester = ConnectionRequester(connection)
        val handler = ConnectionFrameHandler(responder(setup, requester), transport)
        // Launched, not awaited, so accept returns the setup while the connection keeps running.
        scope.launch { runConnection(transport, connection, handler) }
        return setup to requester
    }
}
