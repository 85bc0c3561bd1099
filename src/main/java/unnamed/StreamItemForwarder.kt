/*
 * Turns each event's data into text, parses it as JSON in the client's format and emits the
 * resulting element.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.io.readString

/** Emits each payload of a requested stream to [emitter] as the JSON element its data holds. */
class StreamItemForwarder(private val emitter: Emitter, private val client: StreamClient) : FlowCollector<ResourceEvent> {
    override suspend fun emit(value: ResourceEvent) {
        // readString consumes the whole buffer. Text that is not JSON makes parseToJsonElement
        // throw.
        emitter.emit(client.format.parseToJsonElement(value.data.readString()))
    }
}
