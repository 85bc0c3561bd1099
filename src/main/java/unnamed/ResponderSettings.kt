package unnamed

/** The stored settings of a stream responder; the modes are stored by name. */
data class ResponderSettings(
    val id: Int,
    val name: String,
    val enabled: Boolean,
    val startMode: String,
    val startRange: ValueRange,
    val endMode: String,
    val endRange: ValueRange,
)
