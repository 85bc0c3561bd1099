package unnamed

/** Where a sign-in was started from, named in reports of its failure. */
data class EventSource(val name: String)
