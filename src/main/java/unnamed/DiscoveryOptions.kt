package unnamed

import kotlinx.coroutines.CoroutineScope

/** The scope discovery and server work runs in: ServerAcceptor, LoggingServiceDiscoverer and EventProcessor take it by this name. */
typealias DiscoveryOptions = CoroutineScope
