package unnamed

import kotlinx.serialization.Serializable

/** The body of "lifecycle.stopConfirmation"; it carries nothing. */
@Serializable
class Heartbeat
