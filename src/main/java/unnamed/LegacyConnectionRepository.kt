/*
 * Writes a peer's last legacy connection into the DataStore as a JSON object, replacing that
 * peer's earlier entry.
 */
package unnamed

import androidx.datastore.core.DataStore
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The phones connected the legacy way, kept in connections/legacy-specs.json with the time of their last connection on [clock]. */
class LegacyConnectionRepository(private val store: DataStore<LegacyConnectionSpecs>, private val clock: ClockProvider) {
    /** Records a connection with [peer] in [role], in place of the one recorded before for it. */
    suspend fun record(peer: String, role: ConnectionRole) {
        val spec = buildJsonObject {
            put("peer", peer)
            put("role", role.name)
            put("lastConnectedAt", clock.now())
        }
        // Drops entries with an equal peer value and appends the new one, so recording A in [A, B]
        // gives [B, A']; updateData makes the read-modify-write atomic.
        store.updateData { specs -> specs.copy(specs = specs.specs.filterNot { it["peer"] == spec["peer"] } + spec) }
    }
}
