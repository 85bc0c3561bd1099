@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.ensureActive

class MetadataWriteCoroutine(
    val tagProvider: TagProvider,
    val requestMetadata: RequestMetadata,
    val sessionConfig: SessionConfig
) : suspend (FlowCollector<Any?>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val sender = sessionConfig.senderProvider.get()
        val format = sessionConfig.format
        val stream = ByteStream()
        // Any throw while building the request closes the stream and is rethrown unchanged.
        val request = try {
            MetadataWriter.writePayload(
                stream,
                format.encodeToByteArray(RequestMetadata.serializer(), requestMetadata)
            )
            val tags = listOf(tagProvider.tag())
            for (tag in tags) {
                // All tags are checked before the buffer is built, so a bad length writes nothing.
                require(tag.length in 1..255) {
                    "Tag length must be in range 1..255 but was '${tag.length}'"
                }
            }
            // Each tag is written as its length byte followed by its bytes.
            val buffer = ByteBuffer2()
            for (tag in tags) {
                val bytes = tag.encodeToByteArray()
                buffer.writeByte(bytes.size.toByte())
                buffer.write(bytes, 0, bytes.size)
            }
            // Metadata may be attached to a stream only once.
            if (stream.metadataSet) {
                throw IllegalStateException("Metadata already provided")
            }
            stream.metadata = buffer
            stream.metadataSet = true
            stream.finish()
        } catch (e: Throwable) {
            stream.close()
            throw e
        }
        // Sending starts only after the stream was finished.
        val flow = sender.send(request)
        // Make sure the collector is still active before collecting into it.
        collector.ensureActive()
        flow.collect(MetadataWriteCoroutine2(collector, sessionConfig))
    }
}
