package unnamed

import kotlinx.coroutines.coroutineScope

/**
 * Splits the pending input into its request/session/transport/settings (doing nothing if
 * it is null), resolves a connection for the session, builds a fresh [SessionSettings]
 * and runs the connect session in a child scope.
 */
internal class ConnectAttemptCoroutine(
    private val owner: ConnectionOwner,
) {

    suspend fun run(pair: PendingInput?) {
        // A null input returns at once, before any connection is resolved.
        pair ?: return
        val request = pair.request
        val session = pair.session
        val transport = pair.transport
        val settings = pair.options

        val connection = owner.connectionResolver.resolve(session, settings)
        // Each attempt builds its own lock and settings, so nothing is shared between attempts.
        val locked = SessionLock()
        val sessionSettings = SessionSettings(settings, locked)
        // Waits for every child launched by the session and rethrows the first failure.
        coroutineScope {
            owner.runConnectSession(connection, sessionSettings, request, session, transport)
        }
    }
}
