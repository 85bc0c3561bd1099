package unnamed

import kotlinx.serialization.Serializable

/** The options a stream is requested with when the caller names none. */
@Serializable
data object DefaultOptions
