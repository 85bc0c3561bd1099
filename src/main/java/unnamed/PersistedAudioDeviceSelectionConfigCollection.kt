/*
 * The list defaults to empty, so JSON without a configs field decodes to an empty collection,
 * equal to DEFAULT.
 */
package unnamed

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** The audio-device selections kept in configs/audio-devices.json, one JSON object each. */
@Serializable
data class PersistedAudioDeviceSelectionConfigCollection(val configs: List<JsonObject> = emptyList()) {
    companion object {
        @JvmField
        val DEFAULT = PersistedAudioDeviceSelectionConfigCollection()
    }
}
