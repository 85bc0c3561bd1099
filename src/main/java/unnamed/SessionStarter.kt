/*
 * Starts the store's session on the request body's host and port, and a null body starts nothing.
 */
package unnamed

public class SessionStarter<T>(
    private val session: RequestBody?,
    private val store: MainScreen,
) {
    public suspend fun run() {
        if (session != null) {
            val request = ConnectTarget(
                session.host,
                session.port,
            )
            store.session.start(request, true)
        }
    }
}
