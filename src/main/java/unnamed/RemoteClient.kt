/*
 * Opens the primary connection to a peer and requires the peer to greet first. It reads one line
 * within five seconds and decodes it. Anything other than a message of kind hello fails the
 * attempt, and the socket and transport are released before the error is rethrown. Only after a
 * valid hello does the connection start running in a scope built from the given context. Its
 * reconnect action runs this same connect with the same arguments. Then the hello is posted on the
 * bus and the session starts. The connection returned is the instance passed to the constructor.
 */
package unnamed

import io.ktor.network.sockets.InetSocketAddress
import io.ktor.network.sockets.openReadChannel
import io.ktor.utils.io.readLine
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Connects [connection] to its peer the primary way: opens a socket through [transport] and takes the
 * peer's hello, which a primary peer sends first. Then the connection runs in the connect context, the
 * hello goes on [bus] for the app to answer, and the session takes the connection.
 */
class RemoteClient(
    private val transport: ConnectionFactory,
    private val connection: Connection,
    private val bus: MessageBus,
    private val lock: SessionLock,
) {
    /**
     * Decodes the single greeting line.
     */
    private val codec = MessageCodec()

    suspend fun connect(context: CoroutineContext, options: AudioConnectComponent, endpoint: EndpointInfo): Connection {
        // Until the hello is accepted, this socket is closed only by the catch block below.
        val socket = transport.connect(InetSocketAddress(endpoint.address, endpoint.port))
        val input = socket.openReadChannel()
        val hello = try {
            // Null if no full line comes within HELLO_TIMEOUT_MILLIS.
            val line = withTimeoutOrNull(HELLO_TIMEOUT_MILLIS) { input.readLine() }
            // A line that cannot be decoded counts as missing, so it leads to the same
            // IOException.
            val message = line?.let { runCatching { codec.decode(it) }.getOrNull() }
            // A timeout, a bad line and a message of another kind all end up here.
            if (message?.kind != HELLO) throw IOException("${endpoint.describe()} did not greet as a primary peer")
            message
        } catch (e: Throwable) {
            socket.close()
            transport.release()
            throw e
        }
        // The release function goes to the running connection, which now owns the transport. The
        // trailing block reconnects by calling connect again.
        connection.run(CoroutineScope(context), socket, input, bus, lock, transport::release) {
            connect(context, options, endpoint)
        }
        // Posted after the connection runs, so the app can answer the hello over the live
        // connection.
        bus.post(hello)
        options.startSession(connection, hello)
        return connection
    }

    companion object {
        /**
         * The only message kind accepted as a greeting.
         */
        const val HELLO = "hello"
        /**
         * How long to wait for the greeting, in milliseconds.
         */
        const val HELLO_TIMEOUT_MILLIS = 5_000L
    }
}
