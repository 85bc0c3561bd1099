package unnamed

import io.ktor.network.selector.SelectorManager
import kotlinx.coroutines.Dispatchers

/** The legacy connector AppComponent builds, over a transport of its own. */
class RetryScheduler(private val component: ScopedComponent) :
    LegacyConnector(ConnectionFactory(SelectorManager(Dispatchers.IO), ConnectionLoop.MAX_CONNECTIONS))
