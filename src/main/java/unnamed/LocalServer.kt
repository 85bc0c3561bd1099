package unnamed

import arrow.core.Either

/** The local helper server on the loopback ports, as LocalServerClient talks to it. */
interface LocalServer {
    /** Whether a server answers on [port]. */
    suspend fun isAvailable(port: Int): Boolean

    /** The answer of the server on [port] to a request for its root, or null when none answers. */
    suspend fun connect(port: Int): HttpResponse?

    /** The body at [url], which is [request]'s [path] on the server. */
    suspend fun fetchBody(request: HttpRequest, url: String, path: String): Either<LocalServerError, LocalServerBody>

    /** The body at [path], a whole address. */
    suspend fun fetchPath(path: String): Either<LocalServerError, LocalServerBody>
}
