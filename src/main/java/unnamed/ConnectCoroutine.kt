package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/**
 * Opens a client connection to an endpoint in a context built from the session's context, its Job
 * wrapped in JobContext and the event log. It adds a LabelledBlock that names the connection and
 * carries handleDisconnect. That handler either posts a reconnect request or cancels the session
 * with a message, depending on session.canReconnect.
 */
class ConnectCoroutine(
    private val client: RemoteClient,
    private val session: ConnectSession,
    private val extraContext: EventLog,
    private val endpoint: EndpointInfo,
    private val options: AudioConnectComponent,
) {
    suspend fun run(): Any? {
        val job = session.context[Job]
        val baseContext: CoroutineContext = session.context + JobContext(job) + extraContext
        val slice = "[CLIENT] Connection to ${endpoint.address}"
        val connectContext = baseContext + LabelledBlock(slice) { ConnectCoroutine.handleDisconnect(session) }
        return client.connect(connectContext, options, endpoint)
    }

    private companion object {
        // Requests a reconnect when the session allows it, otherwise cancels the session
        fun handleDisconnect(session: ConnectSession) {
            if (session.canReconnect) {
                session.reconnectRequests.post(Unit)
            } else {
                session.cancel("A network error occurred, can't reconnect")
            }
        }
    }
}
