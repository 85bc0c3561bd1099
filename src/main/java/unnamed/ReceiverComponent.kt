/*
 * Builds the two kinds of parent component under which a receiver's connection runs. Each ties the
 * connection's lifetime to an outer scope through endsReceiver. The legacy ReceiverComponent also
 * relays text lines both ways between the peer transport and the connection, cancels the transport
 * when the connection's core ends, and starts playback on the device store once the connection's
 * player is ready. RouteReceiverComponent only binds the connection to its session scope, and
 * reports it as playing only while the enabled callback returns true. Each keeps its own
 * Singletons cache, so its components are created once per connection.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The components of one legacy connection with a phone, over [peer]: the parent of its receiver's AppComponent2. */
class ReceiverComponent(app: AppComponent, private val peer: LegacyHandler) : ParentComponent(app), ScopedComponent, ComponentRegistry {
    /**
     * This component's own cache, so its singletons are not shared with other connections.
     */
    override val cache = Singletons()

    /**
     * The component acts as its own registry.
     */
    override fun registry(): ComponentRegistry = this

    /**
     * Computed on every read from the peer's target, so it tracks whatever the transport currently
     * reports.
     */
    override val peerName: String
        get() = peer.connection.target.describe()

    /** Passes the lines both ways; the end of either the connection or the transport ends the other. */
    override fun register(connection: DeviceConnectionImpl) {
        // Inbound relay: runs until peer.received closes or connection.scope is cancelled.
        connection.scope.launch { for (line in peer.received) connection.incoming.send(line) }
        // Outbound relay: it ends when connection.outgoing closes.
        connection.scope.launch { for (line in connection.outgoing) peer.outgoing.send(line) }
        // The handler runs however core completes (normally, by failure or by cancellation), so
        // the transport never outlives the receiver.
        connection.core.invokeOnCompletion { peer.connection.cancel("The receiver ended") }
        // The other direction of the link: when the transport's scope ends, the receiver closes.
        peer.connection.endsReceiver(connection)
        // The receiver's player is what the peer's device plays here.
        connection.playerScope.launch { app.createDeviceStore().play(peer.connection.target.address, connection.player.await()) }
    }
}

/** The end of this scope ends the receiver's [connection], and waits until its player has closed its output. */
internal fun CoroutineScope.endsReceiver(connection: DeviceConnectionImpl) = launch(start = CoroutineStart.ATOMIC) {
    // ATOMIC start means the coroutine cannot be cancelled before it starts running, so the
    // finally block runs even if the scope is already cancelled at launch.
    try {
        // Suspends until the scope is cancelled. It never returns normally.
        awaitCancellation()
    } finally {
        // Closing is reported as Disconnected whatever caused the scope to end.
        connection.close(ConnectionState.Disconnected)
        // The coroutine is already cancelled at this point, so join would throw at once without
        // NonCancellable, and the scope would end before the core did.
        withContext(NonCancellable) { connection.core.join() }
    }
}

/** The components of a receiver session the phone opened through its routes, in [session]: the parent of its receiver's AppComponent2; it plays while [enabled]. */
class RouteReceiverComponent(app: AppComponent, override val peerName: String, private val session: CoroutineScope, private val enabled: () -> Boolean) :
    ParentComponent(app), ScopedComponent, ComponentRegistry {
    /**
     * A separate cache per route session, as in ReceiverComponent.
     */
    override val cache = Singletons()

    /**
     * Evaluated on each read, so runAudioSessionTasks starts or stops passing packets as soon as
     * enabled() changes.
     */
    override val playing get() = enabled()

    /**
     * The component acts as its own registry.
     */
    override fun registry(): ComponentRegistry = this

    /**
     * No line relay here: the session scope alone controls the connection's lifetime.
     */
    override fun register(connection: DeviceConnectionImpl) {
        session.endsReceiver(connection)
    }
}
