/*
 * Sends a message to the connection that matches a key among the bridge registry's connections.
 */
package unnamed

import kotlinx.coroutines.flow.firstOrNull

class ConnectionSendHandler(private val bridge: ConnectionBridge) {

    suspend fun collect(key: ConnectionKey, message: ConnectionMessage) {
        // firstOrNull takes only the first value that the matching flow emits.
        val connections = bridge.registry.connections
        // When the lookup yields null, the message is dropped without an error.
        val connection = (
            MatchingConnectionFlow(
                connections,
                key
            )
        ).firstOrNull() as Connection? ?: return

        connection.send(message)
    }
}
