/*
 * Builds a single local-server client from its server, API client and dispatchers when
 * constructed.
 */
package unnamed

/** AppComponent2's parts of the local server client: the [client] over [server], [api] and [dispatchers]. */
class SpecWriter(server: LocalServer, api: ApiClient, dispatchers: DispatcherProvider) {
    val client = LocalServerClient(server, api, dispatchers)
}
