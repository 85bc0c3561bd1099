/*
 * Copies the configured keep-alive timeout into a connection's timer state when the connection
 * starts.
 */
package unnamed

/** Puts the keep-alive timeout of [config] in force on the connection's timers. */
class KeepAliveHandler(private val config: KeepAliveConfig) : PeerLineHandler {
    override suspend fun start(connection: DeviceConnectionImpl) {
        connection.timerState.timeoutMillis.value = config.timeoutMillis()
    }
}
