/*
 * Each invocation wraps the handler and socket in a new SocketHandler and suspends until its run
 * returns.
 */
package unnamed

import java.net.Socket
import kotlinx.coroutines.CoroutineScope

/** Runs one messages-socket client's session: the handler's server serves the socket. */
class MessagesSession(private val handler: ConnectionHandler, private val socket: Socket) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = SocketHandler(handler, socket).run()
}
