package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.cancel

// Opens a legacy connection and then starts the handler's background jobs.
open class LegacyConnector(
    val connector: ConnectionFactory,
) {
    suspend fun connect(config: LegacyRequest): ConnectResult {
        val message = "Trying to start a new legacy connection from " + config.origin
        Logger.log(message)
        try {
            connector.connect(config.connection)
        } catch (e: CancellationException) {
            // Cancel the connection before passing the cancellation on
            config.connection.cancel("Connection cancelled")
            throw e
        }
        // The handler is read only after connect returns normally, so a cancelled or failed
        // connect never starts the jobs.
        val handler = config.connection.handler.value
        // All four jobs run in the handler's scope and none is awaited, so this returns right
        // after launching them.
        CoroutineLauncher.launch(handler.scope, null, 0, FirstHandlerJob(null, handler), 3)
        CoroutineLauncher.launch(handler.scope, null, 0, SecondHandlerJob(null, handler), 3)
        CoroutineLauncher.launch(handler.scope, null, 0, ThirdHandlerJob(null, handler), 3)
        CoroutineLauncher.launch(handler.scope, null, 0, FourthHandlerJob(null, handler), 3)
        started(handler)
        return ConnectResult.Legacy(config.connection)
    }

    /** Called once the jobs of [handler], a newly opened connection's, are launched. */
    protected open fun started(handler: LegacyHandler) {}
}
