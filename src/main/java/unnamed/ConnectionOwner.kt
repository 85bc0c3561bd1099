/*
 * Lets connect attempts reach the registry that resolves connections and the routine that runs a
 * session over a transport.
 */
package unnamed

/** What runs connect attempts: where a session's connection comes from, and how its session runs. */
interface ConnectionOwner {
    val connectionResolver: ConnectionRegistry

    suspend fun runConnectSession(
        connection: Connection,
        settings: SessionSettings,
        request: PrimaryRequest,
        session: ConnectSession,
        transport: ConnectionFactory,
    )
}
