package unnamed

/** A request for the local helper server: the [path] asked for. */
data class HttpRequest(val path: String)
