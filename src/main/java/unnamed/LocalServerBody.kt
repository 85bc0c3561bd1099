package unnamed

/** A body taken from the local helper server: its [text] and the [url] it came from. */
data class LocalServerBody(val url: String, val text: String)
