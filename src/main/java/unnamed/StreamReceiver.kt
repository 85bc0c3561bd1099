/*
 * Collects the peer's stream requests and opens each one on the session.
 */
package unnamed

import kotlinx.coroutines.flow.collect

/** Opens the streams the peer of [session] asks for, as it asks for them. */
class StreamReceiver(private val session: RemoteSession) {
    /**
     * Suspends for as long as the requests flow runs. Each request is split into its kind and
     * spec.
     */
    suspend fun listen() = session.context.streamService.requests().collect { (kind, spec) -> session.openStream(kind, spec) }
}
