package unnamed

import kotlinx.serialization.Serializable

/** Asks the phone for the stream [key] of the session at [address], with [options] and an optional [token]. */
@Serializable
data class StreamRequest(
    val options: DefaultOptions,
    val key: StreamKey,
    val address: String,
    val token: String?,
)
