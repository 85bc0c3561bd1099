package unnamed

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** `{"data": …}` with any JSON value, or none; see [DataWrapperSerializer]. */
@Serializable(with = DataWrapperSerializer::class)
data class DataWrapper(@JvmField val value: JsonElement? = null) {
    /** Decoding constructor: "data" is optional, so an unset bit 0 leaves it null. */
    constructor(@Suppress("UNUSED_PARAMETER") seen: Int, value: JsonElement?) : this(value)
}
