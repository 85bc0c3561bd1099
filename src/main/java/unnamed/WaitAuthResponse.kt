package unnamed

import kotlinx.serialization.Serializable

/** The response of the route "init.waitAuth". */
@Serializable
data class WaitAuthResponse(val authorized: Boolean)
