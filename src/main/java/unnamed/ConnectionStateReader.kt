/*
 * Maps each connection state to a user-facing label.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The connection coordinator's state, in words for the user. */
class ConnectionStateReader(private val source: ConnectionStateSource) {
    val text: Flow<String> = source.connectionState.map(::describe)

    /**
     * The when covers every enum value, so adding a state stops compilation until the new state
     * gets a label.
     */
    private fun describe(state: ConnectionState): String = when (state) {
        ConnectionState.Disconnected -> "Not connected"
        ConnectionState.Connecting -> "Connecting…"
        ConnectionState.Connected -> "Connected"
    }
}
