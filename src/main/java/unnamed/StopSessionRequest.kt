package unnamed

import kotlinx.serialization.Serializable

/** The request of the route "sessions.stop". */
@Serializable
data class StopSessionRequest(val sessionId: String)
