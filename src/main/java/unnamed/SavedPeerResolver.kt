/*
 * Looks up a peer by name in the latest saved connection specs, reading the store once per call.
 */
package unnamed

import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/** Finds known peers among the saved connections of connections/specs.json, by their "name". */
class SavedPeerResolver(private val specs: DataStore<ConnectionSpecs>) : NameResolver {
    /**
     * The first spec whose name matches wins; a spec with no id still gives a peer, with a null
     * id.
     */
    override suspend fun resolve(name: String): PeerDevice? = specs.data.first().specs
        .firstOrNull { it["name"]?.jsonPrimitive?.contentOrNull == name }
        ?.let { PeerDevice(it["id"]?.jsonPrimitive?.contentOrNull, name) }
}
