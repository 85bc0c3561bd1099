package unnamed

import kotlinx.serialization.Serializable

/** The number of a stream of a session. */
@Serializable
@JvmInline
value class StreamId(val value: Int)
