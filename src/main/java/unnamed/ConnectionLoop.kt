/*
 * Connects to a peer once and ties the resulting connection to its session's lifetime. connect
 * runs one ConnectAttemptCoroutine over the shared transport and passes this loop as the attempt's
 * ConnectionOwner. It then takes the session's Connection from the gateway's registry. Start, stop
 * and reconnect handling are attached only when connect made the session itself.
 */
package unnamed

import io.ktor.network.selector.SelectorManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * The primary connector. It connects to a peer in one attempt (ConnectAttemptCoroutine, which runs the
 * session's connect through ConnectCoroutine), keeps the session's connection with the coordinator's
 * connections, runs the start and stop callbacks, and keeps a session that may reconnect connected
 * (ConnectionRetryJob). The peer's messages go on the component's message bus, and the connect context
 * carries its event log.
 */
class ConnectionLoop(
    private val json: Json,
    private val gateway: RequestGateway,
    private val component: ScopedComponent,
    private val deviceEvents: DeviceEventBus,
    private val callbacks: CallbackPair,
    private val scope: CoroutineScope,
) : ConnectionOwner {
    /**
     * Built on first access, so every attempt of this loop shares one factory and one selector.
     */
    private val transport by lazy { ConnectionFactory(SelectorManager(Dispatchers.IO), MAX_CONNECTIONS) }

    override val connectionResolver: ConnectionRegistry get() = gateway.registry

    suspend fun connect(request: PrimaryRequest): ConnectResult {
        val session = request.session ?: ConnectSession(request.target, scope.coroutineContext, request.canReconnect)
        try {
            ConnectAttemptCoroutine(this).run(PendingInput(request, session, transport, request.options))
        } catch (e: Throwable) {
            // Only a session made here is cancelled, with the failure as its cause; the error is
            // rethrown either way.
            if (request.session == null) session.cancel("Connecting to ${request.target.describe()} failed", e)
            throw e
        }
        val connection = connectionResolver.resolve(session, request.options)
        if (request.session == null) {
            callbacks.start.onStarted(connection)
            // The stop callback fires however the session's job ends, including by cancellation.
            session.coroutineContext[Job]?.invokeOnCompletion { callbacks.stop.onStopped(connection) }
            // The retry job is launched inside the session, so it stops when the session does.
            if (session.canReconnect) session.launch { with(ConnectionRetryJob(connection, null)) { invoke() } }
        }
        return ConnectResult.Primary(connection)
    }

    override suspend fun runConnectSession(
        connection: Connection,
        settings: SessionSettings,
        request: PrimaryRequest,
        session: ConnectSession,
        transport: ConnectionFactory,
    ) {
        // Both come from the component cache under fixed keys, so all sessions of one component
        // get what is cached there.
        val bus = component.cache.getOrCreate(MESSAGE_BUS_KEY, ::MessageBus)
        val eventLog = component.cache.getOrCreate(EVENT_LOG_KEY, ::EventLog)
        val client = RemoteClient(transport, connection, bus, settings.lock)
        ConnectCoroutine(client, session, eventLog, request.target, settings.options).run()
    }

    companion object {
        const val MAX_CONNECTIONS = 16

        /** The keys AppComponent keeps its message bus and event log under. */
        const val MESSAGE_BUS_KEY = "mmc"
        const val EVENT_LOG_KEY = "ikc"
    }
}
