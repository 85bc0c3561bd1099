package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Encodes each [ResourceEvent] to bytes with the holder's format, decodes an
 * [EventPayload] from those bytes and emits it downstream.
 */
internal class PayloadDecodingCollector(
    private val downstream: FlowCollector<Any?>,
    private val formatHolder: Environment,
) : FlowCollector<ResourceEvent> {

    override suspend fun emit(value: ResourceEvent) {
        // The bytes are decoded with the same format instance that encoded them, which turns a
        // ResourceEvent into an EventPayload.
        downstream.emit(
            formatHolder.format.decodeFromByteArray(
                EventPayload.serializer(),
                EventEncoder.encode(value, -1, formatHolder.format)
            )
        )
    }
}
