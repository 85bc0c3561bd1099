/*
 * A plugin that starts a session's line handlers on a connection, then hands each incoming line to
 * all of them in turn.
 */
package unnamed

/**
 * Starts the session's [handlers] and gives them each line the phone sends, in order; every line is
 * a sign of life for the connection's timers.
 */
class HandlerGroup(
    private val controller: SessionController,
    private val handlers: Set<PeerLineHandler>,
    private val dispatchers: DispatcherProvider,
) : ComponentPlugin {
    override suspend fun run(connection: DeviceConnectionImpl) {
        // Every handler has started before any of them is handed a line.
        handlers.forEach { it.start(connection) }
        // The loop runs until the incoming channel ends. Handlers are called one after another, so
        // a slow handler delays the next line, and a throwing one ends the loop.
        for (line in connection.incoming) {
            connection.timerState.alive()
            handlers.forEach { it.handle(line, connection) }
        }
    }
}
