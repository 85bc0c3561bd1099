/*
 * Reads the keep-alive timeout from the connection preferences.
 */
package unnamed

import kotlinx.coroutines.flow.first

/** The keep-alive rule of the connections: the timeout the [preferences] give. */
class KeepAliveConfig(private val preferences: ConnectionPreferences) {
    /**
     * Suspends until the flow's first value arrives, then stops collecting.
     */
    suspend fun timeoutMillis(): Long = preferences.keepAliveTimeoutMillis.first()
}
