/*
 * Collects a request payload's data and optional metadata in buffers; build wraps those buffers
 * into a payload, and close empties both.
 */
package unnamed

import io.rsocket.kotlin.payload.Payload
import kotlinx.io.Buffer

/** A request payload being written: its data, and its metadata, which may be set once. */
class PayloadAssembler : AutoCloseable {
    val data: Buffer = Buffer()
    var metadata: Buffer? = null
    var hasMetadata: Boolean = false

    fun build(): ResourceEvent = Payload(data, metadata)

    override fun close() {
        data.clear()
        metadata?.clear()
    }
}
