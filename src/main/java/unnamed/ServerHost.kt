/*
 * Holds a TCP server's host, its per-socket handler and its IO context, together with an
 * observable lifecycle phase that starts at STOPPED. The phase changes only through Phase.update,
 * while readers watch the read-only state flow.
 */
package unnamed

import java.net.Socket
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A TCP server on [host] (a setting; loopback in tests): [handler] serves each accepted socket on the config's IO context. */
class ServerHost(
    val host: String,
    val handler: suspend (Socket) -> Unit,
    val config: Config = Config(),
) {
    val phase = Phase()

    /**
     * The context is lazy, so the default Dispatchers.IO is resolved only when first read.
     */
    class Config(val ioContext: Lazy<CoroutineContext> = lazy { Dispatchers.IO })

    class Phase {
        private val current = MutableStateFlow(ServerPhase.STOPPED)

        val state: StateFlow<ServerPhase> = current

        // Setting the phase it already has emits nothing, because StateFlow skips equal values.
        fun update(next: ServerPhase) {
            current.value = next
        }
    }
}
