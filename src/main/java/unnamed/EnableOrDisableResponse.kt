package unnamed

import kotlinx.serialization.Serializable

/** The response of the route "sessions.enableOrDisable". */
@Serializable
data class EnableOrDisableResponse(val enabled: Boolean)
