/*
 * Tries each port in order, running a LocalAuthServerCoroutine scope on it and stopping at the
 * first that completes. A failure logs a warning and moves to the next port. Once every port has
 * failed, the last error goes to onResult as a Failure.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope

class ServerStartCoroutine(
    private val portSource: PortRange,
    private val onResult: (Outcome) -> Unit,
    private val onAttempt: (Any?) -> Unit,
    private val onAllFailed: () -> Unit,
    private val onCode: (String) -> Unit,
) {
    suspend fun run() {
        var lastError: Exception? = null
        var currentPort = 0
        for (port in portSource.ports) {
            currentPort = port
            try {
                coroutineScope(
                    LocalAuthServerCoroutine(port, portSource, onResult, onAttempt, onAllFailed, onCode)
                )
                // The server on this port started and has ended: no other port is tried.
                return
            } catch (e: Throwable) {
                // Cancellation is rethrown, not counted as a port failure.
                if (e is CancellationException) throw e
                lastError = e as Exception
                Logger.warn("Failed to start a server on port $currentPort", null)
            }
        }
        Logger.error("Failed to start a server, tried all the default ports", null)
        // An empty port range makes requireNotNull throw.
        onResult(Failure(ErrorResult(requireNotNull(lastError))))
    }
}
