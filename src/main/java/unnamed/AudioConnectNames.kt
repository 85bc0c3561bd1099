package unnamed

/** A [LocalServerBridge] as AudioConnectComponent names it. */
class SessionHandle(facade: LocalServerFacade, time: TimeProvider) : LocalServerBridge(facade, time)

/** A [TimedExecutor] as AudioConnectComponent names it. */
class SessionConnector(backoff: Backoff2, clock: ClockReader) : TimedExecutor(backoff, clock)

/** A [ConnectionPolicy] as AudioConnectComponent names it. */
class SessionIdGenerator : ConnectionPolicy()

/** A [Backoff2] as AudioConnectComponent names it. */
class SerializerWrapper(tracker: Tracker2) : Backoff2(tracker)

/** A [Tracker2] as AudioConnectComponent names it. */
class SerializerFactory(dispatchers: DispatcherProvider) : Tracker2(dispatchers)

/** A [ProbePort] as AudioConnectComponent names it. */
class PortRangeSource : ProbePort()

/** A [PortFinder] as AudioConnectComponent names it. */
class ConnectionFactoryImpl(base: ConnectionBuilder) : PortFinder(base)

/** A [PortBase] as AudioConnectComponent names it. */
class ConnectionBuilder : PortBase()
