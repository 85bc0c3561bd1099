package unnamed

import kotlinx.serialization.Serializable

/** The response of the route "sessions.updateName". */
@Serializable
data class UpdateNameResponse(val name: String)
