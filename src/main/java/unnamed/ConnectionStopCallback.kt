/*
 * Logs a connection stop event tagged with the connection's key.
 */
package unnamed

/** Records each connection that stops in the usage events. */
class ConnectionStopCallback(private val component: ScopedComponent) {
    fun onStopped(connection: Connection) = Logger.track("connection", "stopped", connection.key())
}
