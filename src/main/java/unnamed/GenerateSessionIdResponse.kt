package unnamed

import kotlinx.serialization.Serializable

/** The response of the route "sessions.generateSessionId". */
@Serializable
data class GenerateSessionIdResponse(val sessionId: String)
