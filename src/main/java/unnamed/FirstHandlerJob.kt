/*
 * Coroutine body that copies each line from handler.input into handler.received until readLine
 * returns null at the end of input, and only then cancels handler.connection.
 */
package unnamed

import io.ktor.utils.io.readLine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/** Reads the peer's lines into the handler's received lines; a peer that closes ends the connection. */
class FirstHandlerJob(completion: Any?, private val handler: LegacyHandler) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            val line = handler.input.readLine() ?: break
            handler.received.send(line)
        }
        handler.connection.cancel("The peer closed the connection")
    }
}
