package unnamed

import kotlinx.serialization.Serializable

/** A point in time, in milliseconds since the epoch. */
@Serializable
@JvmInline
value class Timestamp(val epochMillis: Long)
