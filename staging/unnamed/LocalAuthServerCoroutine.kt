package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope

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
        iz5.b(coroutineContext).c {
            cl3.b(server)
        }
        xk7.b.a("Starting a server to get the auth response on port $port…", null)
        // The result is read from the server's connector list only after this start call returns.
        hb0.a(xg2.c, StartServerTask(server, null))
        val connectors = server.m.d.e() as List<*>
        // onResult runs only if every earlier step returned without throwing.
        onResult(Success((b41.d(connectors) as jo3).a()))
    }
}
