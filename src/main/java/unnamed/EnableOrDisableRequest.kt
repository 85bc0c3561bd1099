package unnamed

import kotlinx.serialization.Serializable

/** The request of the route "sessions.enableOrDisable". */
@Serializable
data class EnableOrDisableRequest(val sessionId: String, val enabled: Boolean)
