package unnamed

import arrow.core.Either

/** Submits a body taken from the local helper server back to it. */
interface ApiClient {
    /** The server's answer to [body] posted to the address it came from, or the failure to post it. */
    suspend fun submit(body: LocalServerBody): Either<Exception, HttpResponse>
}
