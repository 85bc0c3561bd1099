/*
 * Runs an embedded server on loopback. It hands the error, cancel and code callbacks to
 * AuthResponseHandler, starts the server on the IO dispatcher and then reports the bound port
 * through onResult.
 */
package unnamed

import io.ktor.server.engine.embeddedServer
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext

class LocalAuthServerCoroutine(
    val port: Int,
    val authConfig: PortRange,
    val onResult: (Success) -> Unit,
    val onError: (Throwable) -> Unit,
    val onCancel: () -> Unit,
    val onCode: (String) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(source: CoroutineScope) {
        val server = source.embeddedServer(ServerEngine, port, "127.0.0.1", module = AuthResponseHandler(onError, onCancel, onCode))
        // Stop the server once the surrounding job completes
        coroutineContext.job.invokeOnCompletion {
            // The handler is registered before startup, so the server is stopped even if startup
            // fails or the job is cancelled.
            server.stop()
        }
        Logger.info("Starting a server to get the auth response on port $port…", null)
        withContext(Dispatchers.IO, StartServerTask(server))
        val connectors = server.engine.resolvedConnectors()
        // resolvedConnectors gives the port actually bound, and only the first connector's port is
        // reported.
        onResult(Success(connectors.first().port))
    }
}
