/*
 * Opens a connection to a peer over a transport: the setup frame is handed to a new stream pump, a
 * child coroutine runs the connection loop with the responder, and the caller gets the requester
 * at once.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/** Opens a connection to a peer on a transport with [setup], answering the peer's requests with [responder]. */
class PeerConnector(private val setup: SetupFrameResponse, private val responder: Encoder) {
    /** The requester towards the peer. */
    suspend fun connect(transport: Transport): Encoder {
        // A SupervisorJob under the transport's job: a failing child does not cancel its siblings,
        // and ending the transport cancels them all.
        val scope = CoroutineScope(transport.coroutineContext + SupervisorJob(transport.coroutineContext.job))
        val connection = StreamPump(true, Codec(), transport, transport, scope)
        connection.handleFrame(setup.encode())
        scope.launch { runConnection(transport, connection, ConnectionFrameHandler(responder, transport)) }
        return ConnectionRequester(connection)
    }
}
