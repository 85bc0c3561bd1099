package unnamed

/** An answer of the local helper server: its [status] and [body]. */
data class HttpResponse(val status: Int, val body: String)
