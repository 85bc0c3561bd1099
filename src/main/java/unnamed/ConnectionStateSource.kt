/*
 * Read-only view of the connection state that screens observe.
 */
package unnamed

import kotlinx.coroutines.flow.StateFlow

/** What the connection screens read of the connection coordinator: the state of the connection. */
interface ConnectionStateSource {
    val connectionState: StateFlow<ConnectionState>
}
