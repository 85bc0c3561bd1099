package unnamed

import kotlinx.serialization.Serializable

/** The response of the route "sessions.awaitCancellation". */
@Serializable
data class AwaitCancellationResponse(val reason: String)
