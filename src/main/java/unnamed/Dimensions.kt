package unnamed

import kotlinx.serialization.Serializable

/** A size as an export's payload carries it. */
@Serializable
data class Dimensions(val name: String, val size: Int)
