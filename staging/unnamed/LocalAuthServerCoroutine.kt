package unnamed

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
) {
    suspend fun invokeSuspend(source: CoroutineScope) {
        val server = dl3.a(source, port, AuthResponseHandler(onError, onCancel, null))
        // Stop the server once the surrounding job completes
        coroutineContext.job.invokeOnCompletion {
            cl3.b(server)
        }
        xk7.b.a("Starting a server to get the auth response on port $port…", null)
        // The result is read from the server's connector list only after this start call returns.
        withContext(Dispatchers.IO, StartServerTask(server, null))
        val connectors = server.m.d.e() as List<*>
        // onResult runs only if every earlier step returned without throwing.
        onResult(Success((connectors.first() as jo3).a()))
    }
}
