package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Signals [owner] to start, decodes the bytes read for [event] and emits the resulting stream.
 */
class ReadBytesLambda(
    private val owner: RSocketSession,
    private val store: JsonCodec,
    private val event: ResourceEvent,
    private val holder: StreamHolder
) {
    suspend operator fun invoke(collector: FlowCollector<Any>) {
        // The start signal goes out before any bytes are read or decoded.
        owner.start(StartRequest)
        val bytes = FlowUtils.readBytes(event, -1, store)
        val decoded = store.decode(Serializer.serializer(), bytes)
        // emitAll suspends until the decoded stream completes.
        collector.emitAll(
            LambdaFlow(EmitDecodedLambda(holder.source, decoded, null))
        )
    }
}
