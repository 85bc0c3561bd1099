package unnamed

import io.ktor.serialization.ContentConverter
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import java.nio.charset.Charset
import kotlinx.coroutines.flow.FlowCollector

class CharsetStreamReader(
    private val upstream: ValueCollector,
    private val charset: Charset,
    private val attributeType: TypeInfo,
    private val bufferPolicy: ByteReadChannel,
) : ValueCollector {

    /**
     * Throws unless the value is a ContentConverter. It decodes the body channel with this charset
     * and type info.
     */
    override suspend fun emit(value: Any?) {
        val decoded = (value as ContentConverter).deserialize(charset, attributeType, bufferPolicy)
        upstream.emit(decoded)
    }
}
