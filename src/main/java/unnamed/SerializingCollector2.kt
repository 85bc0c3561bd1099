package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class SerializingCollector2(
    private val next: FlowCollector2,
    private val json: JsonCodec,
) : FlowCollector2 {
    /**
     * Value must be a Payload; the encoded chunk passes through MetadataWriter before the bytes go
     * downstream.
     */
    override suspend fun emit(value: Any?) {
        val stream = ByteStream()
        // The stream is only closed here when serialization fails; otherwise it is handed on.
        val bytes = try {
            val chunk = json.encode(Payload.serializer(), value as Payload)
            MetadataWriter.write(stream, chunk)
            stream.toBytes()
        } catch (e: Throwable) {
            stream.close()
            throw e
        }
        next.emit(bytes)
    }
}
