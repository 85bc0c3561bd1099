package unnamed

import kotlinx.serialization.Serializable

/** The response of the route "sessions.stop". */
@Serializable
data class StopSessionResponse(val stopped: Boolean)
