/*
 * Checks and reads a helper server over HTTP using the JDK client. get reduces a response to its
 * status and body. connect and isAvailable treat an IOException as "no server". fetch turns a
 * non-2xx status or an IOException into a LocalServerError on the left.
 */
package unnamed

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import java.io.IOException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest.newBuilder
import java.net.http.HttpResponse.BodyHandlers
import java.time.Duration
import kotlinx.coroutines.future.await

/** The local helper server over HTTP on the loopback interface. */
open class DispatcherHost(private val time: TimeProvider) : LocalServer {
    /**
     * One client serves all calls; a connection that takes more than two seconds fails with an
     * IOException.
     */
    private val client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(2)).build()

    /**
     * Any answer, even an error status, counts as available; only an IOException gives false.
     */
    override suspend fun isAvailable(port: Int): Boolean = connect(port) != null

    override suspend fun connect(port: Int): HttpResponse? =
        try {
            get(LocalServerClient.buildLocalUrl(port, ""))
        } catch (e: IOException) {
            // An unreachable port gives null rather than an exception.
            null
        }

    override suspend fun fetchBody(request: HttpRequest, url: String, path: String) = fetch(url)

    override suspend fun fetchPath(path: String) = fetch(path)

    private suspend fun fetch(url: String): Either<LocalServerError, LocalServerBody> =
        try {
            val response = get(url)
            // Only 2xx counts as a body: 204 gives a body, while 404 gives a LocalServerError
            // naming the URL and the status.
            if (response.status in 200..299) LocalServerBody(url, response.body).right()
            else LocalServerError(IOException("$url answered ${response.status}")).left()
        } catch (e: IOException) {
            LocalServerError(e).left()
        }

    private suspend fun get(url: String): HttpResponse {
        // await suspends instead of blocking a thread while the body is read as a String.
        val response = client.sendAsync(newBuilder(URI(url)).GET().build(), BodyHandlers.ofString()).await()
        // Only the status and body are kept; the headers are dropped.
        return HttpResponse(response.statusCode(), response.body())
    }
}
