/*
 * Keeps live connections in state flows, and each flow drops an entry when that entry's job
 * completes. resolve hands out one Connection per session, and send writes to the newest one. end
 * and closeAll close primary sessions gracefully before cancelling everything.
 */
package unnamed

import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job

/**
 * The connections with peers, newest last; each stays here while its session runs. The [legacy]
 * ones stay while they are open.
 */
class ConnectionRegistry {
    val connections = MutableStateFlow<List<Connection>>(emptyList())
    val legacy = MutableStateFlow<List<LegacyConnection>>(emptyList())

    fun add(connection: LegacyConnection) {
        legacy.update { it + connection }
        connection.coroutineContext[Job]?.invokeOnCompletion { legacy.update { list -> list - connection } }
    }

    /** Ends every connection, as Disconnect ends one, and returns once each has ended. */
    suspend fun closeAll() = end(connections.value, legacy.value).forEach { it.coroutineContext.job.join() }

    /** Ends the [primary] connections (each session sends its reason first) and the [legacy] ones; returns what was ended. */
    suspend fun end(primary: List<Connection>, legacy: List<LegacyConnection>): List<CoroutineScope> {
        // A connection without a component or manager skips the graceful close and is only
        // cancelled below.
        primary.forEach { it.component?.getConnectionManager()?.closeGracefully(DeviceEvent("Disconnected"), 5.seconds) }
        if (primary.isNotEmpty()) delay(200.milliseconds) // the reasons are written before the connections close
        // Primary sessions are cancelled before legacy ones; closeAll uses the returned scopes to
        // join every job.
        return (primary.map { it.session } + legacy).onEach { it.cancel("Disconnected") }
    }

    /** The connection of [session]: the one it has, or a new one for [options]. The [options] do not change which. */
    @Synchronized
    fun resolve(session: ConnectSession, options: AudioConnectComponent): Connection {
        // Sessions are compared by identity, and @Synchronized keeps two concurrent calls for one
        // session from both adding a connection.
        connections.value.firstOrNull { it.session === session }?.let { return it }
        val connection = Connection(session, options)
        connections.update { it + connection }
        session.coroutineContext[Job]?.invokeOnCompletion { connections.update { list -> list - connection } }
        return connection
    }

    /**
     * Sends [frame] to the newest connection. With none, it tries again [RETRY_WAIT_MILLIS] later, up
     * to [retry] times, and then drops the frame.
     */
    suspend fun send(frame: String, retry: Int) {
        // For example, retry = 2 means attempts 0, 1 and 2: three checks with two 500 ms waits
        // between them, then the frame is dropped. A negative retry gives an empty range and drops
        // the frame at once.
        for (attempt in 0..retry) {
            connections.value.lastOrNull()?.let { return it.sendFrame(frame) }
            if (attempt < retry) delay(RETRY_WAIT_MILLIS)
        }
        Logger.warn("No connection to send to; dropped $frame")
    }

    companion object {
        const val RETRY_WAIT_MILLIS = 500L
    }
}
