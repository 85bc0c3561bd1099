package unnamed

/** The key of a stored device choice: its id and a label for messages. */
data class IntStore(val id: Int, val label: String)
