package unnamed

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** A message body already in JSON form, sent as it is. */
@Serializable
data class SerializedPayload(val body: JsonElement)
