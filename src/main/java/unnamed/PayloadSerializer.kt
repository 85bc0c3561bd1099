package unnamed

import kotlinx.serialization.Serializable

/** A message body to write to a target: its [name] and [value]. */
@Serializable
data class PayloadSerializer(val name: String, val value: String)
