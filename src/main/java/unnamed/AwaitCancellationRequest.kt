package unnamed

import kotlinx.serialization.Serializable

/** The request of the route "sessions.awaitCancellation". */
@Serializable
data class AwaitCancellationRequest(val sessionId: String)
