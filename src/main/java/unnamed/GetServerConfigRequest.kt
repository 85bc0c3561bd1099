package unnamed

import kotlinx.serialization.Serializable

/** The request of the route "init.getServerConfig"; it carries nothing. */
@Serializable
class GetServerConfigRequest
