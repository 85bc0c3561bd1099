/*
 * A coroutine body that passes its socket to the owner's handleSocket and awaits that call.
 */
package unnamed

import java.net.Socket
import kotlinx.coroutines.CoroutineScope

class SocketCloser(val owner: ConnectionHandler, val socket: Socket) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.handleSocket(socket)
    }
}
