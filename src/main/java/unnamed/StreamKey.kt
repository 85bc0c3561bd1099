package unnamed

import kotlinx.serialization.Serializable

/** Which stream of a session a request is about. */
@Serializable
data class StreamKey(val id: StreamId)
