package unnamed

import kotlinx.serialization.Serializable

/** The request of the route "testing.exception"; it carries nothing. */
@Serializable
class TestingExceptionRequest
