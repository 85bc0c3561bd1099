package unnamed

import kotlinx.serialization.Serializable

/** The request of the route "testing.request". */
@Serializable
data class TestingRequest(val value: String)
