package unnamed

internal class ConnectCoroutine2(private val client: Client, private val target: Node) {
    suspend fun execute() {
        val protocol = client.protocol
        try {
            ScopeChecker.scope(ConnectAction(target, protocol, null))
        } catch (t: Throwable) {
            // Only failures accepted by isCancellation are logged here; every other failure is
            // rethrown.
            if (!CancellationCheck.isCancellation(t)) throw t
            Logger.error("Connection to ${target.name()} failed", t)
        }
    }
}
