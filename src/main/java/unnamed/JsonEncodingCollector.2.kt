package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class JsonEncodingCollector(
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
