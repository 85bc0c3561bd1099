package unnamed

import arrow.core.Either
import arrow.core.raise.Raise
import arrow.core.raise.either
import arrow.core.raise.ensureNotNull
import arrow.core.raise.withError
import java.net.ConnectException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * A client for a server on the loopback interface that is reachable on one of a fixed set of ports.
 */
class LocalServerClient(
    val localServer: LocalServer,
    val apiClient: ApiClient,
    val dispatcher: DispatcherProvider
) {

    /**
     * Ports are tried in list order, and the first port that answers wins.
     */
    val serverPorts: List<Int> = listOf(3001, 3002, 3101, 3102, 8081, 8082)

    companion object {
        @JvmStatic
        fun buildLocalUrl(port: Int, path: String): String =
            "http://127.0.0.1:$port/$path"
    }

    /**
     * Launches [runPlain] in [scope]. The default failure and finish callbacks must never be reached.
     */
    fun start(
        scope: CoroutineScope,
        onFailure: (Either<LocalServerError, Unit>) -> Unit = {
            throw IllegalStateException("This callback shouldn't have been called")
        },
        onFinished: () -> Unit = {
            throw IllegalStateException("This callback shouldn't have been called")
        },
        onResult: (Either<LocalServerError, Unit>) -> Unit
    ): Job = scope.launch {
        // onResult always runs first. Without caller-supplied callbacks, the default onFailure or
        // onFinished then throws inside the launched job.
        val result = runPlain()
        onResult(result)
        when (result) {
            is Either.Left -> onFailure(result)
            is Either.Right -> onFinished()
        }
    }

    /**
     * Fetches a body for [request] from the local server and submits it through the API client;
     * an exception raised while submitting becomes a [LocalServerError].
     */
    suspend fun Raise<LocalServerError>.forwardRequest(request: HttpRequest, url: String, path: String) {
        val body = localServer.fetchBody(request, url, path).bind()
        // Exceptions raised inside this block are converted to LocalServerError instead of
        // propagating.
        withError({ error: Exception -> LocalServerError(error) }) {
            bindResponse(apiClient.submit(body))
        }
    }

    /**
     * Fetches a body for [path] from the local server and submits it through the API client;
     * an exception raised while submitting becomes a [LocalServerError].
     */
    suspend fun Raise<LocalServerError>.forwardPath(path: String) {
        val body = localServer.fetchPath(path).bind()
        withError({ error: Exception -> LocalServerError(error) }) {
            bindResponse(apiClient.submit(body))
        }
    }

    suspend fun runRequest(request: HttpRequest): Either<LocalServerError, HttpResponse> = either {
        var url: String? = null
        var response: HttpResponse? = null
        coroutineScope {
            for (port in serverPorts) {
                url = buildLocalUrl(port, request.path)
                response = localServer.connect(port)
                // The loop stops at the first port whose connect returns non-null, so url keeps
                // that port's address.
                if (response != null) break
            }
            // When no port answers, the request ends in a LocalServerError and nothing is forwarded.
            ensureNotNull(response) { LocalServerError(ConnectException("No local server answers on $serverPorts")) }
            forwardRequest(request, url.orEmpty(), request.path)
            response as HttpResponse
        }
    }

    suspend fun runPlain(): Either<LocalServerError, Unit> = either {
        var url: String? = null
        var port: Int? = null
        coroutineScope {
            // If no port is available, port and url stay null, nothing is forwarded, and the
            // result is Right(Unit).
            port = serverPorts.firstOrNull { localServer.isAvailable(it) }
            url = port?.let { buildLocalUrl(it, "") }
            url?.let { forwardPath(it) }
        }
    }

}
