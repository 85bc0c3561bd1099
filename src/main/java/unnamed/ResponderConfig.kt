package unnamed

/** How a stream responder runs: its id, name, whether it is on, and how it starts and ends. */
data class ResponderConfig(
    val id: StreamId,
    val name: ResponderName,
    val enabled: Boolean,
    val startMode: ResponderMode,
    val startRange: ValueRange,
    val endMode: ResponderMode,
    val endRange: ValueRange,
)
