package unnamed

import kotlinx.serialization.Serializable

/** The request of the route "sessions.updateName". */
@Serializable
data class UpdateNameRequest(val sessionId: String, val name: String)
