package unnamed

import kotlinx.serialization.Serializable

/** The response of the route "testing.request". */
@Serializable
data class TestingResponse(val value: String)
