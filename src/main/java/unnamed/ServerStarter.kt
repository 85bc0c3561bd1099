package unnamed

import java.io.IOException
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** Starts the app's server on the port the settings give, and stops it. The app keeps one. */
class ServerStarter(private val settings: Dispatcher) {
    private val mutex = Mutex()
    private var socket: ServerSocket? = null
    private val current = MutableStateFlow<ServerState>(ServerState.Stopped)
    val state: StateFlow<ServerState> = current

    /** Listens on the configured port unless the server runs already; a port in use fails the start. */
    suspend fun start(): ServerState = mutex.withLock {
        if (socket == null) {
            val port = settings.query { it.serverPort }.first()
            current.value = try {
                val opened = withContext(Dispatchers.IO) { ServerSocket(port) }
                socket = opened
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
        current.value = ServerState.Stopped
    }
}
