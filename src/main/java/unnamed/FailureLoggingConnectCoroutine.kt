/*
 * Runs one connection attempt to a node inside its own coroutine scope, which waits for any child
 * work, and turns every non-cancellation failure into a log entry rather than an exception.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope

internal class FailureLoggingConnectCoroutine(private val client: Client, private val target: Node) {
    suspend fun execute() {
        val protocol = client.protocol
        try {
            coroutineScope(ConnectAction(target, protocol, null))
        } catch (t: Throwable) {
            // A cancellation is rethrown; every other failure is only logged here, not
            // rethrown.
            if (t is CancellationException) throw t
            Logger.error("Connection to ${target.name()} failed", t)
        }
    }
}
