package unnamed

import kotlinx.serialization.Serializable

/** The request of the route "sessions.updatePartialSpec". */
@Serializable
data class UpdatePartialSpecRequest(val sessionId: String, val spec: Map<String, String>)
