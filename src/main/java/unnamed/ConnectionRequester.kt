/*
 * Adapts a StreamPump to Encoder and runs in the pump's coroutine context. emit pushes metadata as
 * one frame, and collect and collectSafely open a stream with a fire-and-forget or a response
 * operation. flowOf wraps the request in a StreamRequestFlow.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow

/** This side's requests to its peer on [connection]. */
class ConnectionRequester(private val connection: StreamPump) : Encoder {
    override val coroutineContext: CoroutineContext
        get() = connection.coroutineContext

    override suspend fun emit(data: ByteBuffer2) {
        connection.handleFrame(MetadataPushFrame(data).encode())
    }

    override suspend fun collect(value: ResourceEvent) {
        val operation = FireAndForgetOperation()
        connection.openStream(value, operation)
        // Returns once the operation reports the request as sent; no reply is awaited.
        operation.sent.await()
    }

    override suspend fun collectSafely(value: ResourceEvent): ResourceEvent {
        val operation = ResponseOperation()
        val job = connection.openStream(value, operation)
        try {
            return operation.response.await()
        } catch (e: kotlinx.coroutines.CancellationException) {
            job.cancel()
            throw e
        }
    }

    override fun flowOf(value: ResourceEvent): Flow<ResourceEvent> {
        @Suppress("UNCHECKED_CAST")
        return StreamRequestFlow(connection, value) as Flow<ResourceEvent>
    }

    override fun flowWith(value: ResourceEvent, options: Options2): Flow<ResourceEvent> =
        throw UnsupportedOperationException("This side does not open request channels")
}
