package unnamed

/** Asks the phone for the subscription [id]. */
data class SubscriptionRequest(val id: Long) : HandshakeRequest
