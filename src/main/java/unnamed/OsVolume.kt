package unnamed

import kotlinx.serialization.Serializable

/** A volume level of the operating system, 0 to 1. */
@Serializable
data class OsVolume(val level: Float)
