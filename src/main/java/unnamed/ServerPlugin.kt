package unnamed

import kotlinx.coroutines.CoroutineScope

/** The app's server; the server classes do the work. */
open class ServerPlugin(config: ServerConfig) : Plugin {
    override fun start(scope: CoroutineScope) {}
}
