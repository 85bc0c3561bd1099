/*
 * Implements the sender and receiver stream factories for a session component and starts a session
 * once the peer greets. Both factories build a PeerStream of the matching kind from the endpoint's
 * context and the connection manager's stream service. The manager is looked up inside the builder
 * lambda, not when create is called. startSession binds the connection to the manager first, then
 * launches the channel starter and the device-store capture in the connection's session scope, and
 * last builds and launches the session handler.
 */
package unnamed

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch

/**
 * The base of a session component: the app component it hangs off, the session's scope, settings,
 * options and event log, and the session module it builds. Its own singletons are in [getRegistry].
 * It makes the session's streams, on the session's link to the peer, and hands the session its
 * connection when the peer greeted ([startSession]), for as long as the connection runs; while the
 * peer's device has a Capture stream, the session sends the chosen input to the peer.
 */
abstract class ComponentBase(
    @JvmField val parent: AppComponent,
    @JvmField val moduleScope: ModuleScope,
    @JvmField val dispatcher: Dispatcher,
    @JvmField val options: ComponentOptions,
    @JvmField val eventLog: EventLog,
) : ScopedComponent, SenderFactory, StreamReceiverFactory {
    abstract fun createModule(): SessionContext

    abstract fun getRegistry(): ServiceRegistry

    abstract fun getConnectionManager(): PeerSession

    abstract fun createSessionComponent(): SessionComponent

    /**
     * Looked up from getRegistry on every read, so the cache follows whatever registry the
     * subclass returns.
     */
    override val cache: Singletons
        get() = getRegistry()

    override fun create(endpoint: SenderEndpoint, spec: StreamSpec) =
        StreamBuilder { PeerStream(StreamKind.SENDER, spec, endpoint.context, getConnectionManager().context.streamService) }

    override fun create(endpoint: ReceiverEndpoint, spec: StreamSpec) =
        StreamBuilder { PeerStream(StreamKind.RECEIVER, spec, endpoint.context, getConnectionManager().context.streamService) }

    /**
     * The peer greeted with [hello] on [connection]: the session runs on it, opens the streams the peer
     * asks for, and its handler keeps the peer's state packets and tells the peer when it fails.
     */
    fun startSession(connection: Connection, hello: PeerMessage) {
        val session = getConnectionManager()
        // Attach comes before the launches below, so the channel starter and the capture find the
        // session already bound to this connection.
        session.attach(connection, hello)
        connection.session.launch { ChannelStarter(session).start() }
        // Precondition: every concrete subclass must be an AudioConnectComponent, or this cast
        // throws ClassCastException when capture calls back.
        connection.session.launch { parent.createDeviceStore().capture(connection.key().address) { StreamHandlerCallback(parent).sendStream(this@ComponentBase as AudioConnectComponent) } }
        // The store's name is the greeting's name field, else the configured peer name, else an
        // empty string.
        val store = StoreRef(hello.text("name") ?: options.peerName.orEmpty(), MutableStateFlow(null), null, emptyFlow())
        // The session component is passed as a lambda, so createSessionComponent runs only when
        // the handler calls it; each handler gets fresh state flows and empty sets.
        val handler = SessionHandler(SessionDeps(Logger, MutableStateFlow(null)), connection, dispatcher, ScopeRef(session.inputEvents()),
            emptySet(), emptySet(), store, CaptureConfig(48_000, 16, 2, 1.seconds), { createSessionComponent() }, WorkerConfig())
        // The handler runs in a launch of its own scope, apart from the two launches in the
        // connection's session above.
        handler.launch { handler.runSession() }
    }
}
