package unnamed

import kotlinx.serialization.Serializable

/** The body of "lifecycle.stop": why the phone stops the session. */
@Serializable
data class MetadataEvent(val reason: String)
