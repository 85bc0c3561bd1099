/*
 * A LegacyConnector whose started hook registers each new connection and starts its receiver. Its
 * transport gets its own SelectorManager on Dispatchers.IO, and ConnectionLoop.MAX_CONNECTIONS is
 * passed to ConnectionFactory.
 */
package unnamed

import io.ktor.network.selector.SelectorManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The legacy connector AppComponent builds, over a transport of its own. When [component] is the
 * app's, each connection it opens is kept in the app's connection registry and gets a receiver,
 * published in [currentConnection].
 */
class RetryScheduler(private val component: ScopedComponent) :
    LegacyConnector(ConnectionFactory(SelectorManager(Dispatchers.IO), ConnectionLoop.MAX_CONNECTIONS)) {
    val currentConnection = MutableStateFlow<ConnectionFacade?>(null)

    override fun started(handler: LegacyHandler) {
        // For any other component, the connection is neither registered nor given a receiver.
        val app = component as? AppComponent ?: return
        // createConnectionHandler is called once for each started connection.
        app.createConnectionHandler().registry.add(handler.connection)
        // The receiver is launched in the handler's scope, so it is cancelled along with that
        // scope.
        handler.scope.launch { LegacyReceiverStarter(Reception(ReceiverComponent(app, handler), currentConnection)) }
    }
}
