/*
 * Builds an rsocket payload from a data buffer and an optional metadata buffer. Copies leave the
 * originals readable, so one stream can be snapshotted or finished many times.
 */
package unnamed

import io.rsocket.kotlin.payload.Payload
import kotlinx.io.Buffer
import kotlinx.io.readByteArray

/**
 * A payload being written: its data, and its metadata, which may be set once. [build] (also
 * [snapshot]) copies what was written, [finish] makes it a payload, and [close] drops it.
 */
class ByteStream : AutoCloseable {
    val data: Buffer = Buffer()
    var metadata: Buffer? = null
    var metadataSet: Boolean = false

    fun snapshot(): ByteStream = ByteStream().also {
        it.data.write(data.copy(), data.size)
        it.metadata = metadata?.copy()
        it.metadataSet = metadataSet
    }

    fun build(): ByteStream = snapshot()

    fun finish(): ResourceEvent = Payload(data.copy(), metadata?.copy())

    /**
     * Reads from a copy, so data keeps its bytes.
     */
    fun toBytes(): ByteArray = data.copy().readByteArray()

    /**
     * Empties both buffers but leaves metadataSet as it was.
     */
    override fun close() {
        data.clear()
        metadata?.clear()
    }
}
