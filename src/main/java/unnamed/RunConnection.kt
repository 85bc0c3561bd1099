/*
 * Bridges a connection's frame loop to its transport's lifetime: the transport is cancelled either
 * way, with the failure as its cause when the loop throws.
 */
package unnamed

import kotlinx.coroutines.cancel

/**
 * Runs the frame loop of [connection] until the peer closes the transport, then closes it; a
 * failure of the loop (such as an error frame on stream 0) closes it with that failure.
 */
suspend fun runConnection(transport: Transport, connection: StreamPump, handler: ConnectionFrameHandler) {
    try {
        connection.sendRequest(handler)
        // Reached only when sendRequest returns normally.
        transport.cancel("Connection closed")
    } catch (e: Throwable) {
        transport.cancel("Connection failed", e)
    }
}
