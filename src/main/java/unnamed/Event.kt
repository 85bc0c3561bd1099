package unnamed

/** An event as shown to the user: its text and label, or the error that took their place. */
data class Event(val body: String?, val label: String?, val error: ErrorInfo?)
