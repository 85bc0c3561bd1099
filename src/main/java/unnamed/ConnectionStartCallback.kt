/*
 * Logs a connection start event tagged with the connection's key.
 */
package unnamed

/** Records each connection that starts in the usage events. */
class ConnectionStartCallback(private val component: ScopedComponent) {
    fun onStarted(connection: Connection) = Logger.track("connection", "started", connection.key())
}
