/*
 * Exposes a flow of RemoteInfo values describing a session's peer.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/** What the peer of a session told about itself, once it has. */
interface ConnectionInfo {
    val updates: Flow<RemoteInfo>
}
