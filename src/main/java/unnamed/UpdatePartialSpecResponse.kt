package unnamed

import kotlinx.serialization.Serializable

/** The response of the route "sessions.updatePartialSpec". */
@Serializable
data class UpdatePartialSpecResponse(val sessionId: String)
