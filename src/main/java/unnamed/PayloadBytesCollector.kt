/*
 * Emits the whole data of each stream payload downstream as a byte array; reading drains the
 * payload's data buffer.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.io.readByteArray

/** Emits the data of each payload of a session's requested stream to [collector], as bytes in the session's format. */
class PayloadBytesCollector(
    private val collector: FlowCollector<Any?>,
    private val config: SessionConfig,
) : FlowCollector<ResourceEvent> {
    override suspend fun emit(value: ResourceEvent) {
        collector.emit(value.data.readByteArray())
    }
}
