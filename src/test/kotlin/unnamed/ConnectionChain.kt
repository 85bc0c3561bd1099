/*
 * Builds, for the tests, the same object graph AppComponent builds: the local server facade, the
 * connection coordinator, and the retrier with its connection loop. The clock and scope can be
 * replaced. Everything in ConnectionChain shares one coroutine scope and one ScopedComponent
 * cache. The event log and the message bus looked up by key are therefore single instances,
 * created by whichever caller asks first.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The local server's facade as AppComponent.createLocalServerFacade builds it. */
fun localServerFacade(clock: ClockProvider = ClockProvider.instance): LocalServerFacade {
    // One DispatcherHost is shared by the facade and its LocalServerClient.
    val host = DispatcherHost(TimeProvider(clock))
    return LocalServerFacade(LocalServerImpl(timedExecutor(clock)), host, ClockReader(clock), LocalServerClient(host, ProbePort(), DispatcherProvider()))
}

/** The coordinator as AppComponent.createConnectionCoordinator builds it. */
fun connectionCoordinator(scope: CoroutineScope, clock: ClockProvider = ClockProvider.instance): ConnectionCoordinator {
    val facade = localServerFacade(clock)
    // The same facade instance is passed both wrapped in the bridge and directly.
    return ConnectionCoordinator(LocalServerBridge(facade, TimeProvider(clock)), facade, timedExecutor(clock), ConnectionPolicy(), scope)
}

/**
 * Every call builds a new executor, so the server and the coordinator each get their own.
 */
private fun timedExecutor(clock: ClockProvider) = TimedExecutor(Backoff2(Tracker2(DispatcherProvider())), ClockReader(clock))

/**
 * The connection layer as AppComponent builds it over [settings]: the coordinator, a gateway to it,
 * and the retrier with its connection loop and legacy connector; [component] stands for AppComponent.
 */
class ConnectionChain(settings: Dispatcher, val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)) {
    // A component with its own empty Singletons cache, through which the gateway, callbacks, loop
    // and scheduler share objects by key.
    val component = object : ScopedComponent { override val cache = Singletons() }
    val coordinator = connectionCoordinator(scope)
    val gateway = RequestGateway(ClockProvider(), ConnectionBinder(scope, coordinator, LogTracker()),
        RetryingRunner(settings, Backoff(DispatcherProvider())), component.cache.getOrCreate(ConnectionLoop.EVENT_LOG_KEY, ::EventLog))
    private val callbacks = CallbackPair(ConnectionStartCallback(component), ConnectionStopCallback(component))
    private val deviceEvents = DeviceEventBus(DispatcherProvider(), BlockingCall(::SpsCodecProvider, LazyContentProcessor(::ContentProcessor)))
    // The loop and the retry scheduler share the same component cache as the gateway and
    // callbacks.
    val retrier = ConnectRetrier(settings, ConnectionLoop(JsonCodecs.instance, gateway, component, deviceEvents, callbacks, scope),
        RetryScheduler(component))

    /** The message bus the connections post the peer's messages on. */
    val bus: MessageBus get() = component.cache.getOrCreate(ConnectionLoop.MESSAGE_BUS_KEY, ::MessageBus)
}
