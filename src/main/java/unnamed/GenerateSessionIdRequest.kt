package unnamed

import kotlinx.serialization.Serializable

/** The request of the route "sessions.generateSessionId"; it carries nothing. */
@Serializable
class GenerateSessionIdRequest
