/*
 * Serializable list of raw JSON connection entries, with a shared empty default.
 */
package unnamed

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** The connections saved by older versions, kept in connections/legacy-specs.json. */
@Serializable
data class LegacyConnectionSpecs(val specs: List<JsonObject> = emptyList()) {
    companion object {
        /**
         * Exposed to Java as a static field.
         */
        @JvmField
        val DEFAULT = LegacyConnectionSpecs()
    }
}
