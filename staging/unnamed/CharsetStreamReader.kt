package unnamed

import java.nio.charset.Charset
import kotlinx.coroutines.flow.FlowCollector

class CharsetStreamReader(
    private val upstream: FlowCollector<Any?>,
    private val charset: Charset,
    private val attributeType: AttributeType,
    private val bufferPolicy: BufferPolicy,
) : FlowCollector<Any?> {

    /**
     * Throws unless the value is a ReaderSource. It is decoded with this charset, attribute type
     * and buffer policy.
     */
    override suspend fun emit(value: Any?) {
        val decoded = (value as ReaderSource).decode(charset, attributeType, bufferPolicy)
        upstream.emit(decoded)
    }
}
