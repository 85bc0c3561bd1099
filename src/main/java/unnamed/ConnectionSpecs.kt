/*
 * Serializable holder of saved connection specs as untyped JSON objects; DEFAULT holds an empty
 * list.
 */
package unnamed

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** The saved connections kept in connections/specs.json, one JSON object each. */
@Serializable
data class ConnectionSpecs(val specs: List<JsonObject> = emptyList()) {
    companion object {
        @JvmField
        val DEFAULT = ConnectionSpecs()
    }
}
