/*
 * Sends a local-server body's text as a POST to the body's own url with the JDK HttpClient, and
 * returns either the status and text or the IOException as Left.
 */
package unnamed

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import java.io.IOException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest.BodyPublishers
import java.net.http.HttpRequest.newBuilder
import java.net.http.HttpResponse.BodyHandlers
import kotlinx.coroutines.future.await

/** Posts a body taken from the local helper server back to the address it came from. */
open class ProbePort : ApiClient {
    /**
     * One client per instance, reused by every submit.
     */
    private val client = HttpClient.newHttpClient()

    override suspend fun submit(body: LocalServerBody): Either<Exception, HttpResponse> =
        try {
            val request = newBuilder(URI(body.url)).POST(BodyPublishers.ofString(body.text)).build()
            // await suspends on the future instead of blocking a thread.
            val response = client.sendAsync(request, BodyHandlers.ofString()).await()
            HttpResponse(response.statusCode(), response.body()).right()
        } catch (e: IOException) {
            e.left()
        }
}
