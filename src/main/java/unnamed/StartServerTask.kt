/*
 * A suspending task that starts an embedded Ktor server.
 */
package unnamed

import io.ktor.server.engine.EmbeddedServer
import kotlinx.coroutines.CoroutineScope

/** Starts [server] without waiting for it to stop; it returns once the server's connectors are bound. */
class StartServerTask(private val server: EmbeddedServer<*, *>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // start runs on the calling thread without suspending, so the caller's thread stays busy
        // until the connectors are bound.
        server.start(wait = false)
    }
}
