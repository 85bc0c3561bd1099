/*
 * Scope for one legacy connection: open attaches the socket and sets up cleanup for when the
 * scope's job ends, and handler is built from that socket on first use.
 */
package unnamed

import io.ktor.network.sockets.Socket
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * A legacy connection with the peer at [target]: plain text lines, no greeting. It is a scope that
 * ends when the connection does; its [handler] exists once the connection is open.
 */
class LegacyConnection(val target: ConnectTarget) : CoroutineScope {
    /**
     * A SupervisorJob, so a failing child cancels neither its siblings nor the connection.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO
    private var socket: Socket? = null

    /**
     * Reading handler before open throws IllegalStateException; once built, it keeps the socket it
     * was built with.
     */
    val handler: Lazy<LegacyHandler> = lazy { LegacyHandler(this, checkNotNull(socket) { "${target.describe()} is not open" }) }

    /** Takes the open [socket]; when the connection ends the socket is closed and [closed] runs. */
    fun open(socket: Socket, closed: () -> Unit) {
        this.socket = socket
        coroutineContext[Job]!!.invokeOnCompletion {
            socket.close()
            closed()
        }
    }
}
