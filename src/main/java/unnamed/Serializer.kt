package unnamed

import kotlinx.serialization.Serializable

/** The options a stream route is asked with: the [key] of the stream. */
@Serializable
data class Serializer(val key: String)
