package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps incoming payloads down to a serialized JSON frame and
 * forwards the encoded result to the caller's underlying collector.
 */
internal class JsonEncodingCollector(
    private val delegate: FlowCollector<ByteStream>,
    private val json: JsonCodec,
) : FlowCollector<SerializedPayload> {

    override suspend fun emit(value: SerializedPayload) {
        val stream = ByteStream()
        val encoded: ByteStream
        // Encoding and the snapshot both finish before emitting, so an encoding failure never
        // reaches the delegate.
        try {
            ByteStreams.writeString(stream, json.encode(SerializedPayload.serializer(), value))
            encoded = stream.snapshot()
        } catch (e: Throwable) {
            // The stream is only closed when encoding fails.
            stream.close()
            throw e
        }
        // This call is outside the try, so a delegate failure leaves the stream open.
        delegate.emit(encoded)
    }
}

internal class PayloadJsonCollector(
    private val collector: FlowCollector<ByteStream>,
    private val json: JsonCodec
) : FlowCollector<Payload> {

    override suspend fun emit(value: Payload) {
        val stream = ByteStream()
        val packet = try {
            MetadataWriter.write(
                stream,
                json.encode(Payload.serializer(), value)
            )
            stream.build()
        } catch (e: Throwable) {
            // Closes the stream only when encoding or building throws; on success the built packet
            // goes downstream.
            stream.close()
            throw e
        }
        collector.emit(packet)
    }
}
