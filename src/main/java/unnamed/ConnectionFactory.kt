/*
 * Bounds the open TCP sockets with a semaphore: connect takes a permit before dialing and keeps it
 * for the socket's whole life, and the permit comes back only through release.
 */
package unnamed

import io.ktor.network.selector.SelectorManager
import io.ktor.network.sockets.InetSocketAddress
import io.ktor.network.sockets.Socket
import io.ktor.network.sockets.aSocket
import kotlinx.coroutines.sync.Semaphore

/** Opens the client's TCP connections, at most [connectionsLimit] at a time; each is given back with [release]. */
class ConnectionFactory(private val selector: SelectorManager, connectionsLimit: Int) {
    private val limit = Semaphore(connectionsLimit)

    suspend fun connect(address: InetSocketAddress): Socket {
        // Suspends while all permits are taken, until some connection releases one.
        limit.acquire()
        return try {
            aSocket(selector).tcp().connect(address)
        } catch (cause: Throwable) {
            limit.release()
            throw cause
        }
    }

    fun release() = limit.release()

    /** Opens [connection]'s socket to its target; the connection gives the socket and its slot back when it ends. */
    suspend fun connect(connection: LegacyConnection) =
        connection.open(connect(InetSocketAddress(connection.target.address, connection.target.port)), ::release)
}
