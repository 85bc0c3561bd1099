/*
 * Copies each of the handler's outgoing lines to its output channel, as UTF-8 with a trailing
 * newline, one after another until the lines run out.
 */
package unnamed

import io.ktor.utils.io.writeStringUtf8
import kotlinx.coroutines.CoroutineScope

/** Writes the handler's outgoing lines to the peer, in order. */
class SecondHandlerJob(completion: Any?, private val handler: LegacyHandler) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (line in handler.outgoing) handler.output.writeStringUtf8(line + "\n")
    }
}
