package unnamed

import kotlinx.serialization.Serializable

/** How audio is encoded on the link. */
@Serializable
enum class Encoding { PCM, OPUS }
