package unnamed

import kotlinx.serialization.Serializable

/** The response of the route "init.getServerConfig". */
@Serializable
data class GetServerConfigResponse(val name: String, val version: String)
