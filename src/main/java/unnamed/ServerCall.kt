/*
 * Ties a parsed CIO request to the application as a Ktor call. The request side reads from the
 * connection's input channel, and the response side writes to its output. The call is itself a
 * coroutine scope in the given context.
 */
package unnamed

import io.ktor.http.cio.Request
import io.ktor.server.application.Application
import io.ktor.server.engine.BaseApplicationCall
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import java.net.SocketAddress
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/** One call served by [ServerEngine]: the parsed request on its connection and the response written back. */
class ServerCall(
    application: Application,
    request: Request,
    input: ByteReadChannel,
    output: ByteWriteChannel,
    engineDispatcher: CoroutineContext,
    userDispatcher: CoroutineContext,
    upgraded: CompletableDeferred<Boolean>?,
    remoteAddress: SocketAddress?,
    localAddress: SocketAddress?,
    override val coroutineContext: CoroutineContext,
) : BaseApplicationCall(application), CoroutineScope {
    /**
     * Built from the parsed request and the connection's addresses, either of which may be null.
     */
    override val request = ServerRequest(this, remoteAddress, localAddress, input, request)

    /**
     * The response gets the input channel as well as the output, and completes upgraded when the
     * connection is upgraded.
     */
    override val response = ServerResponse(this, output, input, engineDispatcher, userDispatcher, upgraded)

    /**
     * Runs after request and response are set, because property initialisers and init blocks run
     * in declaration order, so the response exists when it is registered.
     */
    init {
        putResponseAttribute()
    }
}
