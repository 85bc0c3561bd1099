package unnamed

/**
 * The base of a session component: the app component it hangs off, the session's scope, settings,
 * options and event log, and the session module it builds. Its own singletons are in [getRegistry].
 * It makes the session's streams, on the session's link to the peer, and hands the session its
 * connection when the peer greeted ([startSession]).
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

    abstract fun getConnectionManager(): sua

    override val cache: Singletons
        get() = getRegistry()

    override fun create(endpoint: SenderEndpoint, spec: StreamSpec) =
        StreamBuilder { PeerStream(StreamKind.SENDER, spec, endpoint.context, getConnectionManager().context.streamService) }

    override fun create(endpoint: ReceiverEndpoint, spec: StreamSpec) =
        StreamBuilder { PeerStream(StreamKind.RECEIVER, spec, endpoint.context, getConnectionManager().context.streamService) }

    /** The peer greeted with [hello] on [connection]: the session runs on it. */
    fun startSession(connection: Connection, hello: PeerMessage) = getConnectionManager().attach(connection, hello)
}
