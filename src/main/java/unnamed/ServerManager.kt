/*
 * Builds ServerStatus values for running servers and keeps a map from host to the most recent
 * status published for it. Each publish swaps in a new map, so collectors of statuses always see a
 * whole snapshot rather than a map being changed.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Keeps the latest status of each listening server, by host. */
class ServerManager {
    val statusUpdates = Updates()

    /** A running server's status; a null [label] takes the config's name. */
    fun createStatus(host: String, label: String?, port: Int, config: ServerConfig, secure: Boolean, required: Boolean): ServerStatus =
        ServerStatus.newBuilder()
            .setEndpoint(ServerEndpoint.newBuilder().setHost(host).setPort(port).build())
            .setStateValue(ServerStatus.RUNNING)
            .setName(label ?: config.name)
            .setSecure(secure)
            .setRequired(required)
            .build()

    class Updates {
        private val latest = MutableStateFlow<Map<String, ServerStatus>>(emptyMap())

        val statuses: StateFlow<Map<String, ServerStatus>> = latest

        fun publish(status: ServerStatus) {
            // All statuses without an endpoint share one key, so each such status replaces the
            // previous one.
            val host = status.endpoint?.host ?: ""
            // A second status for host "a" replaces the first, while the entries for other hosts
            // stay as they were.
            latest.value += host to status
        }
    }
}
