package unnamed

/** A stream shared by its listeners: its [id] and [config]. */
data class SharedRequest(val id: StreamId, val config: ResponderConfig)
