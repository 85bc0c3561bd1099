package unnamed

/** A frame to send to the peer. */
data class BatchRequest(val payload: String)
