package unnamed

import kotlinx.coroutines.coroutineScope

class ServerStartCoroutine(
    private val portSource: PortRange,
    private val onResult: (Outcome<Any?>) -> Unit,
    private val onAttempt: (Any?) -> Unit,
    private val onAllFailed: () -> Unit
) {
    suspend fun run() {
        val errorHolder = ErrorHolder()
        var currentPort = 0
        for (port in portSource.ports) {
            currentPort = port
            try {
                coroutineScope(
                    LocalAuthServerCoroutine(port, portSource, onResult, onAttempt, onAllFailed, null)
                )
            } catch (e: Throwable) {
                // Non-recoverable errors propagate at once and stop the loop. Recoverable ones are
                // recorded, and the next port is tried.
                if (!CancellationCheck.isRecoverable(e)) throw e
                // Only the most recent error is kept.
                errorHolder.lastError = e as Exception
                Log.diagnostics.warn("Failed to start a server on port $currentPort", null)
            }
        }
        Log.diagnostics.error("Failed to start a server, tried all the default ports", null)
        // Throws IllegalArgumentException when no attempt threw, for example when the port list is
        // empty.
        onResult(Failure(ErrorResult(requireNotNull(errorHolder.lastError))))
    }
}
