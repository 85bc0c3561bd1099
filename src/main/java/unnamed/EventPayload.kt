package unnamed

/** The content of a successful event result: its text and label. */
@kotlinx.serialization.Serializable
data class EventPayload(val body: String?, val label: String?)
