package unnamed

import androidx.datastore.core.DataStore
import kotlinx.coroutines.CoroutineScope

/*
 * The shared entries as AudioConnectComponent names and builds them. Each is the class AppComponent and
 * AppComponent2 keep under the same key, so whichever component builds an entry first, the others read it.
 */

/** Key h8ip: the [ConnectionCoordinator] ([ConnectionService] to AppComponent2). */
class h8ip(handle: SessionHandle, facade: LocalServerFacade, connector: SessionConnector, ids: SessionIdGenerator, scope: CoroutineScope) :
    ConnectionService(handle, facade, connector, ids, scope)

/** Key v5e: the [LocalServerFacade] ([LegacySpecStore] to AppComponent2). */
class v5e(server: LocalServerImpl, host: DispatcherHost, clock: ClockReader, client: LocalServerClient) :
    LegacySpecStore(server, host, clock, client)

/** Key y5e: the [LocalServerImpl] ([SpecLoader] to AppComponent2). */
class y5e(connector: SessionConnector) : SpecLoader(connector)

/** Key zf: the [DispatcherHost]. */
class zf(time: TimeProvider) : DispatcherHost(time)

/** Key yd2: the [PortBinder]. */
class yd2(finder: ConnectionFactoryImpl, dispatchers: DispatcherProvider, pair: DispatcherPair) : PortBinder(finder, dispatchers, pair)

/** Key xq5: the [TimerSource]. */
class xq5 : TimerSource()

/** Key j7: the [SelectionStoreImpl] ([AudioHolder] to AppComponent2). */
class j7 : AudioHolder()

/** Key qw2: the [SelectionHolder] ([UdpTransport] to AppComponent2). */
class qw2(store: SelectionStoreImpl) : UdpTransport(store)

/** Key u5: the [DeviceFactory]. */
class u5(store: DataStore<PersistedAudioDeviceSelectionConfigCollection>, holder: SelectionHolder) : DeviceFactory(store, holder)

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
