package unnamed

import kotlinx.serialization.Serializable

/** The response of the route "health.checkLatency": when this side answered. */
@Serializable
data class CheckLatencyResponse(val time: Timestamp)
