package unnamed

import kotlinx.serialization.Serializable

/** A point in time, in milliseconds since the epoch. */
@Serializable
@JvmInline
value class wca(val epochMillis: Long)
