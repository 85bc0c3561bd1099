/*
 * Two coroutine bodies send a request with one routing tag and relay the reply. Each encodes its
 * request object as the payload data, writes the tag as a length byte plus its bytes into a
 * separate buffer, attaches that buffer once as metadata, and builds the payload; if any of that
 * throws, the payload is closed and the error rethrown. The finished payload is then sent, the
 * receiver is checked to be active, and the reply flow is collected through a forwarding
 * collector.
 */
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
        val request = try {
            MetadataWriter.writePayload(
                stream,
                format.encodeToByteArray(RequestMetadata.serializer(), requestMetadata)
            )
            val tags = listOf(tagProvider.tag())
            for (tag in tags) {
                // The check uses the string's character count, so a 256-character tag throws
                // IllegalArgumentException before anything is written to the buffer.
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
            // Metadata may be attached only once; a second attempt fails and, through the catch
            // below, closes the stream.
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
        // Sending sits outside the try, so a failure here does not close the stream in this
        // method.
        val flow = sender.send(request)
        // Make sure the collector is still active before collecting into it.
        collector.ensureActive()
        flow.collect(PayloadBytesCollector(collector, sessionConfig))
    }
}

/** Requests a stream for [chunk], tagged with the route of [metadata], and forwards every item to the emitter. */
class RouteStreamCoroutine(
    private val metadata: RouteInfo,
    private val chunk: StreamRequest,
    private val runner: StreamClient
) : suspend (Emitter) -> Unit {
    override suspend fun invoke(scope: Emitter) {
        val scopeSnapshot = scope
        val debugEnabled = DebugFlag.enabled
        // The connection is awaited before the payload is built.
        val encoder = runner.connection.awaitConnection()
        val factory = runner.format
        val metadataSnapshot = metadata
        val chunkSnapshot = chunk
        val builder = PayloadAssembler()
        val response = try {
            PayloadWriters.writeData(builder, factory.encodeToString(StreamRequest.serializer(), chunkSnapshot))
            val tag = metadataSnapshot.route()
            val tags = ArrayLists.asList(arrayOf(tag))
            for (value in tags) {
                // Same rule as 1..255, written as a half-open comparison.
                if (!(1 <= value.length && value.length < 256)) {
                    throw IllegalArgumentException("Tag length must be in range 1..255 but was '${value.length}'")
                }
            }
            // Each tag is written as its length byte followed by its bytes.
            val output = PacketWriter()
            for (value in tags) {
                val encoded = Strings.encodeToBytes(value)
                output.writeByte(encoded.size.toByte())
                output.write(encoded, 0, encoded.size)
            }
            if (builder.hasMetadata) error("Metadata already provided")
            builder.metadata = output
            builder.hasMetadata = true
            builder.build()
        } catch (e: Throwable) {
            builder.close()
            throw e
        }
        val deferred = encoder.requestStream(response)
        // Checks that the emitter is still active before any reply item is forwarded.
        Emitters.ensureActive(scopeSnapshot)
        deferred.collect(StreamItemForwarder(scopeSnapshot, runner))
    }
}
