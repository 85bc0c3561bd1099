package unnamed

/** A stream sent to one listener: its [id] and [config]. */
data class UnicastRequest(val id: StreamId, val config: ResponderConfig)
