package unnamed

/**
 * Minimal form of the request runner (the full runner belongs to the HTTP issue): runs a
 * dispatch request through [client].
 */
class RequestRunner(private val client: Client) {
    suspend fun run(request: DispatchRequest) = client.dispatch(request)
}
