/*
 * Makes start and stop run one at a time under a mutex, and keeps the open server socket, its
 * ServerRef and a state flow. start reads the port from the settings, loads the TLS credentials
 * and opens the socket on all interfaces. It then launches an accept loop that serves each client
 * in its own coroutine in the starter's scope. stop closes the socket, stops the ServerRef and
 * reports Stopped.
 */
package unnamed

import java.io.IOException
import java.net.ServerSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okio.FileSystem

/**
 * Starts the app's server on the port the settings give, and stops it. The app keeps one. The server
 * speaks TLS with the program's certificate (made once and kept in the app folder) and hands each
 * connection to [connections].
 */
class ServerStarter(private val settings: Dispatcher, private val connections: PhoneConnections? = null) {
    private val mutex = Mutex()
    private var socket: ServerSocket? = null
    private var server: ServerRef? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val current = MutableStateFlow<ServerState>(ServerState.Stopped)
    val state: StateFlow<ServerState> = current

    /** Listens on the configured port unless the server runs already; a port in use fails the start. */
    suspend fun start(): ServerState = mutex.withLock {
        // While a socket is open, start just returns the current state; after a failure the socket
        // stays null, so the next start tries again.
        if (socket == null) {
            val port = settings.query { it.serverPort }.first()
            current.value = try {
                val credentials = CertificateLoader(CertificateProvider(FileSystem.SYSTEM, AudioRelayConnector())).load()
                val opened = withContext(Dispatchers.IO) { ServerRef.serverSocket(credentials, "0.0.0.0", port) }
                socket = opened
                val accepting = ServerRef().also { server = it }
                // The accept loop and every client run in the starter's supervisor scope, so one
                // failing client does not cancel the others.
                scope.launch { AcceptLoop(accepting, opened, coroutineContext) { client -> scope.launch { connections?.serve(client) } }.run() }
                // Reports the port actually bound, which differs from the setting when the setting
                // is 0.
                ServerState.Running(opened.localPort)
            } catch (e: IOException) {
                Logger.warn("The server cannot listen on port $port", e)
                ServerState.Failed("Port $port: ${e.message}")
            }
        }
        current.value
    }

    suspend fun stop() = mutex.withLock {
        socket?.close()
        socket = null
        // Cancels the connection jobs created through this ServerRef's wrap.
        server?.stop()
        server = null
        current.value = ServerState.Stopped
    }
}
