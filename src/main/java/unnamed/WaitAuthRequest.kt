package unnamed

import kotlinx.serialization.Serializable

/** The request of the route "init.waitAuth". */
@Serializable
data class WaitAuthRequest(val timeoutMillis: Long = 0)
