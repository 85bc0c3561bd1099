/*
 * Holds the connect retrier and the session component; dispatchByName runs byName, which by
 * default only logs a warning naming the request.
 */
package unnamed

/**
 * A client of the connect protocol: it connects to peers through [protocol] and hands them to
 * [sessions]; [byName] runs a request given by its name.
 */
class Client(
    val protocol: ConnectRetrier,
    val sessions: AudioConnectComponent,
    private val byName: suspend (String) -> Unit = { Logger.warn("No request named $it") },
) {
    suspend fun dispatchByName(name: String) = byName(name)
}
