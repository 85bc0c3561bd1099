package unnamed

import kotlinx.serialization.Serializable

/** The request of the route "health.checkLatency"; it carries nothing. */
@Serializable
class CheckLatencyRequest
